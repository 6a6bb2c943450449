/*
 * Stand-in for CameraX (androidx.camera 1.5.3 is served but its AARs cannot link with Debian aapt1
 * and our AndroidX versions, and it lacks the VideoCapture and createSurfaceProvider the code
 * calls): the camera is a device, and none exists here. Use cases bind without a camera;
 * takePicture and startRecording report an error through their callbacks and write nothing.
 */
package androidx.camera.core;

public class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    public final int lensFacing;

    CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public static class Builder {
        private int lensFacing = LENS_FACING_BACK;

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
