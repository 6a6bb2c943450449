/*
 * Stand-in for CameraX (androidx.camera 1.5.3 is served but its AARs cannot link with Debian aapt1
 * and our AndroidX versions, and it lacks the VideoCapture and createSurfaceProvider the code
 * calls): the camera is a device, and none exists here. Use cases bind without a camera;
 * takePicture and startRecording report an error through their callbacks and write nothing.
 */
package androidx.camera.core;

import java.util.concurrent.Executor;

public class ImageAnalysis extends UseCase {
    Analyzer analyzer;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    /** Frames would go to the analyzer; no camera gives frames here. */
    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.analyzer = analyzer;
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

        public ImageAnalysis build() {
            ImageAnalysis analysis = new ImageAnalysis();
            analysis.setTargetRotation(rotation);
            return analysis;
        }
    }
}
