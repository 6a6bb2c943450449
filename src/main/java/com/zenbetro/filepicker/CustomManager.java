package com.zenbetro.filepicker;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * One media player manager per player key, so that several audio rows keep their own player;
 * the map is what the screens walk to pause, resume or release them.
 */
public class CustomManager extends GSYVideoBaseManager {
    private static final Map<String, CustomManager> sMap = new HashMap<>();

    public static synchronized Map<String, CustomManager> instance() {
        return sMap;
    }

    public static synchronized CustomManager getCustomManager(String key) {
        CustomManager manager = sMap.get(key);
        if (manager == null) {
            manager = new CustomManager();
            sMap.put(key, manager);
        }
        return manager;
    }

    /** Stops the player of key: it goes back to normal and its media player is released. */
    public static void releaseAllVideos(String key) {
        CustomManager manager = sMap.get(key);
        if (manager != null) {
            if (manager.listener() != null) {
                manager.listener().onCompletion();
                manager.setListener(null);
            }
            manager.releaseMediaPlayer();
        }
    }

    public static void onPauseAll() {
        for (CustomManager manager : sMap.values()) {
            if (manager.listener() != null) {
                manager.listener().onVideoPause();
            }
        }
    }

    public static void onResumeAll() {
        for (CustomManager manager : sMap.values()) {
            if (manager.listener() != null) {
                manager.listener().onVideoResume();
            }
        }
    }

    /** Pauses every player but the one of key. */
    public static void onpauseExcept(String key) {
        for (Map.Entry<String, CustomManager> entry : sMap.entrySet()) {
            if (!entry.getKey().equals(key) && entry.getValue().listener() != null) {
                entry.getValue().listener().onVideoPause();
            }
        }
    }

    public static void clearAllVideo() {
        for (String key : sMap.keySet().toArray(new String[0])) {
            releaseAllVideos(key);
        }
        sMap.clear();
    }
}
