/*
 * Shared helpers for classification and formatting. FileType maps a file name's lower-cased
 * extension to one of five numbered types, falling back to OTHER. bytes2String formats sizes in
 * powers of 1024 with two decimals. toParcelable turns marshalled Parcel bytes back into an object
 * through its Creator. getPerferencesInstance initialises StoredPreferencesValue with a context
 * before returning it.
 */
package com.ixdetix.duplicates.clean.nb.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixdetix.duplicates.clean.nb.LittlePrincessHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Static members only.
 */
public class AppUtils {

    /**
     * A single constant with the number 1, read through getCallType.
     */
    public enum ScanCallType {
        IMPLICIT(1);

        private final int callType;

        ScanCallType(int callType) {
            this.callType = callType;
        }

        public int getCallType() {
            return callType;
        }
    }

    /**
     * File types in the order the scans report them; the numbers are what the screens switch on.
     */
    public enum FileType {
        /**
         * The extension sets of the four named types do not overlap, so a match is unambiguous.
         */
        IMAGE(1, "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "tif", "tiff"),
        AUDIO(2, "mp3", "wav", "aac", "m4a", "ogg", "oga", "flac", "amr", "wma", "opus", "mid", "midi"),
        VIDEO(3, "mp4", "mkv", "avi", "3gp", "mov", "webm", "flv", "wmv", "m4v", "mpg", "mpeg"),
        DOC(4, "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt", "ods", "odp", "csv", "epub"),
        /**
         * Has no extensions, so it is reached only through the fallback in of.
         */
        OTHER(5);

        private final int fileType;
        private final Set<String> extensions;

        FileType(int fileType, String... extensions) {
            this.fileType = fileType;
            // Stored as a HashSet for constant-time lookups in of.
            this.extensions = new HashSet<>(Arrays.asList(extensions));
        }

        public int getFileType() {
            return fileType;
        }

        /**
         * The type of a file name by its extension, in any case; OTHER when none matches.
         */
        public static FileType of(String fileName) {
            // Matching is exact on the lower-cased extension, so "photo.JPG" is IMAGE while
            // "photo" or "photo.jpg.bak" is OTHER.
            String extension = getExtension(fileName);
            // Checks the types in declaration order; with disjoint sets the first match is the
            // only one.
            for (FileType type : values()) {
                if (type.extensions.contains(extension)) {
                    return type;
                }
            }
            return OTHER;
        }
    }

    /**
     * The lower-case text after the last dot of a file name, or "" when it has none.
     */
    public static String getExtension(String fileName) {
        // Uses the last dot. For example, "archive.tar.gz" gives "gz", ".nomedia" gives "nomedia",
        // and "README" gives "".
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static StoredPreferencesValue getPerferencesInstance(Context context) {
        // Initialises the shared instance with the context on every call before returning it.
        StoredPreferencesValue.initializeInstance(context);
        return StoredPreferencesValue.getInstance();
    }

    /**
     * A size for people to read, in powers of 1024: 1000 gives "1000 Bytes", 1572864 "1.50 MB".
     */
    public static String bytes2String(long sizeInBytes) {
        double size = sizeInBytes;
        // Each band runs up to just under the next unit. For example, 1023 gives "1023 Bytes" and
        // 5368709120 gives "5.00 GB".
        if (size < LittlePrincessHelper.SPACE_KB) {
            return sizeInBytes + " Bytes";
        } else if (size < LittlePrincessHelper.SPACE_MB) {
            // Locale.US fixes the decimal separator to a dot whatever the device language.
            return String.format(Locale.US, "%.2f KB", size / LittlePrincessHelper.SPACE_KB);
        } else if (size < LittlePrincessHelper.SPACE_GB) {
            return String.format(Locale.US, "%.2f MB", size / LittlePrincessHelper.SPACE_MB);
        } else if (size < LittlePrincessHelper.SPACE_TB) {
            return String.format(Locale.US, "%.2f GB", size / LittlePrincessHelper.SPACE_GB);
        }
        // Anything from one TB upward stays in TB, so very large values just grow the number.
        return String.format(Locale.US, "%.2f TB", size / LittlePrincessHelper.SPACE_TB);
    }

    /**
     * Reads back a Parcelable from marshalled Parcel bytes; null when there are none or they
     * cannot be read.
     */
    public static <T> T toParcelable(byte[] bytes, Parcelable.Creator<T> creator) {
        if (bytes == null) {
            return null;
        }
        // Taken from the Parcel pool; the finally block recycles it on every path, including
        // failures.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it must be reset to 0
            // before reading.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }
}
