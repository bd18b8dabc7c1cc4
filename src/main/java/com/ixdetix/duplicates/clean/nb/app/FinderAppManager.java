/*
 * Lists the root folders of the device's storage volumes for the scanners to walk. The primary
 * external storage always comes first. On Android 11 and later, mounted secondary volumes come
 * from StorageManager. Earlier versions derive them from the app's per-volume files folders.
 * AddRoot keeps the list free of duplicates.
 */
package com.ixdetix.duplicates.clean.nb.app;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;

/**
 * Static helpers only; holds no state.
 */
public class FinderAppManager {

    /**
     * The storage roots: entry 0 the primary (internal) one, then the root of each other mounted
     * volume, such as an SD card.
     */
    public static ArrayList<String> getStorageDirectories(Context context) {
        ArrayList<String> directories = new ArrayList<>();
        // Added unconditionally, so the list is never empty and index 0 is always the primary
        // storage.
        directories.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        // StorageVolume.getDirectory exists only from Android 11 (API 30), so older versions take
        // the fallback below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            for (StorageVolume volume : storageManager.getStorageVolumes()) {
                File root = volume.getDirectory();
                // Skips the primary volume, which is already entry 0, volumes with no accessible
                // directory and volumes not in the mounted state.
                if (!volume.isPrimary() && root != null && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                    AddRoot(directories, root.getAbsolutePath());
                }
            }
            return directories;
        }
        // Before Android 11 a volume's root is found above the app's files folder on it; entry 0
        // of these is on the primary storage.
        File[] appDirectories = context.getExternalFilesDirs(null);
        // Starts at 1 because entry 0 is on the primary storage, which is already listed. Entries
        // can be null for a volume that is not currently available.
        for (int i = 1; i < appDirectories.length; i++) {
            if (appDirectories[i] != null) {
                String path = appDirectories[i].getAbsolutePath();
                // Cuts the path at the first "/Android/". For example,
                // "/storage/ABCD-1234/Android/data/<package>/files" yields "/storage/ABCD-1234".
                // When the marker is missing, or at index 0, the whole path is kept.
                int appPart = path.indexOf(File.separator + "Android" + File.separator);
                AddRoot(directories, appPart > 0 ? path.substring(0, appPart) : path);
            }
        }
        return directories;
    }

    private static void AddRoot(ArrayList<String> directories, String root) {
        // A linear contains check, which is fine for the handful of volumes a device has.
        if (!directories.contains(root)) {
            directories.add(root);
        }
    }
}
