/* Stand-in for CameraX's androidx.camera.core.AspectRatio (see Camera.java): the two ratios a use case can target. */
package androidx.camera.core;

public class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;
}
