/*
 * Background duplicate finder. It walks each storage root from FinderAppManager and buckets the
 * wanted non-empty files by exact byte length, publishing each name as it goes. Only buckets of
 * two or more are read in full and hashed with MD5. Files in one bucket with equal digests become
 * a DuplicateFilesData group. The groups are sorted by type and delivered to the listener on the
 * main thread. Cancelling stops both the walk and the hashing.
 */
package com.ixdetix.duplicates.clean.nb.scanning;

import android.content.Context;
import android.os.AsyncTask;

import com.ixdetix.duplicates.clean.nb.LittlePrincessHelper;
import com.ixdetix.duplicates.clean.nb.app.FinderAppManager;
import com.ixdetix.duplicates.clean.nb.classes.DuplicateFilesData;
import com.ixdetix.duplicates.clean.nb.classes.FileListInfo;
import com.ixdetix.duplicates.clean.nb.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Walks every storage root for files of the chosen types and groups those with the same
 * contents: first by size, then by an MD5 digest of the files that share a size. The groups of two
 * or more files come back ordered by type image, audio, video, document, other.
 */
public class FindDuplicatesAsync extends AsyncTask<Void, String, ArrayList<DuplicateFilesData>> {

    public interface FindDuplicatesListener {
        void getFileListListener(ArrayList<DuplicateFilesData> duplicateDataArrayList);

        void getFileNameListener(String text);
    }

    /**
     * Used only to look up the storage roots.
     */
    private final Context context;
    /**
     * full scan, image, audio, video, document, other: index n > 0 is the type numbered n.
     */
    private final boolean[] flags;
    private FindDuplicatesListener listener;

    public FindDuplicatesAsync(Context context, boolean[] flags, int scanType) {
        this.context = context;
        this.flags = flags;
    }

    public void SetFileListReadListener(FindDuplicatesListener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<DuplicateFilesData> doInBackground(Void... voids) {
        // LinkedHashMap keeps the buckets, and so the groups within a type, in the order files
        // were found.
        Map<Long, List<File>> filesBySize = new LinkedHashMap<>();
        for (String root : FinderAppManager.getStorageDirectories(context)) {
            CollectFiles(new File(root), filesBySize);
        }
        ArrayList<DuplicateFilesData> groups = new ArrayList<>();
        for (List<File> sameSize : filesBySize.values()) {
            // A unique length cannot have a duplicate, so those files are never read. This skips
            // hashing most files.
            if (sameSize.size() < 2) {
                continue;
            }
            Map<String, List<File>> filesByDigest = new LinkedHashMap<>();
            for (File file : sameSize) {
                // Cancellation returns the groups found so far, but AsyncTask hands a cancelled
                // result to onCancelled rather than onPostExecute.
                if (isCancelled()) {
                    return groups;
                }
                String digest = Digest(file);
                // Files that cannot be read produce a null digest and are left out of every group.
                if (digest != null) {
                    if (!filesByDigest.containsKey(digest)) {
                        filesByDigest.put(digest, new ArrayList<File>());
                    }
                    filesByDigest.get(digest).add(file);
                }
            }
            for (List<File> sameContent : filesByDigest.values()) {
                // Equal length alone is not enough; only files with equal digests form a group,
                // and a lone digest is dropped.
                if (sameContent.size() > 1) {
                    groups.add(Group(sameContent));
                }
            }
        }
        // Collections.sort is stable, so groups of the same type keep their discovery order.
        Collections.sort(groups, new Comparator<DuplicateFilesData>() {
            @Override
            public int compare(DuplicateFilesData first, DuplicateFilesData second) {
                // Types are small numbers from 1 to 5, so the subtraction cannot overflow.
                return first.getType() - second.getType();
            }
        });
        return groups;
    }

    /**
     * Adds each non-empty file of a chosen type under the folder, skipping the apps' private
     * Android/data and Android/obb folders.
     */
    private void CollectFiles(File folder, Map<Long, List<File>> filesBySize) {
        // Null for unreadable or missing folders, which are skipped.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (isCancelled()) {
                return;
            }
            if (file.isDirectory()) {
                String path = file.getPath();
                // Folders whose path ends with LittlePrincessHelper.DATA or OBB are not entered at
                // all.
                if (!path.endsWith(LittlePrincessHelper.DATA) && !path.endsWith(LittlePrincessHelper.OBB)) {
                    CollectFiles(file, filesBySize);
                }
            } else if (file.length() > 0 && (flags[0] || flags[AppUtils.FileType.of(file.getName()).getFileType()])) {
                // Reports every collected file, so the listener sees a stream of names while the
                // walk runs.
                publishProgress(file.getName());
                // Buckets are keyed by byte length; length() is read again for each access.
                if (!filesBySize.containsKey(file.length())) {
                    filesBySize.put(file.length(), new ArrayList<File>());
                }
                filesBySize.get(file.length()).add(file);
            }
        }
    }

    /**
     * Builds one group from files that share length and digest, recording each file's name, path,
     * length and extension.
     */
    private static DuplicateFilesData Group(List<File> files) {
        DuplicateFilesData group = new DuplicateFilesData();
        ArrayList<FileListInfo> infos = new ArrayList<>();
        long length = 0;
        for (File file : files) {
            infos.add(new FileListInfo(file.getName(), file.getPath(), file.length(), AppUtils.getExtension(file.getName())));
            // The group length counts every copy. For example, two 3 MB files give 6291456.
            length += file.length();
        }
        // The group's type comes from the first file's extension only. Same contents under
        // different extensions still form one group, typed by that first file.
        group.setType(AppUtils.FileType.of(files.get(0).getName()).getFileType());
        group.setLength(length);
        group.setCount(files.size());
        group.setFileListInfos(infos);
        return group;
    }

    /**
     * The MD5 of the file's contents in hex, or null when it cannot be read.
     */
    private static String Digest(File file) {
        // try-with-resources closes the stream on every path, including when an exception is
        // thrown.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Reads in 64 KiB chunks, so large files are hashed without loading them whole.
            byte[] buffer = new byte[64 * 1024];
            int read;
            // read returns -1 at end of stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                md5.update(buffer, 0, read);
            }
            // The signum 1 makes the digest a positive number. toString(16) drops leading zeros,
            // so a digest may be shorter than 32 characters. That is still consistent as a map
            // key, because equal digests give equal strings.
            return new BigInteger(1, md5.digest()).toString(16);
        } catch (IOException | NoSuchAlgorithmException e) {
            // Any read failure turns into null, which the caller treats as an unreadable file.
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(String... names) {
        if (listener != null) {
            // publishProgress sends one name per call, so only the first element is used.
            listener.getFileNameListener(names[0]);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<DuplicateFilesData> groups) {
        // Runs on the main thread with the sorted groups, only when the task was not cancelled.
        if (listener != null) {
            listener.getFileListListener(groups);
        }
    }
}
