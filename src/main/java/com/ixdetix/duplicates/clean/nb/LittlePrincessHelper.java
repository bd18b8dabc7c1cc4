/*
 * Holds shared static configuration: relative folder names, intent extra keys, font asset paths,
 * storage paths, store link prefixes, size units and mutable flags. It declares no methods, and
 * every field is public, static and non-final, so any code can change it.
 */
package com.ixdetix.duplicates.clean.nb;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.util.regex.Pattern;

public class LittlePrincessHelper extends Application {
    public static String ROOT_DIR = "DuplicatesFinder";
    public static String DATA = "Android/data";
    public static String OBB = "Android/obb";
    public static String BACKUP_DIR = "Backup";

    public static String LOG_DIR = "Log";
    public static String WHATS_IMG = "WhatsApp/Media/WhatsApp Images/Sent";
    public static String WHATS_VID = "WhatsApp/Media/WhatsApp Video/Sent";
    public static String WHATS_AUDIO = "WhatsApp/Media/WhatsApp Audio/Sent";
    public static String WHATS_GIF = "WhatsApp/Media/WhatsApp Animated Gifs/Sent";
    public static String WHATS_DOC = "WhatsApp/Media/WhatsApp Documents/Sent";
    public static String SCAN_CALL_TYPE = "CallType";
    public static String SCAN_VALUE = "FilterValue";
    public static String RESULT_DATA = "ResultData";

    public static String roboto_font_path = "font/Roboto-Regular.ttf";
    public static String roboto_black_font_path = "font/Roboto-Black.ttf";
    public static String header_font_path = "font/Sansation_Regular.ttf";
    public static String app_font_path = "font/Lato-Regular.ttf";
    public static Pattern DIR_SEPARATOR = Pattern.compile("/");
    public static String PREFIX_OTG = "otg:/";
    /**
     * Computed once when the class loads, from the external storage root. ROOT_PATH and LOG_PATH
     * are built from it in declaration order, so they do not follow later changes to BASE_PATH or
     * ROOT_DIR.
     */
    public static String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String ROOT_PATH = BASE_PATH + File.separator + ROOT_DIR;
    public static String LOG_PATH = ROOT_PATH + File.separator + LOG_DIR;
    /**
     * Both start empty, and nothing in this class sets them.
     */
    public static String APP_BASE_PATH = "";
    public static String APP_LOG_PATH = "";
    public static String more_url = "https://play.google.com/store/apps/developer?id=Sample+Developer";
    /**
     * Ends with "id=", so a package name must be appended to it.
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static boolean SCAN_STATE = false;
    /**
     * Binary size units: SPACE_MB is 1048576, so 3145728 bytes divided by it gives 3.0.
     */
    public static double SPACE_KB = 1024, SPACE_MB = SPACE_KB * 1024, SPACE_GB = SPACE_MB * 1024, SPACE_TB = SPACE_GB * 1024;

    public static boolean loaderFlag = false, is_delete_perform = false;
}
