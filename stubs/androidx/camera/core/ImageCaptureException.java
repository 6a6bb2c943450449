/*
 * Stand-in for CameraX (androidx.camera 1.5.3 is served but its AARs cannot link with Debian aapt1
 * and our AndroidX versions, and it lacks the VideoCapture and createSurfaceProvider the code
 * calls): the camera is a device, and none exists here. Use cases bind without a camera;
 * takePicture and startRecording report an error through their callbacks and write nothing.
 */
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
