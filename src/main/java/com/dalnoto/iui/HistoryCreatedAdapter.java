/*
 * Lists sent message-history entries in a swipeable RecyclerView, adds one spacer footer row after
 * them, and filters the entries by subject. It keeps two lists. list holds every entry and is what
 * the filter searches. mFilteredList holds what is shown, and every adapter position indexes into
 * it. Binding fills each row from its MsgHistory, resolves a name and avatar from the local
 * contacts store, a cached avatar file or a download, and wires the tap, star, delete and recall
 * actions. Tap and delete first ask for storage permissions and hand the work to DecodeMaster,
 * while recall goes through the IM SDK's message manager; each of these actions, once it succeeds,
 * writes through MsgHistoryHelper and then notifies the adapter.
 */
package com.dalnoto.iui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.ContactsHelper;
import com.dalnoto.data.FavoritesHelper;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.Contacts;
import com.dalnoto.data.data.CreatedHistory;
import com.dalnoto.data.data.Favorites;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.seal.DecodeMaster;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.utils.Utils;
import com.dalnoto.widght.BottomSheetDiolog;
import com.dalnoto.widght.toasty.Toasty;
import com.ruffian.library.widget.RImageView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryCreatedAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Full set of entries: the same list object handed to the constructor. The filter searches it,
     * and star, delete and recall keep it in step with the shown list.
     */
    ArrayList<MsgHistory> list;
    Activity activity;
    /**
     * Tracks which rows are swiped open. closeAllItems is called before row changes are notified,
     * so no row stays open across a redraw.
     */
    SwipeItemRecyclerMangerImpl mItemManger;
    /**
     * Entries currently shown. Positions below its size index into it, and the filter replaces
     * this reference with a new list.
     */
    ArrayList<MsgHistory> mFilteredList;
    AppPaths appPaths;

    /**
     * Current user's short number, read from preferences once at construction, or "" when none is
     * stored. Each row's recipient is compared with it to choose the avatar source.
     */
    private String shortNo;

    /**
     * mFilteredList starts as a separate copy of list, so removing from one list does not remove
     * from the other.
     */
    public HistoryCreatedAdapter(ArrayList<MsgHistory> list, Activity mainActivity) {
        this.list = list;
        this.activity = mainActivity;
        mItemManger = new SwipeItemRecyclerMangerImpl(this);
        mFilteredList = new ArrayList<>();
        mFilteredList.addAll(list);
        appPaths = new AppPaths();
        shortNo = (String) PrefrenceUtils.get(activity, "shortNo", "");
    }

    /**
     * Replaces only the shown entries. list keeps the constructor's entries, so a later filter
     * searches those and not these.
     */
    public void refreshDate(ArrayList<MsgHistory> list) {
        mFilteredList.clear();
        mFilteredList.addAll(list);
        notifyDataSetChanged();
    }

    public void cloceSwipe() {
        mItemManger.closeAllItems();
    }

    /**
     * Counts only the layouts the manager reports in the Open state; rows that are mid-swipe are
     * not counted. A row tap uses a non-zero count to close swipes instead of opening the entry.
     */
    public int getOpenSize() {
        int openCount = 0;
        for (int i = 0; i < mItemManger.getOpenLayouts().size(); i++) {
            SwipeLayout layout = mItemManger.getOpenLayouts().get(i);
            if (layout.getOpenStatus() == SwipeLayout.Status.Open) {
                openCount++;
            }
        }
        return openCount;
    }

    /**
     * The second parameter is the view type from getItemViewType, whatever its name says. Type 0
     * builds a message row, and any other value builds the footer spacer.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        if (position != 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.space_layout, parent, false);
            return new EmptyFootViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favortes_adapter, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and get no binding.
        if (holder instanceof HistoryCreatedAdapter.ViewHolder) {
            // Registers the row with the swipe manager so its open or closed state follows the
            // position when the view is recycled.
            mItemManger.bindView(holder.itemView, position);
            // The swipe layout is made visible again because a revoked entry hides it and holders
            // are reused. The avatar view is tagged with the row's short number so that late
            // avatar loads can check the view still belongs to this row.
            MsgHistory msgHistory = mFilteredList.get(position);
            ((ViewHolder) holder).swipeLayout.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).header.setTag(R.id.header, msgHistory.getShortNo());

            // With a recipient, the row shows a name and avatar. Without one it shows the
            // "unknown" label and the default avatar, and hides recall.
            if (!StringUtils.isEmpty(msgHistory.getShortNo())) {
                //收信人存在，查看本地是否存有该联系人
                final Contacts people = ContactsHelper.getInstance().findContact(msgHistory.getShortNo());
                // The name falls back to the short number when neither a contact nickname nor a
                // stored user name exists.
                if (people == null) {
                    //联系人本地不存在
                    if (StringUtils.isEmpty(msgHistory.getUserName())) {
                        ((ViewHolder) holder).tv_user.setText(msgHistory.getShortNo()); //设置昵称
                    } else {
                        ((ViewHolder) holder).tv_user.setText(msgHistory.getUserName()); //设置昵称
                    }

                    // For the user's own number, the avatar is read straight from the contacts
                    // directory file named by the SHA-256 of the number. Memory and disk caching
                    // are skipped so a replaced file shows at once.
                    if (msgHistory.getShortNo().equals(shortNo)) {
                        String safeSHA256 = Hash.getSHA256(shortNo);
                        File filePath = new File(appPaths.getContactsFile(), safeSHA256);
                        RequestBuilder<Drawable> mRequest = Glide.with(activity).load(filePath).skipMemoryCache(true);
                        mRequest.diskCacheStrategy(DiskCacheStrategy.NONE).into(((ViewHolder) holder).header);
                    } else {
                        //从服务器下载头像
                        showHeader(msgHistory.getShortNo(), ((ViewHolder) holder).header, msgHistory.getHeaderUrl());
                    }

                } else {
                    //联系人本地存在
                    TLog.e("----------本地有联系人：" + people.getContactNickName());
                    if (StringUtils.isEmpty(people.getContactNickName())) {
                        ((ViewHolder) holder).tv_user.setText(msgHistory.getShortNo()); //设置昵称
                    } else {
                        ((ViewHolder) holder).tv_user.setText(people.getContactNickName()); //设置昵称
                    }
                    // A known contact only changes the displayed name; the avatar still comes
                    // through showHeader with the entry's URL.
                    showHeader(msgHistory.getShortNo(), ((ViewHolder) holder).header, msgHistory.getHeaderUrl());
                }

                ViewHolder viewHolder = (ViewHolder) holder;
                // The deal label is always hidden in this list.
                viewHolder.tv_sharedeal.setVisibility(View.GONE);
                // Recall shows only when the entry has a message id, is not revoked and is not yet
                // read. For example, a set id with isRead false shows it, and isRead true hides
                // it. A revoked entry hides the whole swipe layout instead.
                if (!StringUtils.isEmpty(msgHistory.getMsgId())) {
                    TLog.e("---------------读取信息：" + msgHistory.toString());
                    //是否撤回
                    if (msgHistory.isRevoke()) {
                        viewHolder.swipeLayout.setVisibility(View.GONE);
                    } else {
                        if (msgHistory.isRead()) {
                            viewHolder.recall_Layout.setVisibility(View.GONE);
                        } else {
                            viewHolder.recall_Layout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    viewHolder.recall_Layout.setVisibility(View.GONE);
                }
            } else {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.tv_user.setText(activity.getString(R.string.unknown));
                viewHolder.recall_Layout.setVisibility(View.GONE);
                Glide.with(activity).load(R.drawable.user_header).into(viewHolder.header);
            }
            ViewHolder viewHolder = (ViewHolder) holder;
            // Day label and HH:mm:ss time are both derived from the one stored timestamp.
            viewHolder.tv_day.setText(TimeUtil.getNowDay(msgHistory.getTime(), activity));
            viewHolder.tv_time.setText(TimeUtil.timeStamp2Date(msgHistory.getTime(), "HH:mm:ss"));
            viewHolder.iv_attach.setVisibility(msgHistory.isAttach() ? View.VISIBLE : View.GONE);
            // The star indicator uses INVISIBLE so it keeps its space, while the attachment icon
            // uses GONE and collapses.
            viewHolder.star.setVisibility(msgHistory.isStar() ? View.VISIBLE : View.INVISIBLE);
            // For example, 3 read times shows "3 " followed by the reads string.
            viewHolder.tv_read.setText(msgHistory.getReadTimes() + " " + activity.getString(R.string.reads));
            TLog.d("-----创建是否有标题" + msgHistory.getSubject());
            if (StringUtils.isEmpty(msgHistory.getSubject())) {
                viewHolder.tv_subject.setVisibility(View.GONE);
            } else {
                viewHolder.tv_subject.setVisibility(View.VISIBLE);
                viewHolder.tv_subject.setText(msgHistory.getSubject());
            }

            // The star action icon mirrors the current state: filled when starred, white when not.
            viewHolder.star_layout.setVisibility(View.VISIBLE);
            if (msgHistory.isStar()) {
                viewHolder.start_text.setImageResource(R.drawable.star_filled_light);
            } else {
                viewHolder.start_text.setImageResource(R.drawable.star_white);
            }

            // This and the later listeners capture msgHistory and position as they were at bind
            // time.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When any row is swiped open, a tap only closes the open rows and does not
                    // open the entry.
                    if (getOpenSize() > 0) {
                        cloceSwipe();
                    } else {
                        AndPermission.with(activity)
                                .runtime()
                                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Decodes with the entry's key model. On success the read count
                                // goes up by one, is saved, and the row is redrawn. A permission
                                // denial or an onStopDecode call leaves everything unchanged.
                                DecodeMaster.getInstance().decodeListHistoryContet(activity, msgHistory, msgHistory.getKeyModel(), new DecodeMaster.OnStopDecodeListener() {
                                    @Override
                                    public void onSuccedDecode() {
                                        msgHistory.setReadTimes(msgHistory.getReadTimes() + 1);
                                        MsgHistoryHelper.getInstance().updataHistoryById(msgHistory);
                                        notifyItemChanged(position);
                                    }

                                    @Override
                                    public void onStopDecode() {

                                    }
                                });
                            }
                        }).onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {

                            }
                        }).start();
                    }
                }
            });


            viewHolder.star_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starring changes both the filtered entry and the same entry in the full
                    // list.
                    if (!msgHistory.isStar()) {
                        //收藏
                        msgHistory.setStar(true);
                        // list can be a different ArrayList from mFilteredList. indexOf matches by
                        // equals, and a result of -1 skips the update.
                        int fullIndex = list.indexOf(msgHistory);
                        if (fullIndex >= 0) {
                            list.get(fullIndex).setStar(true);
                        }
                        MsgHistoryHelper.getInstance().updataHistoryById(msgHistory);
                        // Swipes are closed before the row is redrawn, so the redrawn row comes
                        // back closed.
                        mItemManger.closeAllItems();
                        notifyItemChanged(position);
                        TLog.d("---------收藏");
                    } else {
                        TLog.d("---------取消收藏");
                        // Un-starring clears the flag and marks isStar so that the default false
                        // is written.
                        msgHistory.setToDefault("isStar");
                        msgHistory.setStar(false);
                        MsgHistoryHelper.getInstance().updataHistoryById(msgHistory);
                        mItemManger.closeAllItems();
                        notifyItemChanged(position);
                    }
                }
            });

            viewHolder.delete_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Storage permission is requested first; the confirmation sheet appears only
                    // once it is granted.
                    AndPermission.with(activity)
                            .runtime()
                            .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            final BottomSheetDiolog diolog = new BottomSheetDiolog(activity).builder()
                                    .setOKString(activity.getResources().getString(R.string.delete_ensure));
                            diolog.setCancelClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    diolog.dismiss();
                                }
                            });
                            diolog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The record and list entries are removed only after
                                    // deleteAttachFile reports success. onStopDecode leaves the
                                    // row in place and the dialog open.
                                    DecodeMaster.getInstance().deleteAttachFile(activity, msgHistory, appPaths, new DecodeMaster.OnStopDecodeListener() {
                                        @Override
                                        public void onSuccedDecode() {
                                            MsgHistoryHelper.getInstance().delete(msgHistory);
                                            mFilteredList.remove(msgHistory);
                                            list.remove(msgHistory);
                                            mItemManger.closeAllItems();
                                            diolog.dismiss();
                                            notifyItemRemoved(position);
                                            // For example, with 5 shown entries and a delete at
                                            // position 1, the size becomes 4 and the range (1, 3)
                                            // rebinds positions 1 to 3 so their listeners capture
                                            // the new positions.
                                            notifyItemRangeChanged(position, mFilteredList.size() - position);
                                        }

                                        @Override
                                        public void onStopDecode() {

                                        }
                                    });
                                }
                            });
                            diolog.show();
                        }
                    }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                        }
                    }).start();
                }
            });

            viewHolder.recall_Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReCall(msgHistory, position);
                }
            });
        }
    }

    /**
     * Looks up the IM message by the entry's id. When none is found nothing happens, and a failed
     * lookup or revoke shows an error toast. A successful revoke removes the local record the same
     * way delete does, but without deleting attachment files.
     */
    public void onReCall(MsgHistory mMsgHistory, int position) {
        final MsgHistory mHistory = mMsgHistory;
        List<String> msgBeforeId = new ArrayList<>();
        msgBeforeId.add(mHistory.getMsgId());
        V2TIMManager.getMessageManager().findMessages(msgBeforeId, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int i, String s) {

                Toasty.error(activity, activity.getString(R.string.share_callback_fail)).show();
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {

                // Only the first returned message is revoked.
                if (v2TIMMessages.size() > 0) {
                    //撤回消息
                    V2TIMMessage mIMMessage = v2TIMMessages.get(0);
                    V2TIMManager.getMessageManager().revokeMessage(mIMMessage, new V2TIMCallback() {
                        @Override
                        public void onError(int i, String s) {
                            Toasty.error(activity, activity.getString(R.string.share_callback_fail)).show();
                        }

                        @Override
                        public void onSuccess() {
                            MsgHistoryHelper.getInstance().delete(mHistory);
                            mFilteredList.remove(mHistory);
                            list.remove(mHistory);
                            mItemManger.closeAllItems();
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, mFilteredList.size() - position);
                        }
                    });
                }
            }
        });
    }

    /**
     * Online, the avatar is downloaded from headerUrl and also saved under the contact's hashed
     * file name. Offline, that saved file is used when it exists, and the default avatar
     * otherwise.
     */
    private void showHeader(final String shortNo, final RImageView view, String headerUrl) {
        if (Utils.isNetworkAvailable(activity)){
            Glide.with(activity).load(headerUrl).error(R.drawable.user_header).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // The fallback is applied only if the view still carries this row's tag and
                    // the activity is alive, so a recycled view keeps its new row's avatar.
                    if (shortNo.equals(view.getTag(R.id.header)) && !activity.isDestroyed()) {
                        Glide.with(activity).load(R.drawable.user_header).into(view);
                    }
                }

                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    //保存至本地
                    String safeSHA256 = Hash.getSHA256(shortNo);
                    File filePath = new File(appPaths.getContactsFile(), safeSHA256);
                    FileUtils.copyFile(resource.getAbsolutePath(), filePath.getAbsolutePath());
                    // The view update is posted to the UI thread, where view changes must happen.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TLog.e("---------------加载图片：");
                            // The tag is checked again because the download can finish after the
                            // view has been rebound to another row.
                            if (view != null && shortNo.equals(view.getTag(R.id.header))) {
                                if (!activity.isDestroyed()) {
                                    RequestBuilder<Drawable> mRequest = Glide.with(activity)
                                            .load(resource).skipMemoryCache(true);
                                    mRequest.diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
                                }
                            }

                        }
                    });

                }
            });
        }else {
            //获取头像
            String safeSHA256 = Hash.getSHA256(shortNo);
            File filePath = new File(appPaths.getContactsFile(), safeSHA256);
            // An empty short number always gets the default avatar, even if a file exists.
            if (filePath.exists() && !StringUtils.isEmpty(shortNo)) {
                RequestBuilder<Drawable> mRequest = Glide.with(activity).load(filePath).skipMemoryCache(true);
                mRequest.diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
            } else {
                Glide.with(activity).load(R.drawable.user_header).into(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer: 3 entries give 4 rows, and position 3 is the footer. A null
        // shown list gives 0.
        return mFilteredList == null ? 0 : mFilteredList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position right after the last entry is type 1, the footer.
        return position == mFilteredList.size() ? 1 : 0;
    }


    @Override
    public Filter getFilter() {
        // A new Filter is created on every call.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Query and subject are both lowercased for a case-insensitive substring match.
                // For example, "Plan" matches the subject "Q3 planning".
                String charString = charSequence.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    // An empty query shows a copy of every entry in list.
                    filterResults.values = new ArrayList<>(list);
                } else {
                    ArrayList<MsgHistory> filteredList = new ArrayList<>();

                    for (MsgHistory app : list) {

                        // Entries with an empty subject never match a non-empty query.
                        if (!StringUtils.isEmpty(app.getSubject()) && app.getSubject().toLowerCase().contains(charString)) {
                            filteredList.add(app);
                        }
                    }
                    // A non-empty query hands back a new list object, so the shown list no longer
                    // aliases the earlier one.
                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown-list reference; positions bound earlier refer to the old list
                // until the full redraw runs.
                mFilteredList = (ArrayList<MsgHistory>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Copies the file at the history's path into the favorites directory under the same name. It
     * then builds a Favorites record marked as created and starred, stamped with the current time,
     * and inserts it. The file name serves as both picName and uuid.
     */
    private void star(CreatedHistory createdHistory) {
        File fromFile = new File(createdHistory.getPath());
        com.zenbetro.filepicker.util.FileUtils.copy(fromFile, new File(new AppPaths().getFavoriteFile().getAbsolutePath(), fromFile.getName()));
        Favorites favorites = new Favorites();
        favorites.setStart(true);
        favorites.setAnonymous(false);
        favorites.setAttach(createdHistory.isAttach());
        favorites.setUser(createdHistory.getUser());
        favorites.setShowShort(true);
        favorites.setShorNum(shortNo);
        favorites.setToUsers(createdHistory.getToUsers());
        favorites.setCreated(true);

        // One timestamp feeds time, day and currentTime so the three agree.
        long time = NowTime.now();
        favorites.setTime(TimeUtil.timeStamp2Date(time, "HH:mm:ss"));
        favorites.setDay(TimeUtil.timeStamp2Date(time, "yyyy/MM/dd"));
        favorites.setCurrentTime(time);
        favorites.setPicName(fromFile.getName());
        TLog.e("---------收藏的文件名：" + fromFile.getName());
        favorites.setUuid(fromFile.getName());
        favorites.setSubject(createdHistory.getSubject());
        favorites.setNickName("");
        favorites.setShareUserName(createdHistory.getShowUserName());
        favorites.setDecodeFrom("create");
        //写入数据库
        FavoritesHelper.getInstance().insertFavorites(favorites);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe manager uses this id to find the SwipeLayout inside each row.
        return R.id.swipe_layout;
    }

    /**
     * Looks up every row view once, when the holder is created, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_day, tv_time, tv_user, tv_read;
        private RelativeLayout layout, star_layout, delete_layout, recall_Layout;
        private ImageView star, iv_attach, start_text;
        private SwipeLayout swipeLayout;
        private TextView tv_subject;
        private RImageView header;
        private TextView tv_sharedeal;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_day = itemView.findViewById(R.id.day);
            tv_time = itemView.findViewById(R.id.time);
            tv_user = itemView.findViewById(R.id.user);
            layout = itemView.findViewById(R.id.layout);
            tv_read = itemView.findViewById(R.id.read_count);
            star = itemView.findViewById(R.id.star);
            iv_attach = itemView.findViewById(R.id.attach);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            delete_layout = itemView.findViewById(R.id.delete_layout);
            tv_subject = itemView.findViewById(R.id.shareSubject);
            recall_Layout = itemView.findViewById(R.id.recall_layout);
            header = itemView.findViewById(R.id.header);
            star_layout = itemView.findViewById(R.id.star_layout);
            // start_text is the star action icon in the swipe menu; star is the indicator in the
            // row body.
            start_text = itemView.findViewById(R.id.star_text);

            tv_sharedeal = itemView.findViewById(R.id.shareDeal);
        }
    }

    /**
     * Holds the spacer inflated for the footer row; binding skips it.
     */
    public class EmptyFootViewHolder extends RecyclerView.ViewHolder {
        private Space space;

        public EmptyFootViewHolder(@NonNull View itemView) {
            super(itemView);
            space = itemView.findViewById(R.id.view_result_space_space);
        }
    }
}
