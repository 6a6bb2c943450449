/*
 * playable writes a 64-byte file into the cache and registers it with ShadowMediaPlayer as 3000 ms
 * long, so the player can prepare it. It then returns the file_path extra that the play screens
 * read. The test opens AudioPlayActivity and idles the main looper, then expects the file name as
 * the title and the player playing. After a tap on start, it expects the player to pause.
 */
package com.zenbetro.filepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.zenbetro.filepicker.R;
import com.zenbetro.filepicker.widget.AudioSimplePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayActivityTest {

    /** A file in the cache that the media player knows as 3 s long, as the play screens' file_path extra. */
    static Intent playable(String name) throws IOException {
        // Package-private so that CameraPlayActivityTest can reuse it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(new byte[64]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("file://" + file.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return new Intent().putExtra("file_path", file.getAbsolutePath());
    }

    @Test
    public void voiceAttachmentPlaysAsTheScreenOpensAndPausesOnStart() throws IOException {
        AudioPlayActivity activity = Robolectric.buildActivity(AudioPlayActivity.class, playable("voice1")).setup().get();
        AudioSimplePlayer player = activity.findViewById(R.id.video_player);
        // Idling runs the preparation and start posted to the main looper before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("voice1", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertTrue(GSYVideoManager.instance().isPlaying());
        player.findViewById(R.id.start).performClick();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
    }
}
