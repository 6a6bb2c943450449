/*
 * Compresses one image file off the main thread through a fluent Builder. launch() calls onStart
 * on the caller's thread, runs compress() on a new thread and posts onSuccess or onError to the
 * main looper. compress() returns the source itself when the filter refuses it or it is small
 * enough. Otherwise it decodes the image with a power-of-two sample size and writes a new PNG or
 * JPEG into the target directory or the app cache.
 */
package com.dalnoto.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression: Luban.with(ctx).load(file)...launch() scales the picture down (longest side at
 * most MAX_SIDE) and re-encodes it into the target directory on a worker thread; the listener is
 * called on the main thread. Files under ignoreBy KB, or refused by the filter, are passed on as
 * they are.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Bound to the main looper, so listener callbacks run on the UI thread whichever thread
         * called launch().
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private File source;
        private boolean focusAlpha;
        /**
         * Threshold in KB; 100 unless ignoreBy changes it.
         */
        private int ignoreSize = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.source = file;
            return this;
        }

        /** true keeps transparency (PNG); false writes JPEG. */
        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        /** Files up to this size in KB are not compressed. */
        public Builder ignoreBy(int size) {
            this.ignoreSize = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            if (listener != null) {
                listener.onStart();
            }
            new Thread(() -> {
                try {
                    File result = compress();
                    handler.post(() -> {
                        if (listener != null) listener.onSuccess(result);
                    });
                } catch (IOException | RuntimeException e) {
                    handler.post(() -> {
                        if (listener != null) listener.onError(e);
                    });
                }
            }).start();
        }

        private File compress() throws IOException {
            if (source == null || !source.exists()) {
                throw new IOException("no image to compress");
            }
            String path = source.getAbsolutePath();
            // A skipped file is returned as the original File. With the default 100, a 102400-byte
            // file is passed on as is and a 102401-byte file is compressed.
            if ((predicate != null && !predicate.apply(path)) || source.length() <= ignoreSize * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions and allocates no pixels; a non-image
            // leaves outWidth/outHeight at -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + path);
            }
            int sample = 1;
            // Doubles the sample until the longest side fits MAX_SIDE. For a 4000×3000 photo: 4000
            // > 1280 gives 2, 2000 > 1280 gives 4, and 1000 stops the loop, so the result is a
            // 1000×750 bitmap.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            dir.mkdirs();
            // The timestamp is only the name prefix; createTempFile adds a unique part, so two
            // compressions in the same millisecond get different files.
            File out = File.createTempFile(String.valueOf(System.currentTimeMillis()), focusAlpha ? ".png" : ".jpg", dir);
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // QUALITY only affects JPEG; PNG output is lossless and ignores it.
                bitmap.compress(focusAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, fos);
            } finally {
                // Recycled in finally, so the bitmap's pixel memory is released even when writing
                // fails.
                bitmap.recycle();
            }
            return out;
        }
    }
}
