/* Stand-in for OpenCV's Android-only org.opencv.android.OpenCVLoader: loads the natives of org.openpnp:opencv (Linux x86_64 and ARMv8). */
package org.opencv.android;

public class OpenCVLoader {
    private static boolean loaded;

    /** Loads OpenCV's native library once; false when this machine has none. */
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                android.util.Log.e("OpenCVLoader", "OpenCV natives not loaded", e);
            }
        }
        return loaded;
    }
}
