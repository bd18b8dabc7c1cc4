/*
 * Parcelable row model for the duplicate results, either one group of same-content files or a
 * header row. A group carries its type, the total bytes and count of its files, and the files
 * themselves. A header uses type, count and length to sum up a section, and its file list stays
 * empty. Fields travel through a Parcel in a fixed order that the reading constructor and
 * writeToParcel must share.
 */
package com.ixdetix.duplicates.clean.nb.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A group of files with the same contents, or a header row that sums up the groups of one type.
 */
public class DuplicateFilesData implements Parcelable {
    /**
     * A FileType number in 1..5; the adapter indexes its type names with type - 1.
     */
    private int type;
    /**
     * For a group, the sum of all its files' lengths, including the copy that would be kept. For
     * example, three 2 MB copies give 6291456.
     */
    private long length;
    private int count;
    /**
     * Starts as an empty list rather than null, so header rows can be iterated without a null
     * check.
     */
    private ArrayList<FileListInfo> fileListInfos = new ArrayList<>();
    private boolean isHeaderSection;

    public DuplicateFilesData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any change to one must be
     * mirrored in the other.
     */
    protected DuplicateFilesData(Parcel in) {
        type = in.readInt();
        length = in.readLong();
        count = in.readInt();
        fileListInfos = in.createTypedArrayList(FileListInfo.CREATOR);
        // Parcel has no boolean primitive here, so the flag travels as a byte: 1 for true, 0 for
        // false.
        isHeaderSection = in.readByte() != 0;
    }

    public static final Creator<DuplicateFilesData> CREATOR = new Creator<DuplicateFilesData>() {
        @Override
        public DuplicateFilesData createFromParcel(Parcel in) {
            return new DuplicateFilesData(in);
        }

        @Override
        public DuplicateFilesData[] newArray(int size) {
            return new DuplicateFilesData[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<FileListInfo> getFileListInfos() {
        return fileListInfos;
    }

    /**
     * Replaces the reference; the given list is stored as is.
     */
    public void setFileListInfos(ArrayList<FileListInfo> fileListInfos) {
        this.fileListInfos = fileListInfos;
    }

    public boolean isHeaderSection() {
        return isHeaderSection;
    }

    public void setIsHeaderSection(boolean isHeaderSection) {
        this.isHeaderSection = isHeaderSection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(length);
        dest.writeInt(count);
        dest.writeTypedList(fileListInfos);
        dest.writeByte((byte) (isHeaderSection ? 1 : 0));
    }
}
