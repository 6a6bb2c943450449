/*
 * Connects 29 views of a ReadActivity layout to fields of that activity, and sends clicks on eight
 * of them to its action methods, using Butter Knife helpers. The two-argument constructor does all
 * of the work. It looks each view up by id under a root view, casts it to the field's type and
 * assigns it to the target. For each clickable view it also keeps the raw View in a private field
 * and attaches a debouncing listener that calls one target method. unbind later clears every field
 * and listener, and it throws if it is called a second time.
 */
package com.dalnoto.iui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.dalnoto.widght.CustomCircleProgressBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ruffian.library.widget.RImageView;

public class ReadActivity_ViewBinding implements Unbinder {
    private ReadActivity target;
    /**
     * These eight fields hold exactly the views that were given click listeners. They are set only
     * in the constructor and are read back only by unbind, which needs them to detach the
     * listeners.
     */
    private View doneView;
    private View headerView;
    private View deleteView;
    private View starView;
    private View saveView;
    private View shareView;
    private View downView;
    private View writeView;

    @UiThread
    public ReadActivity_ViewBinding(ReadActivity activity) {
        // Delegates with the window's decor view as the root, so every id is searched across the
        // activity's whole content. The activity must have set its layout already, or the first
        // required lookup throws.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ReadActivity_ViewBinding(final ReadActivity target, View view) {
        // Lookups run in the order written. If one throws because an id is absent or the view has
        // the wrong type, every field assigned before it stays set, and no field after it is set.
        this.target = target;

        target.main_layout = Utils.findRequiredViewAsType(view, R.id.main_content, "field 'main_layout'", CoordinatorLayout.class);
        target.layout = Utils.findRequiredViewAsType(view, R.id.layout, "field 'layout'", FrameLayout.class);
        // Clickable views are found untyped first and then cast in a separate step. The untyped
        // View goes to a listener field, and the typed one goes to the target.
        View view2 = Utils.findRequiredView(view, R.id.done, "field 'tv_done' and method 'done'");
        target.tv_done = Utils.castView(view2, R.id.done, "field 'tv_done'", TextView.class);

        doneView = view2;
        // DebouncingOnClickListener calls doClick rather than onClick, and it drops taps that
        // follow one another very quickly, so a burst of taps runs done() once. The anonymous
        // listener captures target, which keeps the activity referenced until unbind removes it.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.done();
            }
        });

        target.tv_reader = Utils.findRequiredViewAsType(view, R.id.reader, "field 'tv_reader'", EditText.class);
        target.header_view = Utils.findRequiredViewAsType(view, R.id.header_icon, "field 'header_view'", RImageView.class);
        target.tv_ediet = Utils.findRequiredViewAsType(view, R.id.edit_user, "field 'tv_ediet'", TextView.class);
        target.add_icon = Utils.findRequiredViewAsType(view, R.id.add_icon, "field 'add_icon'", ImageView.class);
        // The id R.id.header fills add_layout and opens goEditUser. header_view is a different
        // view, taken from R.id.header_icon.
        View view3 = Utils.findRequiredView(view, R.id.header, "field 'add_layout' and method 'goEditUser'");
        target.add_layout = Utils.castView(view3, R.id.header, "field 'add_layout'", RelativeLayout.class);

        headerView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goEditUser();
            }
        });

        target.tv_time_left = Utils.findRequiredViewAsType(view, R.id.time_left, "field 'tv_time_left'", TextView.class);
        // delete, star, save and share use the same find, cast, keep and listen steps, and each is
        // cast to FloatingActionButton.
        View view4 = Utils.findRequiredView(view, R.id.delete, "field 'iv_delete' and method 'deleteAction'");
        target.iv_delete = Utils.castView(view4, R.id.delete, "field 'iv_delete'", FloatingActionButton.class);

        deleteView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteAction();
            }
        });

        View view5 = Utils.findRequiredView(view, R.id.star, "field 'iv_star' and method 'starAction'");
        target.iv_star = Utils.castView(view5, R.id.star, "field 'iv_star'", FloatingActionButton.class);

        starView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.starAction();
            }
        });

        View view6 = Utils.findRequiredView(view, R.id.save, "field 'iv_save' and method 'save'");
        target.iv_save = Utils.castView(view6, R.id.save, "field 'iv_save'", FloatingActionButton.class);

        saveView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });

        View view7 = Utils.findRequiredView(view, R.id.share, "field 'iv_share' and method 'share'");
        target.iv_share = Utils.castView(view7, R.id.share, "field 'iv_share'", FloatingActionButton.class);

        shareView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });

        // tv_content is taken from the id R.id.text, so a layout change to that id affects this
        // field rather than one named "text".
        target.tv_content = Utils.findRequiredViewAsType(view, R.id.text, "field 'tv_content'", TextView.class);
        target.tv_file_size = Utils.findRequiredViewAsType(view, R.id.file_size, "field 'tv_file_size'", TextView.class);
        target.attachment_layout = Utils.findRequiredViewAsType(view, R.id.attachment_layout, "field 'attachment_layout'", RelativeLayout.class);
        target.attachment_sheet = Utils.findRequiredViewAsType(view, R.id.bottom_sheet_attachemtns, "field 'attachment_sheet'", RelativeLayout.class);

        // Only the down view has a listener. The progress bar, logo, title, progress layout and
        // progress text bound after it are plain fields.
        View view8 = Utils.findRequiredView(view, R.id.down, "field 'iv_down' and method 'downAction'");
        target.iv_down = Utils.castView(view8, R.id.down, "field 'iv_down'", ImageView.class);

        downView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downAction();
            }
        });

        target.progressBar = Utils.findRequiredViewAsType(view, R.id.down_progress, "field 'progressBar'", CustomCircleProgressBar.class);
        target.iv_logo = Utils.findRequiredViewAsType(view, R.id.logo, "field 'iv_logo'", ImageView.class);
        target.tv_down_text = Utils.findRequiredViewAsType(view, R.id.down_title, "field 'tv_down_text'", TextView.class);
        target.down_progress_layout = Utils.findRequiredViewAsType(view, R.id.down_progress_layout, "field 'down_progress_layout'", RelativeLayout.class);
        target.tv_current_progress = Utils.findRequiredViewAsType(view, R.id.current_download, "field 'tv_current_progress'", TextView.class);
        target.tv_subject = Utils.findRequiredViewAsType(view, R.id.shareSubject, "field 'tv_subject'", TextView.class);

        View view9 = Utils.findRequiredView(view, R.id.write, "field 'floatingActionButton' and method 'write'");
        // Although the field is named floatingActionButton, the cast is to CardView, so the write
        // view in the layout must be a CardView or castView throws.
        target.floatingActionButton = Utils.castView(view9, R.id.write, "field 'floatingActionButton'", CardView.class);

        writeView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.write();
            }
        });

        target.location_layout = Utils.findRequiredViewAsType(view, R.id.map_layout, "field 'location_layout'", CardView.class);
        target.tv_location = Utils.findRequiredViewAsType(view, R.id.location_address, "field 'tv_location'", TextView.class);
        target.audioRecycleView = Utils.findRequiredViewAsType(view, R.id.voice_recycle, "field 'audioRecycleView'", RecyclerView.class);
        target.attachFileRecycleView = Utils.findRequiredViewAsType(view, R.id.file_recycle, "field 'attachFileRecycleView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ReadActivity target = this.target;
        // this.target is null only after an earlier unbind, so calling this twice is reported
        // rather than ignored.
        if (target == null)
          throw new IllegalStateException("Bindings already cleared.");

        // The target reference is dropped before its 29 fields are nulled. That order makes the
        // guard above work even if a later step fails.
        this.target = null;
        target.main_layout = null;
        target.layout = null;
        target.tv_done = null;
        target.tv_reader = null;
        target.header_view = null;
        target.tv_ediet = null;
        target.add_icon = null;
        target.add_layout = null;
        target.tv_time_left = null;
        target.iv_delete = null;
        target.iv_star = null;
        target.iv_save = null;
        target.iv_share = null;
        target.tv_content = null;
        target.tv_file_size = null;
        target.attachment_layout = null;
        target.attachment_sheet = null;
        target.iv_down = null;
        target.progressBar = null;
        target.iv_logo = null;
        target.tv_down_text = null;
        target.down_progress_layout = null;
        target.tv_current_progress = null;
        target.tv_subject = null;
        target.floatingActionButton = null;
        target.location_layout = null;
        target.tv_location = null;
        target.audioRecycleView = null;
        target.attachFileRecycleView = null;

        // Clearing each listener breaks the link from the view to the activity held by the
        // captured target. Each saved view is then released.
        doneView.setOnClickListener(null);
        doneView = null;

        headerView.setOnClickListener(null);
        headerView = null;

        deleteView.setOnClickListener(null);
        deleteView = null;

        starView.setOnClickListener(null);
        starView = null;

        saveView.setOnClickListener(null);
        saveView = null;

        shareView.setOnClickListener(null);
        shareView = null;

        downView.setOnClickListener(null);
        downView = null;

        writeView.setOnClickListener(null);
        // After this line no field of this binder refers to the activity or its views.
        writeView = null;
    }
}
