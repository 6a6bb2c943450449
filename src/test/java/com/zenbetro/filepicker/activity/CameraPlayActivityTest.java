package com.zenbetro.filepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.zenbetro.filepicker.R;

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
public class CameraPlayActivityTest {

    @Test
    public void videoPlaysAsTheScreenOpens() throws IOException {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream os = new FileOutputStream(video)) {
            os.write(new byte[64]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("file://" + video.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(3000, 0));

        CameraPlayActivity activity = Robolectric.buildActivity(CameraPlayActivity.class,
                new Intent().putExtra("file_path", video.getAbsolutePath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING,
                ((GSYBaseVideoPlayer) activity.findViewById(R.id.video_player)).getCurrentState());
    }
}
