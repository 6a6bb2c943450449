/*
 * Builds an update prompt from UpdateInfo. Its update action downloads the package with OkDownload
 * into the app's download folder, shows progress in the number bar and then hands the file to
 * OpenFileUtils. builder must run before show, cancel or doUpdate, because it inflates the view,
 * binds the fields and creates the dialog. downTag holds the URL of the download in flight and is
 * cleared on finish or error, so cancel only removes a live task. A forced update hides the cancel
 * button, blocks the back key and keeps the dialog open after the download.
 */
package com.dalnoto.widght;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.data.UpdateInfo;
import com.dalnoto.utils.OpenFileUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.widght.numberprogressbar.NumberProgressBar;
import com.dalnoto.widght.toasty.Toasty;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * Offers a new version: shows its description and date, downloads the APK with progress and hands
 * it to the installer. A forced update has no cancel button and cannot be dismissed.
 */
public class UpdateDialog {
    TextView updateDesc;
    TextView updateTime;
    View updateCancelBtn;
    View updateVLine;
    View progress_layout;
    View bottom_layout;
    NumberProgressBar mProgressbar;

    private Context context;
    private Dialog dialog;
    private UpdateInfo info;
    private boolean force;
    private String downTag;

    public UpdateDialog(Context context) {
        this.context = context;
    }

    public UpdateDialog builder(UpdateInfo info, boolean force) {
        this.info = info;
        this.force = force;
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        ButterKnife.bind(this, view);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // With force set, the back key cannot close the dialog. A touch outside never closes it in
        // either case.
        dialog.setCancelable(!force);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The width is 80% of the display width, so a 1080 px display gives 864 px.
        view.findViewById(R.id.layout).setLayoutParams(new FrameLayout.LayoutParams(
                (int) (windowManager.getDefaultDisplay().getWidth() * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
        updateDesc.setText(info.getContent());
        updateTime.setText(info.getUpdateTime());
        if (force) {
            updateCancelBtn.setVisibility(View.GONE);
            updateVLine.setVisibility(View.GONE);
        }
        // The dialog always starts in the button state. doUpdate switches it to the progress
        // state.
        progress_layout.setVisibility(View.GONE);
        bottom_layout.setVisibility(View.VISIBLE);
        return this;
    }

    public void show() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    void cancel() {
        // The task still running, if any, is removed before the dialog closes.
        if (downTag != null) {
            OkDownload.getInstance().removeTask(downTag);
        }
        dialog.dismiss();
    }

    void doUpdate() {
        // An empty download URL shows an error toast and leaves the buttons in place.
        if (StringUtils.isEmpty(info.getDownloadUrl())) {
            Toasty.error(context, R.string.update_download_fail).show();
            return;
        }
        bottom_layout.setVisibility(View.GONE);
        progress_layout.setVisibility(View.VISIBLE);
        mProgressbar.setProgress(0);
        // The URL also serves as the task tag, so it is what cancel and the listener use to remove
        // the task.
        downTag = info.getDownloadUrl();
        File folder = new AppPaths().getDownloadFile();
        // The file name comes from the version code: version 42 is saved as Dalnoto_42.apk. save()
        // stores the task with OkDownload before start() begins it.
        OkDownload.request(downTag, OkGo.<File>get(downTag))
                .fileName("Dalnoto_" + info.getVersionCode() + ".apk")
                .folder(folder.getAbsolutePath())
                .register(new ApkListener(downTag))
                .save()
                .start();
    }

    private class ApkListener extends DownloadListener {
        ApkListener(Object downTag) {
            super(downTag);
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // fraction runs from 0 to 1 and is truncated to a whole percent, so 0.999 shows 99.
            mProgressbar.setProgress((int) (progress.fraction * 100));
        }

        @Override
        public void onError(Progress progress) {
            // After a failure the task is dropped and downTag cleared. The view goes back to the
            // buttons so the user can try again.
            OkDownload.getInstance().removeTask(downTag);
            downTag = null;
            Toasty.error(context, R.string.update_download_fail).show();
            progress_layout.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // The bar is set to 100 explicitly because truncation in onProgress may leave it at
            // 99.
            mProgressbar.setProgress(100);
            OkDownload.getInstance().removeTask(downTag);
            downTag = null;
            if (!force) {
                dialog.dismiss();
            } else {
                // a forced update stays up: the install can be started again
                progress_layout.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
            }
            // The file is opened after the dialog state has been updated, whether or not the
            // update is forced.
            OpenFileUtils.openFile(context, file);
        }

        @Override
        public void onRemove(Progress progress) {
        }
    }
}
