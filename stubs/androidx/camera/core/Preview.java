/*
 * Stand-in for CameraX (androidx.camera 1.5.3 is served but its AARs cannot link with Debian aapt1
 * and our AndroidX versions, and it lacks the VideoCapture and createSurfaceProvider the code
 * calls): the camera is a device, and none exists here. Use cases bind without a camera;
 * takePicture and startRecording report an error through their callbacks and write nothing.
 */
package androidx.camera.core;

public class Preview extends UseCase {
    SurfaceProvider surfaceProvider;

    /** Takes the surface for the frames; no camera gives frames here. */
    public interface SurfaceProvider {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static class Builder {
        private int rotation;

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Preview build() {
            Preview preview = new Preview();
            preview.setTargetRotation(rotation);
            return preview;
        }
    }
}
