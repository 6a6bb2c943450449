/*
 * Base bottom-sheet dialog fragment that shows in a transparent style, keeps the keyboard hidden,
 * expands the sheet on start and stops it growing taller than the screen height minus topOffset.
 * onStart finds the sheet container and its BottomSheetBehavior, which getContanir and getBehavior
 * then expose. readyShow toggles between showing and dismissing.
 */
package com.dalnoto.iui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.dalnoto.R;
import com.dalnoto.utils.DensityUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 从底部弹出fragment的基类
 */
public class BaseBottomSheetFragment extends BottomSheetDialogFragment {
    private FrameLayout bottomSheet;
    /**
     * Pixels subtracted from the screen height to form the cap. Set it before the sheet starts,
     * because onStart reads it once per start.
     */
    private int topOffset = 0;
    private BottomSheetBehavior<FrameLayout> behavior;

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
        // Adds no view of its own and returns the superclass result unchanged.
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The cast holds because both branches of onCreateDialog yield a BottomSheetDialog. If the
        // container is not found, no cap, callback or expansion is applied.
        bottomSheet = ((BottomSheetDialog)getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
            if(bottomSheet!=null) {
                // The cap here is the screen height minus the top offset, unlike the attachment
                // sheet, where it depends on the number of items.
                int maxheight = getHeight();
                behavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams()).getBehavior();
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // maxheight is captured when onStart runs, so setTopOffset only takes
                        // effect on the next start. With a 2000px screen and topOffset 300, the
                        // cap is 1700, and a settled 1800px sheet is set to 1700.
                        if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                            ViewGroup.LayoutParams sheetLayoutParams = bottomSheet.getLayoutParams();
                            int height = bottomSheet.getHeight();
                            if (height > maxheight) {
                                sheetLayoutParams.height = maxheight;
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

    public ViewGroup getContanir(){
        return bottomSheet;
    }
    /**
     * Returns the default display's height in pixels minus topOffset. When there is no context or
     * window manager, it falls back to a fixed 400.
     */
    private int getHeight(){
      if(getContext()!=null){
          WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
          Point point = new Point();
          if(windowManager!=null) {
              windowManager.getDefaultDisplay().getSize(point);
              return point.y - getTopOffset();
          }
      }
      return 400;
    };

    public int getTopOffset() {
        return topOffset;
    }
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    /**
     * If the fragment is already added, this dismisses it; otherwise it shows it under the given
     * tag. Two calls in a row therefore open the sheet and then close it.
     */
    public void readyShow(@NonNull FragmentManager mManager, @Nullable String api_bottom_sheet) {
        if(this.isAdded()){
            this.dismiss();
        }else{
            this.show(mManager,api_bottom_sheet);
        }
    }
}
