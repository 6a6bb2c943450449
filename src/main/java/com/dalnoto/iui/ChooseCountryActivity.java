/*
 * Shows a searchable, letter-indexed list of countries with dialing codes and flags, and returns
 * the chosen one to the calling activity. onFindView binds the views and fills the shared list
 * from SMSSDK's grouped country list. It then hands that same list to the adapter, the title
 * decoration and the index bar, so the list must be filled before any of them is built. Search
 * text goes to the adapter's filter. A tapped row comes back through onItemClick, which packs the
 * name, code and flag id into the result and closes the screen.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.dalnoto.R;
import com.dalnoto.data.data.Country;
import com.dalnoto.iui.decoration.TitleItemDecoration;
import com.dalnoto.widght.indexbar.IndexBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ChooseCountryActivity extends BaseActivity implements ChooseCountryAdapter.OnItemClicklistener {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.indexBar)
    IndexBar indexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tv_SideBarHint;
    @BindView(R.id.search_bar)
    SearchView search_bar;
    private LinearLayoutManager mManager;
    private ChooseCountryAdapter adapter;

    private TitleItemDecoration mDecoration;
    private ArrayList<Country> list = new ArrayList<>();

    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
        initStatusBar();
        // iniData must run before the adapter is created, because the adapter copies the list into
        // its own filtered list when it is constructed; countries added later would not appear
        // until the next filter pass.
        iniData();
        adapter = new ChooseCountryAdapter(list, this);
        mDecoration = new TitleItemDecoration(this, list);
        mManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mManager);
        //如果add两个，那么按照先后顺序，依次渲染。
        recyclerView.addItemDecoration(mDecoration);
        recyclerView.setAdapter(adapter);
        indexBar.setmPressedShowTextView(tv_SideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setmSourceDatas(list);//设置数据

        search_bar.setIconifiedByDefault(false);
        search_bar.setSubmitButtonEnabled(false);

        search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke re-filters the rows, and clearing the field restores the full
                // list through the adapter's empty-query branch.
                adapter.getFilter().filter(s);
                return true;
            }
        });
    }


    /**
     * Flattens SMSSDK's grouped map into list in iteration order. Each entry value is cast to a
     * list of String arrays, where index 0 is the country name and index 1 its dialing code.
     */
    private void iniData() {
        Iterator iterator = SMSSDK.getGroupedCountryList().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ArrayList<String[]> countries = (ArrayList<String[]>) entry.getValue();
            for (String[] countryInfo : countries) {
                String code = countryInfo[1];//区号
                String country = countryInfo[0];//国家

                Country co = new Country(code, country);

                //获取国家旗帜资源id
                int resId;
                // Flag mipmaps are named ic_ plus the dialing code, so codes shared by several
                // countries need a name check. Code 1 picks ic_ca for Canada and ic_us for any
                // other country, 7 picks ic_ru for Russia and otherwise ic_kz, and 44 picks ic_gb
                // for the United Kingdom and otherwise ic_je. Names are matched in English or
                // Chinese.
                switch (code) {
                    case "1":
                        resId = country.equals("Canada") | country.equals("加拿大") ? getResources().getIdentifier("ic_ca", "mipmap", getPackageName())
                                : getResources().getIdentifier("ic_us", "mipmap", getPackageName());
                        break;
                    case "7":
                        resId = country.equals("Russia") | country.equals("俄罗斯") ? getResources().getIdentifier("ic_ru", "mipmap", getPackageName())
                                : getResources().getIdentifier("ic_kz", "mipmap", getPackageName());
                        break;
                    case "44":
                        resId = country.equals("United Kingdom") | country.equals("英国") ? getResources().getIdentifier("ic_gb", "mipmap", getPackageName())
                                : getResources().getIdentifier("ic_je", "mipmap", getPackageName());
                        break;
                    default:
                        // For example, code 86 looks up ic_86. getIdentifier returns 0 when no
                        // mipmap of that name exists, and that 0 is stored as the flag id.
                        resId = getResources().getIdentifier("ic_" + countryInfo[1], "mipmap", getPackageName());
                        break;
                }

                co.setFlag_res_id(resId);

                list.add(co);
                Log.e("sdada", "国家 (" + countryInfo[0] + ")" + "---" + "(区号:" + countryInfo[1] + ")" + "\n");
            }
        }

    }

    @Override
    protected int getContentResId() {
        return R.layout.choose_country_activity;
    }

    /**
     * The caller receives result code 1 with the extras country, code and flag, where flag is a
     * resource id rather than a drawable.
     */
    @Override
    public void onItemClick(Country country) {
        Intent intent = new Intent();
        intent.putExtra("country", country.getCountry());
        intent.putExtra("code", country.getCode());
        intent.putExtra("flag", country.getFlag_res_id());
        setResult(1, intent);
        finish();
    }

    @OnClick(R.id.back)
    public void goback() {
        finish();
    }
}
