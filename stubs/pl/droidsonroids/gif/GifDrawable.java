/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif; the served AAR needs its
 * Android native library, which can't load here): the GIF file decoded by Android's BitmapFactory
 * (its first frame) and drawn as a bitmap.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    /** Decodes the file; a missing or undecodable file throws IOException. */
    public GifDrawable(String filePath) throws IOException {
        super(Resources.getSystem(), BitmapFactory.decodeFile(filePath));
        if (getBitmap() == null) {
            throw new IOException("not an image: " + filePath);
        }
    }

    /** Lets the decoded bitmap go. */
    public void recycle() {
        getBitmap().recycle();
    }
}
