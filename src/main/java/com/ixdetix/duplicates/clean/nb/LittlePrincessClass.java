/*
 * Static helpers for the app's storage folder and for toasts. getBasePath builds the folder under
 * the primary external storage, creates it on first use and returns its absolute path. The two
 * toast helpers show a short toast with the given text.
 */
package com.ixdetix.duplicates.clean.nb;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * The app's base folder and its toasts.
 */
public class LittlePrincessClass {

    /**
     * The app's own folder on the primary external storage, created when missing.
     */
    public static String getBasePath(Context context) {
        File base = new File(Environment.getExternalStorageDirectory(), LittlePrincessHelper.ROOT_DIR);
        // The result of mkdirs is not checked, and the path is returned either way.
        if (!base.exists()) {
            base.mkdirs();
        }
        return base.getAbsolutePath();
    }

    /**
     * ShowErrorToast and ShowInfoToast build exactly the same short toast and differ only by name.
     */
    public static void ShowErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowInfoToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
