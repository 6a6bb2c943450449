/*
 * Connects each view field of MicBottomSheetFragment to its view in the inflated layout, and later
 * clears those fields. The constructor looks up every id under source and checks the view's type,
 * failing when a view is missing or has another type. unbind sets the stored target and every
 * field to null, so a second call throws IllegalStateException.
 */
package com.dalnoto.iui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnoto.R;
import com.dalnoto.widght.voice.MicRecordView;
import com.zenbetro.filepicker.widget.CustomVoicePlayer;

public class MicBottomSheetFragment_ViewBinding implements Unbinder {
  private MicBottomSheetFragment target;

  @UiThread
  public MicBottomSheetFragment_ViewBinding(MicBottomSheetFragment target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its id is absent or the
    // view has the wrong type.
    target.micRecordView = Utils.findRequiredViewAsType(source, R.id.mic_record_view, "field 'micRecordView'", MicRecordView.class);
    target.attachLayout = Utils.findRequiredViewAsType(source, R.id.attachLayout, "field 'attachLayout'", RelativeLayout.class);
    target.mic_close = Utils.findRequiredViewAsType(source, R.id.close_mic, "field 'mic_close'", ImageView.class);
    target.tv_redo = Utils.findRequiredViewAsType(source, R.id.redo, "field 'tv_redo'", TextView.class);
    target.tv_attach = Utils.findRequiredViewAsType(source, R.id.attach, "field 'tv_attach'", TextView.class);
    target.tv_time_count = Utils.findRequiredViewAsType(source, R.id.time_count, "field 'tv_time_count'", TextView.class);
    target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.voiceLayout, "field 'voiceLayout'", LinearLayout.class);
    target.customVoicePlayer = Utils.findRequiredViewAsType(source, R.id.voice_player, "field 'customVoicePlayer'", CustomVoicePlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicBottomSheetFragment target = this.target;
    // The target is cleared before the fields, so any later call is caught by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.micRecordView = null;
    target.attachLayout = null;
    target.mic_close = null;
    target.tv_redo = null;
    target.tv_attach = null;
    target.tv_time_count = null;
    target.voiceLayout = null;
    target.customVoicePlayer = null;
  }
}
