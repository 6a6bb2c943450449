/*
 * Switches playback between earpiece and speaker from the proximity sensor while the activity is
 * resumed. The constructor registers this object as a lifecycle observer. ON_RESUME starts
 * listening to the proximity sensor. ON_PAUSE stops listening and puts the audio back to normal
 * mode with the speaker on. The audio and media managers are set after construction, and sensor
 * events are ignored until both are set and the media is playing.
 */
package com.zenbetro.filepicker;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

/**
 * While its screen is in front, plays the audio through the earpiece when the phone is held to
 * the ear (proximity sensor near) and through the speaker otherwise.
 */
public class AudioSensorBinder implements SensorEventListener, LifecycleEventObserver {
    /**
     * Can be null when the service is unavailable, so every use checks it first.
     */
    private final SensorManager sensorManager;
    private AudioManager audioManager;
    private GSYVideoBaseManager mediaManager;

    public AudioSensorBinder(AppCompatActivity activity) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // LifecycleRegistry replays the events up to the current state, so a binder created after
        // the activity has resumed still receives ON_RESUME.
        activity.getLifecycle().addObserver(this);
    }

    public void setAudioManager(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public void setMediaManager(GSYVideoBaseManager mediaManager) {
        this.mediaManager = mediaManager;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            onResume();
        } else if (event == Lifecycle.Event.ON_PAUSE && sensorManager != null) {
            // Unregistering on pause stops sensor events in the background. Resetting the mode and
            // speaker keeps audio from staying on the earpiece.
            sensorManager.unregisterListener(this);
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
            }
        }
    }

    private void onResume() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            // Without a proximity sensor nothing is registered and the routing stays as it is.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (audioManager == null || mediaManager == null || !mediaManager.isPlaying()) {
            return;
        }
        // Any reading below the sensor's maximum range counts as near. With a maximum of 5 and a
        // reading of 0, the audio goes to communication mode with the speaker off.
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        audioManager.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(!near);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
