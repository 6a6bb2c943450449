/*
 * Opens CameraPlayActivity on the 3000 ms file from AudioPlayActivityTest.playable and expects its
 * video_player to be playing once the main looper idles.
 */
package com.zenbetro.filepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.zenbetro.filepicker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CameraPlayActivityTest {

    @Test
    public void videoPlaysAsTheScreenOpens() throws IOException {
        CameraPlayActivity activity = Robolectric.buildActivity(CameraPlayActivity.class,
                AudioPlayActivityTest.playable("clip.mp4")).setup().get();
        // The player only reaches the playing state after the work posted to the main looper has
        // run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING,
                ((GSYBaseVideoPlayer) activity.findViewById(R.id.video_player)).getCurrentState());
    }
}
