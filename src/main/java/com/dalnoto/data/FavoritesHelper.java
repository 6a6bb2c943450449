/*
 * Manages saved Favorites rows, each identified by uuid or, when uuid is empty, by a numeric
 * shareId. Listing and counting include only rows whose CallBack column is "0", so both cover the
 * same set, while single lookups, updates and deletes ignore that column. Finders return an empty
 * Favorites rather than null. Nickname changes go through a blank object so that only the nickname
 * column is written.
 */
package com.dalnoto.data;

import com.dalnoto.data.data.Favorites;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;

import java.util.List;

import org.litepal.LitePal;

public class FavoritesHelper {
    private static FavoritesHelper _instance;

    private FavoritesHelper() {

    }

    public synchronized static FavoritesHelper getInstance() {
        if (_instance == null) {
            _instance = new FavoritesHelper();
        }
        return (_instance);
    }

    public List<Favorites> findAllFavorites() {
        // Sorting is done in SQL by currentTime, descending.
        List<Favorites> c = LitePal.where("CallBack = ? ", "0").order("currentTime desc").find(Favorites.class);//倒序（根据时间），那么最大的时间日期时间最新
        return c;
    }

    public int getTotalCount() {
        return LitePal.where("CallBack = ? ", "0").count(Favorites.class);
    }

    public Favorites findFavorites(String uuid) {
        List<Favorites> c = LitePal.where("uuid like ? ", uuid).find(Favorites.class);
        if(c != null && c.size() > 0) {
            return c.get(0);
        }
        return new Favorites();
    }
    public Favorites findFavoriteById(long shareId) {
        // shareId is turned into text for the LIKE pattern; for example, 42 becomes "42".
        List<Favorites> c = LitePal.where("shareId like ? ", String.valueOf(shareId)).find(Favorites.class);
        if(c != null && c.size() > 0) {
            return c.get(0);
        }
        return new Favorites();
    }

    public void updataFavorites(String uuid,long shareId, Favorites favorites) {
        // An empty uuid means the row is addressed by shareId instead; delete makes the same
        // choice.
        if(StringUtils.isEmpty(uuid)){
            favorites.updateAll("shareId like ? ", String.valueOf(shareId));
        }else {
            favorites.updateAll("uuid like ? ", uuid);
        }
    }

    public void updataFavoritesById(long shareId, Favorites favorites) {
        favorites.updateAll("shareId like ? ", String.valueOf(shareId));
    }

    public void updateFovoriteNickName(String uuid,String namememo){
        Favorites favorites = new Favorites();
        // An empty name resets nickName to its default, because updateAll skips default values and
        // would otherwise leave the old name stored.
        if (StringUtils.isEmpty(namememo))
            favorites.setToDefault("nickName");
        else
            favorites.setNickName(namememo);

         favorites.updateAll("uuid like ? ", uuid);
    }

    public void updateFovoriteAllNickName(String shortNum,String namememo){
        Favorites favorites = new Favorites();
        if (StringUtils.isEmpty(namememo))
            favorites.setToDefault("nickName");
        else
            favorites.setNickName(namememo);

        // Updates every row whose shorNum matches, not one favorite as the uuid version does.
        favorites.updateAll("shorNum like ? ", shortNum);
    }

    public void insertFavorites(Favorites favorites) {
       favorites.save();
    }

    public boolean has(String uuid) {
        // An empty uuid is reported as already present, so a caller that inserts only when has is
        // false never saves a favorite without a uuid.
        if(StringUtils.isEmpty(uuid))
            return true;
        List<Favorites> c = LitePal.where("uuid like ? ", uuid).find(Favorites.class);
        if(c != null && c.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }
    public boolean hasByShareId(long shareId) {
        // Checks by shareId alone, whatever the uuid or CallBack.
        List<Favorites> c = LitePal.where("shareId like ? ", String.valueOf(shareId)).find(Favorites.class);
        if(c != null && c.size() > 0) {
            TLog.d("已经有相同数据了");
            return true;
        }
        return false;
    }

    public void delete(String uuid,long shareId) {
        if(StringUtils.isEmpty(uuid)){
            LitePal.deleteAll(Favorites.class, "shareId like ? ", String.valueOf(shareId));
        }else {
            LitePal.deleteAll(Favorites.class, "uuid like ? ", uuid);
        }
    }

}
