/*
 * Shows a list of attached files in a bottom sheet, opens a tapped file by its extension, and
 * removes an item when its clear control is used. setList and setFileSize fill the shared list,
 * the photo path list and the size fields. initAttachmentLayout, run from onCreateView, hands
 * these to a FileChooseAdapter, and onStart then caps the sheet height from the list length and
 * expands the sheet. Deleting an item updates both lists, notifies the OnItemChangeListener and
 * dismisses the sheet once the list is empty. Players registered in CustomManager are released as
 * their rows scroll out of view, and are paused, resumed and cleared along with this fragment's
 * lifecycle.
 */
package com.dalnoto.iui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.ImagePreview;

import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.iui.FileChooseAdapter;
import com.dalnoto.iui.GifViewActivity;
import com.dalnoto.ui.OnItemClickListener;
import com.dalnoto.utils.DensityUtils;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.OpenFileUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.toasty.Toasty;
import com.zenbetro.filepicker.activity.AudioPlayActivity;
import com.zenbetro.filepicker.activity.SimplePlayActivity;
import com.zenbetro.filepicker.model.EssFile;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttachListBottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Built over the same list object as the list field, so after notifyDataSetChanged it sees the
     * clears, refills and removals made on that field.
     */
    private FileChooseAdapter adapter;
    private int topOffset = 0;
    private FrameLayout bottomSheet;
    private BottomSheetBehavior<FrameLayout> behavior;

    private OnItemChangeListener listener;
    /**
     * The object is never replaced, only cleared and refilled, so the adapter created in
     * initAttachmentLayout keeps reading this same list.
     */
    private ArrayList<EssFile> list = new ArrayList<>();
    /**
     * size and count reach the adapter only once, in initAttachmentLayout, so setFileSize must be
     * called before onCreateView for the values to show.
     */
    private long size;
    private int count;
    /**
     * Height cap in pixels for the sheet. It is set in onStart and read by the state callback, and
     * stays zero until then.
     */
    int maxHeight_attachments = 0;
    /**
     * Absolute paths of the .png and .jpg attachments, in list order. The image previewer receives
     * this list together with an index into it.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    @BindView(R.id.attchments_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.close_attach)
    ImageView close_attach;
    /**
     * Uses the transparent bottom-sheet style when a context is available; otherwise it falls back
     * to the dialog the superclass builds.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() != null) {
            return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.attachments_layout, container, false);
        ButterKnife.bind(this, inflate);
        initAttachmentLayout();
        return inflate;
    }

    /**
     * Runs on each start of the dialog: keeps the keyboard hidden, finds the sheet container,
     * computes the cap from the current number of attachments, installs the clamping callback and
     * expands the sheet. Items removed while the sheet is showing do not lower the cap until the
     * next start.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        bottomSheet = ((BottomSheetDialog)getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if(bottomSheet!=null) {
            // The cap is two fixed dp terms plus one equal dp term per attachment, each converted
            // to pixels. With three items it comes to five times the converted value.
            maxHeight_attachments = DensityUtils.dp2px(getActivity(), 2.1311657E09F) + DensityUtils.dp2px(getActivity(), 2.1311657E09F) + DensityUtils.dp2px(getActivity(), 2.1311657E09F) * list.size();
            behavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams()).getBehavior();
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Only settled states are handled, so the height never changes mid-drag. A
                    // settled sheet 1200px tall with a 900px cap gets a layout height of 900px,
                    // while a sheet under the cap is left alone.
                    if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                        ViewGroup.LayoutParams sheetLayoutParams = bottomSheet.getLayoutParams();
                        int height = bottomSheet.getHeight();
                        if (height > maxHeight_attachments) {
                            sheetLayoutParams.height = maxHeight_attachments;
                            bottomSheet.setLayoutParams(sheetLayoutParams);
                        }
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
            });
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Returns the container found in onStart. It is null before the first onStart, or if the
     * container was not found.
     */
    public ViewGroup getContanir(){
        return bottomSheet;
    }

    public int getTopOffset() {
        return topOffset;
    }
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * Null until onStart has found the sheet, which is why callers in this class check it before
     * use.
     */
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }
    /**
     * Replaces the attachments with the given elements and rebuilds photoList from them. The
     * adapter is not notified here, so this is meant to run before the view exists or be followed
     * by a refresh.
     */
    public void setList(ArrayList<EssFile> list){
        this.list.clear();
        this.list.addAll(list);
        photoList.clear();
        for (EssFile essFile:list) {
            // endsWith is case-sensitive, so only paths ending in lower-case .png or .jpg count as
            // photos. A path ending in .JPG goes to the generic opener instead.
            if(essFile.getAbsolutePath().endsWith(".png")|essFile.getAbsolutePath().endsWith(".jpg")){
                photoList.add(essFile.getAbsolutePath());
            }
        }
    }

    public void setFileSize(long size,int count){
        this.size = size;
        this.count = count;
    }

    /**
     * Requires recyclerView and close_attach to be bound already, as onCreateView does just before
     * calling this. It sets up a vertical list, the close button and a scroll listener that
     * releases off-screen players.
     */
    private void initAttachmentLayout() {
        AppPaths appPaths = new AppPaths();
        adapter = new FileChooseAdapter(list, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                EssFile essFile = list.get(position);
                TLog.d("-----------点击事件："+photoList.size());
                // Photos are matched first, by path. The preview opens at the first index of that
                // path in photoList, so an item at list position 4 that is the second image opens
                // at index 1.
                if(photoList.contains(essFile.getAbsolutePath())){
                    int position1 = photoList.indexOf(essFile.getAbsolutePath());
                    ImagePreview
                            .getInstance()
                            .setContext(getActivity())
                            .setIndex(position1)
                            .setImageList(photoList)
                            .setDownIconResId(R.drawable.pic_download)
                            .setEnableClickClose(true)
                            .start();
                }else if(essFile.getAbsolutePath().endsWith(".m4a")|essFile.getAbsolutePath().endsWith(".mp3")|essFile.getAbsolutePath().endsWith(".amr")){
                    // Audio is matched only for lower-case .m4a, .mp3 and .amr endings, and the
                    // path is passed to the player as file_path.
                    TLog.d("---------------点击进入界面");
                    Intent intent = new Intent(getActivity(), AudioPlayActivity.class);
                    intent.putExtra("file_path", essFile.getAbsolutePath());
                    startActivity(intent);
                }else if(essFile.getAbsolutePath().endsWith(".gif")){
                    // GIFs open in GifViewActivity, with showSave false passed along with the
                    // path.
                    Intent intent = new Intent(getContext(), GifViewActivity.class);
                    intent.putExtra("gifPath",essFile.getAbsolutePath());
                    intent.putExtra("showSave",false);
                    startActivity(intent);
                }else if(essFile.getAbsolutePath().endsWith(".mp4")|essFile.getAbsolutePath().endsWith(".f4v")|essFile.getAbsolutePath().endsWith(".webm")){
                    // Videos ending in .mp4, .f4v or .webm go to SimplePlayActivity with the path
                    // as file_path.
                    Intent intent = new Intent(getActivity(), SimplePlayActivity.class);
                    intent.putExtra("file_path", essFile.getAbsolutePath());
                    startActivity(intent);
                }else{
                    // If copyFile returns false, nothing opens and no message is shown. Only an
                    // exception shows the cannot-open warning.
                    try {
                        // Open a copy from the cache directory rather than the original file
                        File file = new File(appPaths.getCacheDirFile(), essFile.getName());
                        boolean flag = FileUtils.copyFile(essFile.getAbsolutePath(), file.getAbsolutePath());
                        if(flag){
                            OpenFileUtils.openFile(getContext(),file.getAbsoluteFile());
                        }
                    }catch (Exception e){
                        Toasty.warning(getContext(), getResources().getString(R.string.file_cannot_open)).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onItemClickClear(int position, EssFile essFile) {
                // The removed item is looked up by position, while the listener receives the
                // essFile argument from the adapter. setListener must have been called before any
                // clear click, since listener is used without a null check.
                EssFile essFile1 = list.get(position);
                list.remove(essFile1);
                // Removes only the first matching path, so a duplicate path stays in photoList.
                photoList.remove(essFile1.getAbsolutePath());
                adapter.notifyDataSetChanged();
                listener.onItemDelete(essFile);
                // Once the last attachment is removed, the sheet is hidden through its behavior
                // (if onStart set one) and then dismissed.
                if(list.size()==0){
                    if(getBehavior()!=null) {
                        getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                    dismiss();
                }
            }
        },getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The values are copied into the adapter once; later setFileSize calls do not reach it.
        adapter.setFileSize(size,count);
        adapter.notifyDataSetChanged();
        // Closing goes through CloseAttachClickListener, which filters repeated clicks before
        // hiding and dismissing this sheet.
        close_attach.setOnClickListener(new CloseAttachClickListener(this));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // first and last stay -1 when the layout manager is not a LinearLayoutManager. In
                // that case every player at position 0 or above falls outside the range and is
                // released.
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                int first =-1;
                int last =-1;
                if (lm instanceof LinearLayoutManager) {
                    first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                    last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                }
                TLog.d("-------------------滑动位置："+ last);
                // Only players tagged FileChooseAdapter are considered. With rows 2 to 5 visible,
                // a player at position 7 is released and its key removed, while one at position 3
                // keeps playing.
                if(com.zenbetro.filepicker.CustomManager.instance().size()>=0){
                    Map<String, com.zenbetro.filepicker.CustomManager> map = com.zenbetro.filepicker.CustomManager.instance();
                    List<String> del = new ArrayList<>();
                    for (Map.Entry<String, com.zenbetro.filepicker.CustomManager> entry : map.entrySet()) {
                        com.zenbetro.filepicker.CustomManager aijkPlayerView = entry.getValue();
                        int position = aijkPlayerView.getPlayPosition();
                        String tag = aijkPlayerView.getPlayTag();
                        // Release this adapter's players that have scrolled out of view
                        if (tag.equals("FileChooseAdapter")) {
                            // Players at positions outside the visible rows are released; tags
                            // are collected and removed after the loop so the map is not changed
                            // while it is being iterated.
                            if (position < first || position > last ) {
                                com.zenbetro.filepicker.CustomManager.releaseAllVideos(entry.getKey());
                                del.add(entry.getKey());
                            }
                        }
                    }
                    // The adapter is refreshed only when at least one player was removed, so
                    // affected rows redraw after the release.
                    if (del.size() > 0) {
                        for (String tag : del) {
                            map.remove(tag);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Must be set before any item can be cleared, because onItemClickClear calls it directly.
     */
    public void setListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    public interface OnItemChangeListener{
        void onItemDelete(EssFile essFile);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Pauses every player through CustomManager's static methods when the fragment pauses;
     * onResume resumes them all.
     */
    @Override
    public void onPause() {
        super.onPause();
        com.zenbetro.filepicker.CustomManager.onPauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.zenbetro.filepicker.CustomManager.onResumeAll();
    }

    /**
     * On destroy, all players held by CustomManager are cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        com.zenbetro.filepicker.CustomManager.clearAllVideo();
    }
}
