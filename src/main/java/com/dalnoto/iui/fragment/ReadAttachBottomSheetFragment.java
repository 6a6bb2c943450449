/*
 * Shows attachment files in a bottom sheet dialog and opens the one the user taps, choosing a
 * viewer by its file extension. A caller fills the file list with setList, and onCreateView binds
 * the views and wires the adapter, close button and scroll listener. onStart runs once the dialog
 * exists, finds the sheet's BottomSheetBehavior and sets its peek height and hide callback. The
 * file list and image-path list are read by the adapter's click handler. The scroll listener and
 * lifecycle methods pause, resume, release and clear the players held by CustomManager.
 */
package com.dalnoto.iui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.dalnoto.R;
import com.dalnoto.iui.GifViewActivity;
import com.dalnoto.iui.ReadAttachmentAdapter;
import com.dalnoto.utils.DensityUtils;
import com.dalnoto.utils.OpenFileUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.toasty.Toasty;
import com.zenbetro.filepicker.CustomManager;
import com.zenbetro.filepicker.activity.AudioPlayActivity;
import com.zenbetro.filepicker.activity.SimplePlayActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReadAttachBottomSheetFragment extends BottomSheetDialogFragment {

    @BindView(R.id.attchments_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.close_attach)
    ImageView close_attach;

    /**
     * Set in onStart only when the sheet view is found, so it is null before that and getBehavior
     * can return null.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    private FrameLayout bottomSheet;
    private int topOffset = 0;
    int maxHeight_attachments = 0;
    /**
     * Filled in place by setList, so the adapter keeps receiving this same list object.
     */
    private ArrayList<File> list = new ArrayList<>();
    /**
     * Absolute paths of .png and .jpg files from the list, in list order, used as the image
     * preview gallery.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    private ReadAttachmentAdapter adapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context the themed BottomSheetDialog cannot be built, so the default dialog is
        // used.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.read_attachment_layout, container, false);
        // Binding must come before initAttachmentLayout, which uses recyclerView and close_attach
        // straight away.
        ButterKnife.bind(ReadAttachBottomSheetFragment.this, view);
        initAttachmentLayout();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The sheet container comes from the dialog's delegate and can be absent, so everything
        // that needs it sits inside the null check.
        bottomSheet = ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {

            int item_height = DensityUtils.dp2px(getActivity(), 2.1311657E09F);
            int bottom_height = DensityUtils.dp2px(getActivity(), 2.1311657E09F);
            int top_height = DensityUtils.dp2px(getActivity(), 2.1311657E09F);
            // Grows with the number of attachments: the top and bottom heights plus one item
            // height for each file.
            maxHeight_attachments = top_height + bottom_height + item_height * list.size();
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            behavior = (BottomSheetBehavior<FrameLayout>) layoutParams.getBehavior();


            // Peek height is half the screen height in pixels; a 1920 px tall screen gives a 960
            // px peek.
            behavior.setPeekHeight(DensityUtils.getScreenPxHeight(getContext())/2);

            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Dismissing when the sheet is dragged fully hidden removes the dialog
                        // instead of leaving an empty window.
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    TLog.e("-------------滑动："+slideOffset);
                }
            });
        }

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the list can still scroll up, the parent sheet is told not to intercept,
                // so a drag scrolls the list. At the top, the sheet may take the drag and move or
                // hide.
                if (recyclerView.canScrollVertically(-1)) {
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                } else {
                    recyclerView.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the RecyclerView still handle the touch itself.
                return false;
            }
        });



    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    /**
     * Should be called before the dialog is shown, since onStart sizes from the list and the
     * adapter is built from it.
     */
    public void setList(ArrayList<File> list) {
        this.list.clear();
        this.list.addAll(list);

        photoList.clear();
        // Matching is case-sensitive on the end of the path. For a.jpg, b.txt and C.PNG, only
        // a.jpg goes into photoList.
        for (File f : list) {
            if (f.getAbsolutePath().endsWith(".png")|f.getAbsolutePath().endsWith(".jpg")) {
                photoList.add(f.getAbsolutePath());
            }
        }
    }

    private void initAttachmentLayout() {

        adapter = new ReadAttachmentAdapter(list, getContext(), new ReadAttachmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String file) {
                // Checks run in order: images, then gif, then video, then audio, and anything else
                // goes to OpenFileUtils.
                if (photoList.contains(file)) {
                    // The index is taken within photoList, not the full list. With photos a.jpg
                    // and c.png, tapping c.png opens the gallery at 1.
                    int index = photoList.indexOf(file);
                    ImagePreview
                            .getInstance()
                            .setContext(getActivity())
                            .setIndex(index)
                            .setImageList(photoList)
                            .setEnableClickClose(true)
                            .setDownIconResId(R.drawable.pic_download)
                            .start();
                } else if(file.endsWith(".gif")){
                    Intent intent = new Intent(getActivity(), GifViewActivity.class);
                    intent.putExtra("gifPath", file);
                    intent.putExtra("showSave", true);
                    startActivity(intent);
                } else if(file.endsWith(".mp4")|file.endsWith(".f4v")|file.endsWith(".webm")){
                    Intent intent = new Intent(getActivity(), SimplePlayActivity.class);
                    intent.putExtra("file_path",file);
                    startActivity(intent);
                } else if(file.endsWith(".mp3")|file.endsWith(".m4a")|file.endsWith(".wav")|file.endsWith("amr")){
                    Intent intent = new Intent(getActivity(), AudioPlayActivity.class);
                    intent.putExtra("file_path",file);
                    startActivity(intent);
                } else {
                    try {
                        TLog.d("----------文件路径："+file);
                        File f = new File(file);
                        OpenFileUtils.openFile(getActivity(),f);
                    }catch (Exception e){
                        // Any exception from opening the file is shown to the user as a warning
                        // toast and is not rethrown.
                        Toasty.warning(getActivity(),getResources().getString(R.string.file_cannot_open)).show();
                        e.printStackTrace();
                    }
                }

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        close_attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If onStart did not find the sheet, behavior is null and only dismiss runs.
                if (behavior != null) {
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                dismiss();
            }
        });

        // Runs on every scroll step and releases players that belong to this adapter once their
        // row is out of view.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Both stay -1 when the layout manager is not linear; then every player from this
                // adapter with a position above -1 is released.
                int firstPosition = -1;
                int lastPosition = -1;
                if (layoutManager instanceof LinearLayoutManager) {
                    firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }

                // Release players of this adapter whose items have scrolled out of view
                if (CustomManager.instance().size() >= 0) {
                    Map<String, CustomManager> jcVideoPlayers = CustomManager.instance();
                    List<String> released = new ArrayList<>();

                    // Keys are collected first and removed after the loop, since removing from the
                    // map while iterating its entry set would break the iteration.
                    for (Map.Entry<String, CustomManager> holder : jcVideoPlayers.entrySet()) {
                        CustomManager videoPlayer = holder.getValue();
                        int playPosition = videoPlayer.getPlayPosition();
                        String playTag = videoPlayer.getPlayTag();
                        if (playTag.equals("ReadAttachmentAdapter")) {
                            // Releases a player whose item lies outside the visible rows.
                            if (playPosition < firstPosition || playPosition > lastPosition) {
                                CustomManager.releaseAllVideos(holder.getKey());
                                released.add(holder.getKey());
                            }
                        }
                    }
                    if (released.size() > 0) {
                        for (String s : released) {
                            jcVideoPlayers.remove(s);
                        }
                        // The adapter redraws only when at least one player was released, so its
                        // rows can rebind without them.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses every CustomManager player while the fragment is not in the foreground.
        CustomManager.onPauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the players paused in onPause.
        CustomManager.onResumeAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears all CustomManager videos when the fragment is destroyed.
        CustomManager.clearAllVideo();
    }
}
