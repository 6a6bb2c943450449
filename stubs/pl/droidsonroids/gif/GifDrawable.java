/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif; the served AAR needs its
 * Android native library, which can't load here): the GIF file decoded by Android's own
 * ImageDecoder (an AnimatedImageDrawable, started at once) and drawn through this wrapper.
 */
package pl.droidsonroids.gif;

import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.DrawableWrapper;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends DrawableWrapper {

    /** Decodes the file; a missing or undecodable file throws IOException. */
    public GifDrawable(String filePath) throws IOException {
        super(ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(filePath))));
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    /** Stops the animation and lets the decoded frames go. */
    public void recycle() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
        setDrawable(null);
    }
}
