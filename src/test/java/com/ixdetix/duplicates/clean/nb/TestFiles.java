/*
 * Helpers the screen tests call in setUp: make AsyncTasks run on the caller, grant storage
 * permissions, write files of chosen sizes under primary storage, and drain the main looper.
 * runTasksInline and grantStorage must run before an activity is built, and idle after, so that
 * queued task results reach the views.
 */
package com.ixdetix.duplicates.clean.nb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** Files under the primary storage for the screens to find, and the host set up as a user's. */
final class TestFiles {
    private TestFiles() {
    }

    /** Runs the app's AsyncTasks' background work at once; their results wait for idle(). */
    static void runTasksInline() {
        // Each task's background work now runs directly on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a file of the given size filled with one byte value, under the primary storage. */
    static File write(String relativePath, int size, int fill) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        // Creates missing folders, so nested paths such as DCIM/a.jpg can be written.
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // The fill value is cast to byte, so only its low eight bits count: 2 writes bytes of
        // value 2.
        Arrays.fill(bytes, (byte) fill);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
