/*
 * Connects ChooseRecipientsActivity's tag view and counter fields, plus its close, done and
 * input-area clicks, to the layout, and undoes this in unbind. Each click view is stored so its
 * listener can be detached later. Each click passes through a debouncing listener before it calls
 * backAction, doneAction or showKeybord. A required view that is absent or of the wrong type makes
 * the constructor throw.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.dalnoto.widght.tags.TagsEditText;

public class ChooseRecipientsActivity_ViewBinding implements Unbinder {
  private ChooseRecipientsActivity target;

  private View viewClose;

  private View viewDone;

  private View viewInputLayout;

  @UiThread
  public ChooseRecipientsActivity_ViewBinding(ChooseRecipientsActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's content must
    // already be set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseRecipientsActivity_ViewBinding(final ChooseRecipientsActivity target, View source) {
    this.target = target;

    View view;
    target.ccTagView = Utils.findRequiredViewAsType(source, R.id.tags_edit_text, "field 'ccTagView'", TagsEditText.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.count, "field 'tv_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'backAction'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "method 'doneAction'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doneAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_layout, "method 'showKeybord'");
    viewInputLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showKeybord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseRecipientsActivity target = this.target;
    // A second unbind throws because target is cleared first, so the fields are nulled only on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ccTagView = null;
    target.tv_count = null;

    // Detaching the listeners drops the references to the activity that they hold through the
    // captured target.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewInputLayout.setOnClickListener(null);
    viewInputLayout = null;
  }
}
