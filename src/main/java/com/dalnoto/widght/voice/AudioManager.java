/*
 * Records microphone audio into a file through one shared MediaRecorder wrapper. prepareAudio
 * creates the folder, sets up and starts the recorder, then calls the stage listener.
 * getVoiceLevel samples loudness while recording. release stops and frees the recorder but keeps
 * the file path, so the clip can still be read; cancel also deletes the file and forgets the path.
 */
package com.dalnoto.widght.voice;

import android.media.MediaRecorder;

import com.dalnoto.utils.TLog;

import java.io.File;

/**
 * Records one voice clip at a time into a folder (AAC in an MPEG-4 file named by the caller), for
 * MicRecordView and AudioRecordButton. Not android.media.AudioManager.
 */
public class AudioManager {
    private static AudioManager mInstance;
    private MediaRecorder mRecorder;
    private String mDirString;
    private String mCurrentFilePath;
    private boolean isPrepared;
    private AudioStageListener mListener;

    private AudioManager(String dir) {
        mDirString = dir;
    }

    /**
     * One instance is shared by every caller; each call also resets the folder, so the most recent
     * caller's dir is the one the next prepareAudio uses.
     */
    public static synchronized AudioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir);
        }
        mInstance.mDirString = dir;
        return mInstance;
    }

    public interface AudioStageListener {
        void wellPrepared();
    }

    public void setOnAudioStageListener(AudioStageListener listener) {
        mListener = listener;
    }

    public void prepareAudio(String fileName) {
        try {
            // Cleared first so getVoiceLevel returns 1 until start() has succeeded.
            isPrepared = false;
            File dir = new File(mDirString);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            mCurrentFilePath = file.getAbsolutePath();
            mRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, prepare, then
            // start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mCurrentFilePath);
            mRecorder.prepare();
            mRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                // Called synchronously on the caller's thread, before prepareAudio returns.
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            TLog.e("record prepare failed: " + e);
            // After any failure in setup, no recorder remains and isPrepared stays false.
            release();
        }
    }

    /** Level 1..maxLevel from the recorder's amplitude. */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared && mRecorder != null) {
            try {
                // getMaxAmplitude is at most 32767, so with maxLevel 7 the top level is 7 * 32767
                // / 32768 + 1 = 7 and silence gives 1.
                return maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception ignored) {
            }
        }
        return 1;
    }

    public void release() {
        if (mRecorder != null) {
            try {
                // stop() can throw, for example right after start; the recorder is released either
                // way.
                mRecorder.stop();
            } catch (Exception ignored) {
            }
            mRecorder.release();
            mRecorder = null;
        }
        isPrepared = false;
    }

    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
