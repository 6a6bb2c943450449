/*
 * Runs a full-screen CameraX screen that saves photos into the MediaStore and records videos to a
 * file, then returns the photo or hands the video to a player screen. Once permissions are held,
 * onCreate posts UpdateCamera and bindCameraUseCases to the preview view. bindCameraUseCases binds
 * preview, photo and video use cases for the current lensFacing on the main executor. Capture
 * callbacks run on a single background thread and hop to the UI thread to change views. Listener
 * classes in this package read and write saveUri, pic_file_path, lensFacing, imageView and the
 * bottom bars, so those members stay package-visible.
 */
package com.zenbetro.filepicker.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.display.DisplayManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.VideoCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.zenbetro.filepicker.R;
import com.zenbetro.filepicker.event.Message;
import com.zenbetro.filepicker.util.FileUtils;
import com.zenbetro.filepicker.widget.CenterButton;
import com.zenbetro.filepicker.widget.VideoControlView;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraActivity extends BaseActivity {

    private PreviewView viewFinder;
    private ImageView iv_back, iv_pic;
    private ImageView sw_camera;
    private TextView tv_attach, tv_retake;
    ImageView imageView;

    private VideoCapture videoCapture;
    private CameraSelector cameraSelector;
    private Camera camera;

    /**
     * Request code matched in onRequestPermissionsResult; results for any other code are ignored
     * there.
     */
    private int REQUEST_CODE_PERMISSIONS = 10;
    /**
     * Every one of these must be granted; one denial closes the screen after the request.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

    private ImageCapture imageCapture;
    private VideoControlView centerBtn;

    /**
     * Single background thread for the analyzer and for the photo and video callbacks; it is shut
     * down in onDestroy.
     */
    private ExecutorService cameraExecutor;

    /**
     * Toggled by SwitchCameraClickListener and read each time bindCameraUseCases builds the
     * selector.
     */
    int lensFacing = CameraSelector.LENS_FACING_BACK;

    private DisplayManager displayManager;
    /**
     * Stays -1 until the preview view is attached; onDisplayChanged reacts only to this display.
     */
    private int displayId = -1;

    /**
     * aspectRatio returns one of these two exact values, so the == test in bindCameraUseCases
     * relies on them.
     */
    private final double RATIO_4_3_VALUE = 4.0 / 3.0;
    private final double RATIO_16_9_VALUE = 16.0 / 9.0;
    private CenterButton centerbtn;

    RelativeLayout bottom_attach, bottom_camera;
    /**
     * Content URI of the last saved photo. Null means no photo is pending, and the attach and
     * retake listeners both check or clear it.
     */
    Uri saveUri;

    /**
     * Absolute path of the last recorded video; retake resets it to empty.
     */
    String pic_file_path = "";
    /**
     * Set in OnFinish before recording stops: 0 means too short and 1 means finished, as read in
     * onVideoSaved.
     */
    private int record_status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);

        viewFinder = findViewById(R.id.view_finder);
        imageView = findViewById(R.id.photo);

        bottom_camera = findViewById(R.id.bottom_view_camera);
        bottom_attach = findViewById(R.id.bottom_view_done);
        iv_back = findViewById(R.id.back);
        iv_pic = findViewById(R.id.pic);
        tv_retake = findViewById(R.id.retake);
        tv_attach = findViewById(R.id.attach);
        sw_camera = findViewById(R.id.switch_camera);
        centerBtn = findViewById(R.id.capture_button);
        centerbtn = findViewById(R.id.centerBtn);

        // Created before any binding, so the analyzer and the capture callbacks always have an
        // executor.
        cameraExecutor = Executors.newSingleThreadExecutor();

        displayManager = (DisplayManager) getSystemService(DISPLAY_SERVICE);
        displayManager.registerDisplayListener(displayListener, null);

        Bundle b = getIntent().getExtras();

        // thum_pic is a URI string for the thumbnail shown on the pic button. It is read only when
        // the intent has extras.
        if (b != null) {
            String pic = b.getString("thum_pic");
            Uri picUri = Uri.parse(pic);

            if (picUri != null) {
                Glide.with(this)
                        .load(picUri)
                        .into(iv_pic);
            }
        }

        if (allPermissionsGranted()) {
            // Posting waits until the view is attached, so getDisplay returns the display rather
            // than null.
            viewFinder.post(new Runnable() {
                @Override
                public void run() {
                    displayId = viewFinder.getDisplay().getDisplayId();

                    UpdateCamera();
                    bindCameraUseCases();
                }
            });
        } else {
            // On this path, binding waits for onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        }

        // Both listeners finish the activity through ClickFilterHook. The capture, switch, attach
        // and retake controls are wired in UpdateCamera.
        iv_back.setOnClickListener(new BackClickListener(this));
        iv_pic.setOnClickListener(new PicClickListener(this));
    }

    /**
     * Unbinds everything and then binds again. It runs at start and after every lens switch.
     */
    @SuppressLint("RestrictedApi")
    public void bindCameraUseCases() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics include system decorations, so they give the full display size in pixels.
        viewFinder.getDisplay().getRealMetrics(displayMetrics);

        // aspectRatio returns 1.333 or 1.777, which is mapped to the matching AspectRatio constant
        // passed to setTargetAspectRatio.
        int screenAspectRatio = aspectRatio(displayMetrics.widthPixels, displayMetrics.heightPixels) == RATIO_4_3_VALUE ? AspectRatio.RATIO_4_3 : AspectRatio.RATIO_16_9;

        int rotation = viewFinder.getDisplay().getRotation();
        Log.d("test", "----------------旋转角度：" + rotation);

        // Built outside the provider listener from the current lensFacing, so a switch takes
        // effect on the next bind.
        cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();

        final ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        // The provider future resolves asynchronously, and the listener runs on the main executor,
        // where CameraX requires bindToLifecycle to be called.
        future.addListener(new Runnable() {
            @Override
            public void run() {
                ProcessCameraProvider cameraProvider;
                try {
                    cameraProvider = future.get();

                    Preview preview = new Preview.Builder()
                            .setTargetAspectRatio(screenAspectRatio)
                            .setTargetRotation(rotation)
                            .build();

                    imageCapture = new ImageCapture.Builder()
                            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                            .setTargetAspectRatio(screenAspectRatio)
                            .setTargetRotation(rotation)
                            .build();

                    ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                            .setTargetAspectRatio(screenAspectRatio)
                            .setTargetRotation(rotation)
                            .build();
                    imageAnalysis.setAnalyzer(cameraExecutor, new ImageAnalysis.Analyzer() {
                        @Override
                        public void analyze(@NonNull ImageProxy imageProxy) {
                            imageProxy.close();
                        }
                    });

                    videoCapture = new VideoCapture.Builder()
                            .setTargetAspectRatio(screenAspectRatio)
                            .setTargetRotation(rotation)
                            .build();

                    // Unbinding first makes a lens switch replace the previous camera instead of
                    // adding a second set of use cases.
                    cameraProvider.unbindAll();
                    camera = cameraProvider.bindToLifecycle(CameraActivity.this, cameraSelector, preview, imageCapture, videoCapture);

                    // The surface provider is attached after binding, so the preview shows the
                    // newly selected lens.
                    preview.setSurfaceProvider(viewFinder.createSurfaceProvider());
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    Toast.makeText(CameraActivity.this, "open camera failed", Toast.LENGTH_SHORT).show();
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Picks whichever of 4:3 or 16:9 is closer to the long side over the short side, so
     * orientation does not matter. Example: 1080x2340 gives 2340/1080 ≈ 2.167. That is 0.833 from
     * 1.333 and 0.389 from 1.778, so 16:9 is returned. A tie goes to 4:3.
     */
    private Double aspectRatio(int width, int height) {
        double previewRatio = (double) Math.max(width, height) / Math.min(width, height);
        if (Math.abs(previewRatio - RATIO_4_3_VALUE) <= Math.abs(previewRatio - RATIO_16_9_VALUE)) {
            return RATIO_4_3_VALUE;
        }
        return RATIO_16_9_VALUE;
    }

    /**
     * Redoes the view order and all capture and button listeners. It runs at start and on each
     * configuration change, replacing the earlier listeners.
     */
    @SuppressLint("RestrictedApi")
    private void UpdateCamera() {
        ViewGroup parent = (ViewGroup) viewFinder.getParent();
        // Re-adding at index 0 places the preview behind its siblings.
        parent.removeView(viewFinder);
        parent.addView(viewFinder, 0);

        centerBtn.setOnRecordListener(new VideoControlView.OnRecordListener() {
            @Override
            public void onShortClick() {
                takePic();
            }

            @Override
            public void OnRecordStartClick() {
                takeVedio();
            }

            @Override
            public void OnFinish(int status) {
                // The status is stored before stopping, so onVideoSaved can read it once the file
                // is finalized.
                record_status = status;
                videoCapture.stopRecording();

            }
        });

        sw_camera.setOnClickListener(new SwitchCameraClickListener(this));

        tv_attach.setOnClickListener(new AttachClickListener(this));

        tv_retake.setOnClickListener(new RetakeClickListener(this));
    }

    /**
     * Resolves uri to a file path, then deletes from saveUri the rows whose DATA column equals
     * that path. A null uri or an unresolvable path deletes nothing.
     */
    final void deletePic(Uri uri) {

        if (uri != null) {
            String realFilePath = getRealFilePath(CameraActivity.this, uri);
            ContentResolver resolver = getContentResolver();
            String where = MediaStore.MediaColumns.DATA + "=?";
            if (realFilePath != null) {
                resolver.delete(saveUri, where, new String[]{realFilePath});
            }
        }
    }

    public static String getRealFilePath(Context context, Uri uri) {
        if (null == uri)
            return null;
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(
                            MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed for every non-null cursor, whether or not a row was found.
                cursor.close();
            }
        }

        return data;
    }

    /**
     * Saves a JPEG through the MediaStore, so the result is a content URI. The callback runs on
     * cameraExecutor.
     */
    private void takePic() {

        ImageCapture.Metadata metadata = new ImageCapture.Metadata();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "capturedImage");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(
                getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
        )
                .setMetadata(metadata)
                .build();

        imageCapture.takePicture(outputFileOptions, cameraExecutor, new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                // Written on the executor thread and then read on the UI thread in the posted
                // runnable.
                saveUri = outputFileResults.getSavedUri();
                Log.e("test", "拍完照后的uri:" + saveUri);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saveUri != null) {

                            Glide.with(CameraActivity.this)
                                    .load(saveUri)
                                    .into(imageView);
                            imageView.setVisibility(View.VISIBLE);

                            // Swaps the capture bar for the attach and retake bar until retake
                            // swaps it back.
                            bottom_attach.setVisibility(View.VISIBLE);
                            bottom_camera.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(CameraActivity.this, "save pic failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                // A failed capture is only logged, and the screen stays in capture mode.
                exception.printStackTrace();
            }
        });
    }

    /**
     * Records an mp4 named by the current time in milliseconds into a folder under the external
     * DCIM directory. The outcome depends on record_status once the file is saved.
     */
    @SuppressLint("RestrictedApi")
    private void takeVedio() {
        File sdcard = Environment.getExternalStorageDirectory();
        File file = new File(sdcard + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Dalnoto" + File.separator + System.currentTimeMillis() + ".mp4");
        // Creates the folder on first use.
        file.getParentFile().mkdirs();
        VideoCapture.Metadata metadata = new VideoCapture.Metadata();

        VideoCapture.OutputFileOptions outputFileOptions = new VideoCapture.OutputFileOptions.Builder(file).setMetadata(metadata).build();
        videoCapture.startRecording(outputFileOptions, cameraExecutor, new VideoCapture.OnVideoSavedCallback() {
            @Override
            public void onVideoSaved(@NonNull VideoCapture.OutputFileResults outputFileResults) {
                // Stored before the UI hop so the play screen receives the path.
                pic_file_path = file.getAbsolutePath();
                Log.d("test", "--------录制完成1");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A status other than 0 or 1 does nothing.
                        switch (record_status) {
                            case 0:
                                //录制的太短
                                Toast.makeText(CameraActivity.this, getString(R.string.record_short), Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                //录制结束
                                Log.i("test", "--------------录制结束2");
                                // The recorded file is passed by path. This screen stays open and
                                // closes when the video_notify event arrives.
                                Intent intent = new Intent(CameraActivity.this, CameraPlayActivity.class);
                                intent.putExtra("file_path", pic_file_path);
                                startActivity(intent);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onError(int videoCaptureError, @NonNull String message, @Nullable Throwable cause) {
                Log.e("test", "video capture error " + videoCaptureError + ": " + message, cause);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CameraActivity.this, "save video failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Only the view order and listeners are redone here; the bound use cases are not rebound.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        UpdateCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Checks the actual permission state rather than grantResults, so a partial grant counts
        // as a denial.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                displayId = viewFinder.getDisplay().getDisplayId();

                UpdateCamera();
                bindCameraUseCases();
            } else {
                Toast.makeText(this, getString(R.string.permission), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * True only when every entry of REQUIRED_PERMISSIONS is granted; it returns false at the first
     * missing one.
     */
    private boolean allPermissionsGranted() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps photo rotation in step with the display when it rotates without the activity being
     * recreated. It acts only on the preview's display, and only once imageCapture exists.
     */
    DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int i) {

        }

        @Override
        public void onDisplayRemoved(int i) {

        }

        @Override
        public void onDisplayChanged(int i) {
            if (i == displayId && imageCapture != null) {
                Log.d("test", "-------------dispaly cheanged ");
                imageCapture.setTargetRotation(viewFinder.getDisplay().getRotation());
            }
        }
    };

    /**
     * Registers a saved file with the media scanner. When the scan completes, it returns the
     * scanned path as the result with code 2012 and finishes.
     */
    public void saveToAlbum(Uri uri, String detailImagPath) {
        // 把文件插入到系统图库
        if (Build.VERSION.SDK_INT < 24) {
            sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", uri));
        }
        File file = new File(detailImagPath);

        // The MIME type is derived from the file path and passed to the scanner with it.
        String mime = FileUtils.getMimeType(detailImagPath);

        MediaScannerConnection.scanFile(this,
                new String[]{file.getAbsolutePath()},
                new String[]{mime},
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                        Intent r = new Intent();
                        r.putExtra("path", path);
                        CameraActivity.this.setResult(2012, r);

                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the background thread and the display listener set up in onCreate.
        cameraExecutor.shutdown();
        displayManager.unregisterDisplayListener(displayListener);
    }

    /**
     * Every finish, including those from the click listeners, plays the bottom slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d("test", "---------------onstart");

        // EventBus throws when one subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears all sticky events, so a stale video_notify is not delivered on the next start.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * As a sticky subscriber, it still receives a video_notify posted while this screen was
     * stopped. A null or empty path leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveEventBus(Message m) {
        Log.d("test", "-----------通知：" + m.getMessage());
        if (m.getMessage().equals("video_notify")) {
            String path = m.getPath();

            if (path != null && path.length() > 0) {
                finish();
            }
        }
    }

}
