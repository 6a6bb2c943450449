package com.dalnoto.iui.fragment;

import android.view.ViewGroup;

/**
 * Bottom sheet that opens expanded to the full screen height less the top offset
 * (setTopOffset); otherwise the same as BaseBottomSheetFragment.
 */
public class BaseFullBottomSheetFragment extends BaseBottomSheetFragment {

    @Override
    public void onStart() {
        super.onStart();
        ViewGroup bottomSheet = getContanir();
        if (bottomSheet != null && getContext() != null) {
            int height = getContext().getResources().getDisplayMetrics().heightPixels - getTopOffset();
            ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
            params.height = height;
            bottomSheet.setLayoutParams(params);
            if (getBehavior() != null) {
                getBehavior().setPeekHeight(height);
            }
        }
    }
}
