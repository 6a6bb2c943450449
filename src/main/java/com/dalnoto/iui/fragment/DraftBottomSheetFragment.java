/*
 * Bottom sheet asking what to do with an unsaved draft. Its view binding is created in
 * onCreateView and released in onDestroyView. Each of the three action methods dismisses the sheet
 * first. The delete and save actions then report to the listener set through setOnDraftListener,
 * if one is set.
 */
package com.dalnoto.iui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnoto.R;

/**
 * Asked when the composer is left with unsaved content: delete the draft, save it, or cancel
 * (stay in the composer). The choice goes to the OnDraftListener.
 */
public class DraftBottomSheetFragment extends BaseBottomSheetFragment {
    private OnDraftListener listener;
    private DraftBottomSheetFragment_ViewBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_draft_layout, container, false);
        // Kept in a field so onDestroyView can unbind it and drop the reference once the view is
        // gone.
        binding = new DraftBottomSheetFragment_ViewBinding(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
    }

    public void deleteDrafts() {
        dismiss();
        if (listener != null) {
            listener.onDraftDelete();
        }
    }

    public void saveDrafts() {
        dismiss();
        if (listener != null) {
            listener.onDraftSave();
        }
    }

    /**
     * Cancel only closes the sheet; OnDraftListener has no callback for it.
     */
    public void cancleDrafts() {
        dismiss();
    }

    public void setOnDraftListener(OnDraftListener listener) {
        this.listener = listener;
    }

    public interface OnDraftListener {
        void onDraftDelete();

        void onDraftSave();
    }
}
