/*
 * Parcelable wrapper around the list of duplicate rows of one scan, so the whole result can be put
 * in a Bundle or Intent or marshalled to bytes. Writing and reading delegate each element to
 * DuplicateFilesData's own parceling.
 */
package com.ixdetix.duplicates.clean.nb.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A finished scan: its duplicate groups.
 */
public class ScanResultModel implements Parcelable {
    /**
     * Final reference, but the list is the caller's own and stays mutable through the getter.
     */
    private final ArrayList<DuplicateFilesData> scanListDatas;

    public ScanResultModel(ArrayList<DuplicateFilesData> scanListDatas) {
        this.scanListDatas = scanListDatas;
    }

    protected ScanResultModel(Parcel in) {
        // Rebuilds each element with DuplicateFilesData.CREATOR into a new ArrayList.
        scanListDatas = in.createTypedArrayList(DuplicateFilesData.CREATOR);
    }

    public static final Creator<ScanResultModel> CREATOR = new Creator<ScanResultModel>() {
        @Override
        public ScanResultModel createFromParcel(Parcel in) {
            return new ScanResultModel(in);
        }

        @Override
        public ScanResultModel[] newArray(int size) {
            return new ScanResultModel[size];
        }
    };

    public ArrayList<DuplicateFilesData> getScanListDatas() {
        return scanListDatas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each element with its own writeToParcel, in list order.
        dest.writeTypedList(scanListDatas);
    }
}
