/*
 * Binds the duplicate scan results to a RecyclerView in two kinds of row. Header rows show a type
 * name, a file count and a size; group rows hold one inflated sub-row per file, each with a check
 * box. Ticking a box writes the state back into the shared FileListInfo and recounts every checked
 * file in the list. The totals then go to the registered FileListListener, so the hosting screen
 * can show how much would be deleted.
 */
package com.ixdetix.duplicates.clean.nb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.duplicates.clean.nb.R;
import com.ixdetix.duplicates.clean.nb.classes.DuplicateFilesData;
import com.ixdetix.duplicates.clean.nb.classes.FileListInfo;
import com.ixdetix.duplicates.clean.nb.utils.AppUtils;

import java.util.ArrayList;

/**
 * The result list: a header row per type with its extra copies and their size, and a row per
 * duplicate group with a check box for each file.
 */
public class DuplicateFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback for the current selection: the number of checked files and the sum of their lengths
     * in bytes.
     */
    public interface FileListListener {
        void setDeleteListInfo(int count, long size);
    }

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder to pick the
     * layout.
     */
    private static final int VIEW_HEADER = 0, VIEW_GROUP = 1;
    /**
     * Indexed by type minus one, so type 1 shows "Images" and type 5 shows "Others"; the order
     * must match the numbering in AppUtils.FileType.
     */
    private static final String[] TYPE_NAMES = {"Images", "Audio", "Videos", "Documents", "Others"};

    private final LayoutInflater inflater;
    /**
     * The adapter reads and mutates these same objects (their checked flags), so the caller's list
     * and the adapter always share selection state.
     */
    private ArrayList<DuplicateFilesData> dataList;
    private FileListListener fileListListener;

    public DuplicateFilesAdapter(Context context, ArrayList<DuplicateFilesData> dataList) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    public void setFileListListener(FileListListener fileListListener) {
        this.fileListListener = fileListListener;
    }

    /**
     * Only swaps the reference; the caller must still notify the adapter before the list redraws
     * with the new data.
     */
    public void setDataList(ArrayList<DuplicateFilesData> dataList) {
        this.dataList = dataList;
    }

    /**
     * Counts the checked files and their bytes and hands both to the listener.
     */
    public void getDeleteListInfo() {
        // Recounts from scratch over every row rather than adjusting a running total, so the
        // result cannot drift. Header rows keep their default empty file list and add nothing. For
        // example, two groups of three 2 MB files with two files ticked give count 2 and size
        // 4194304.
        int count = 0;
        long size = 0;
        for (DuplicateFilesData data : dataList) {
            for (FileListInfo info : data.getFileListInfos()) {
                if (info.isChecked()) {
                    count++;
                    size += info.getLength();
                }
            }
        }
        if (fileListListener != null) {
            fileListListener.setDeleteListInfo(count, size);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The kind of row comes from the data object's header flag, not from its position.
        return dataList.get(position).isHeaderSection() ? VIEW_HEADER : VIEW_GROUP;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_HEADER ? R.layout.row_duplicate_header : R.layout.row_duplicate_group;
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made; binding
        // looks views up through itemView each time.
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DuplicateFilesData data = dataList.get(position);
        if (data.isHeaderSection()) {
            ((TextView) holder.itemView.findViewById(R.id.header_txt_type)).setText(TYPE_NAMES[data.getType() - 1]);
            ((TextView) holder.itemView.findViewById(R.id.header_txt_info))
                    .setText(data.getCount() + " files, " + AppUtils.bytes2String(data.getLength()));
            return;
        }
        // The group layout's root must be a LinearLayout, because file rows are added straight
        // into it.
        LinearLayout files = (LinearLayout) holder.itemView;
        // A recycled holder still holds the file rows of the group it showed before, so they are
        // cleared before rebuilding.
        files.removeAllViews();
        for (final FileListInfo info : data.getFileListInfos()) {
            View row = inflater.inflate(R.layout.row_duplicate_file, files, false);
            ((TextView) row.findViewById(R.id.file_txt_name)).setText(info.getName());
            ((TextView) row.findViewById(R.id.file_txt_path)).setText(info.getPath());
            ((TextView) row.findViewById(R.id.file_txt_size)).setText(AppUtils.bytes2String(info.getLength()));
            CheckBox check = row.findViewById(R.id.file_chk_select);
            // The state is set before the listener is attached, so restoring it does not fire
            // onCheckedChanged and trigger a recount.
            check.setChecked(info.isChecked());
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Storing the state in the model keeps the tick when the row is recycled and
                    // rebuilt. It also lets getDeleteListInfo count it.
                    info.setChecked(isChecked);
                    getDeleteListInfo();
                }
            });
            files.addView(row);
        }
    }
}
