/*
 * Background task that totals the bytes of every file under the given root folders, by file type.
 * It recurses through folders and classifies each file by its extension through AppUtils.FileType.
 * The five totals go back to the listener on the main thread. Cancelling stops the walk early.
 */
package com.ixdetix.duplicates.clean.nb.scanning;

import android.content.Context;
import android.os.AsyncTask;

import com.ixdetix.duplicates.clean.nb.utils.AppUtils;

import java.io.File;

/**
 * Walks a folder tree and hands back the bytes its files take per type, in the order image,
 * audio, video, document, other.
 */
public class AnalyseStorageAsync extends AsyncTask<String, Void, long[]> {

    public interface AnalyseStorageListener {
        void getAnalyseResultListener(long[] sizeValues);
    }

    private final Context context;
    private AnalyseStorageListener listener;

    public AnalyseStorageAsync(Context context) {
        this.context = context;
    }

    public void SetAnalyseStorageListener(AnalyseStorageListener listener) {
        this.listener = listener;
    }

    @Override
    protected long[] doInBackground(String... paths) {
        // One slot per FileType; a file of type n adds to index n - 1.
        long[] sizes = new long[AppUtils.FileType.values().length];
        for (String path : paths) {
            AddSizes(new File(path), sizes);
        }
        return sizes;
    }

    private void AddSizes(File folder, long[] sizes) {
        // listFiles returns null for unreadable or missing folders, which are skipped without
        // error.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Checked for every entry, so cancel(...) stops a deep walk quickly.
            if (isCancelled()) {
                return;
            }
            if (file.isDirectory()) {
                AddSizes(file, sizes);
            } else {
                // For example, "song.MP3" is AUDIO, type 2, so its length adds to index 1.
                sizes[AppUtils.FileType.of(file.getName()).getFileType() - 1] += file.length();
            }
        }
    }

    @Override
    protected void onPostExecute(long[] sizes) {
        // AsyncTask calls onPostExecute only when the task was not cancelled, so a cancelled
        // analysis reports nothing.
        if (listener != null) {
            listener.getAnalyseResultListener(sizes);
        }
    }
}
