/*
 * Parcelable model of one file inside a duplicate group. It holds the file's name, path, byte
 * length and extension, which are fixed at construction, plus a check flag for the user's
 * selection. The adapter reads and sets that flag. Parceling writes and reads the five values in
 * one fixed order.
 */
package com.ixdetix.duplicates.clean.nb.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file of a duplicate group, and whether it is checked for deletion.
 */
public class FileListInfo implements Parcelable {
    private final String name;
    private final String path;
    private final long length;
    private final String extension;
    /**
     * The only mutable field, flipped by the adapter's check boxes. It defaults to false, so new
     * files start unselected.
     */
    private boolean checked;

    public FileListInfo(String name, String path, long length, String extension) {
        this.name = name;
        this.path = path;
        this.length = length;
        this.extension = extension;
    }

    /**
     * The read order here must match writeToParcel exactly, or values land in the wrong fields.
     */
    protected FileListInfo(Parcel in) {
        name = in.readString();
        path = in.readString();
        length = in.readLong();
        extension = in.readString();
        // The byte written as 1 or 0 turns back into the boolean.
        checked = in.readByte() != 0;
    }

    public static final Creator<FileListInfo> CREATOR = new Creator<FileListInfo>() {
        @Override
        public FileListInfo createFromParcel(Parcel in) {
            return new FileListInfo(in);
        }

        @Override
        public FileListInfo[] newArray(int size) {
            return new FileListInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getLength() {
        return length;
    }

    public String getExtension() {
        return extension;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(length);
        dest.writeString(extension);
        // Writes the check flag too, so a selection survives being parceled and restored.
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
