package com.ixlavan.mudown.utils;

import java.io.File;

/**
 * Removes the app's temporary files when the main screen closes.
 */
public class CleanupManager {
    private static final CleanupManager INSTANCE = new CleanupManager();

    public static CleanupManager getInstance() {
        return INSTANCE;
    }

    /** Deletes the files in the app's cache folder. */
    public void clear() {
        if (AppConfig.rootDir == null) {
            return;
        }
        File[] files = new File(AppConfig.rootDir, "cache").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
