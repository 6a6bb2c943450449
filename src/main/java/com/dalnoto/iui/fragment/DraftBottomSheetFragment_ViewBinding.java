/*
 * Wires three buttons of the draft sheet, found by id in its layout, to the fragment's
 * deleteDrafts, saveDrafts and cancleDrafts methods, and detaches them again on unbind.
 */
package com.dalnoto.iui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;

public class DraftBottomSheetFragment_ViewBinding implements Unbinder {
  private DraftBottomSheetFragment target;

  private View view7f0a0111;

  private View view7f0a02db;

  private View view7f0a00b5;

  @UiThread
  public DraftBottomSheetFragment_ViewBinding(final DraftBottomSheetFragment target,
      View source) {
    this.target = target;

    View view;
    // Fails if the id is absent from the layout. The view is kept in a field so that unbind can
    // remove its listener later.
    view = Utils.findRequiredView(source, R.id.delete_drafts, "method 'deleteDrafts'");
    view7f0a0111 = view;
    // ButterKnife's debouncing listener lets one click through and ignores further clicks until it
    // re-enables itself on a later main-thread post, so fast double taps run the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteDrafts();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_drafts, "method 'saveDrafts'");
    view7f0a02db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveDrafts();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_derafts, "method 'cancleDrafts'");
    view7f0a00b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleDrafts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftBottomSheetFragment target = this.target;
    // A second unbind throws because target is already null. Otherwise each listener is removed
    // and each view reference dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0a0111.setOnClickListener(null);
    view7f0a0111 = null;
    view7f0a02db.setOnClickListener(null);
    view7f0a02db = null;
    view7f0a00b5.setOnClickListener(null);
    view7f0a00b5 = null;
  }
}
