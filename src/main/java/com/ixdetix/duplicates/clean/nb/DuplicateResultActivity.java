/*
 * Shows duplicate files in groups and lets the user select copies and delete them. The results
 * come from a background scan started here or from a scan result passed in the launching intent.
 * init reads the intent extras: the IMPLICIT scan type runs FindDuplicatesAsync, which calls
 * getFileNameListener during the scan and getFileListListener with the groups; any other type
 * unpacks a ScanResultModel and calls getFileListListener directly. getFileListListener adds a
 * header row for each file type and gives the list to DuplicateFilesAdapter, which reports
 * selection totals through setDeleteListInfo. FileDeleteAsync changes the same duplicateDataList,
 * writes a log file and posts to data_handler, which shows the summary on the UI thread. In
 * onResume, stored flags decide whether a banner ad loads.
 */
package com.ixdetix.duplicates.clean.nb;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.duplicates.clean.nb.adapters.DuplicateFilesAdapter;
import com.ixdetix.duplicates.clean.nb.app.FinderAppManager;
import com.ixdetix.duplicates.clean.nb.classes.DuplicateFilesData;
import com.ixdetix.duplicates.clean.nb.classes.FileListInfo;
import com.ixdetix.duplicates.clean.nb.classes.ScanResultModel;
import com.ixdetix.duplicates.clean.nb.scanning.FindDuplicatesAsync;
import com.ixdetix.duplicates.clean.nb.utils.AppUtils;
import com.ixdetix.duplicates.clean.nb.utils.StoredPreferencesValue;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Implements both callback interfaces, so the adapter and the scan task report straight into this
 * screen's fields and views.
 */
public class DuplicateResultActivity extends AppCompatActivity implements DuplicateFilesAdapter.FileListListener, FindDuplicatesAsync.FindDuplicatesListener {
    /**
     * Set in onResume and used as the context for the AdView and the consent process, so it must
     * be assigned before AdMobConsent runs.
     */
    public static Activity activity;
    //Admob
    AdRequest adRequest;
    RelativeLayout adLayout;
    Menu optionsMenu;
    ActionBar actionBar;
    TextView toolbarTitle, totalText, fileNameText, noDataText, deleteText;
    RelativeLayout buttonsLayout;
    Context context;
    StoredPreferencesValue prefs;
    Typeface appTypeface, robotoTypeface;
    RecyclerView recyclerView;
    ArrayList<DuplicateFilesData> duplicateDataList;
    DuplicateFilesAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Request code for the document-tree picker, matched again in onActivityResult.
     */
    int storageAccessRequestCode = 0;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * Starts as the adapter's selected-file count. The delete task then replaces it with the
     * number of files actually freed, for the summary text.
     */
    int selectedCount = 0;
    /**
     * Holds the selected bytes from the adapter. The delete task resets it and adds up the bytes
     * freed, and the handler then adds the stored running total to it.
     */
    long recoveredSize = 0;
    /**
     * Size string shown in the delete bar and later in the recovered summary.
     */
    String sizeText;
    /**
     * Set by CheckSDCardAvailable; decides whether a failed delete is retried through the Storage
     * Access Framework.
     */
    boolean sdCardAvailable = false;
    /**
     * Delete button guard: the button only proceeds when this is above zero.
     */
    long selectedBytes = 0;

    FileDeleteAsync fileDeleteTask;
    FindDuplicatesAsync findDuplicatesTask;
    /**
     * Scan options passed in the intent and handed unchanged to FindDuplicatesAsync.
     */
    boolean[] selectedFlags;

    /**
     * Built on the UI thread with the no-argument Handler, so messages posted by the background
     * delete run on that thread. 0 reports a finished delete and 99 a failure.
     */
    private Handler data_handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // recoveredSize and selectedCount hold the bytes and files the delete task
                    // freed. The stored running total grows by that amount.
                    recoveredSize += prefs.getLong(StoredPreferencesValue.PREF_KEY_RECOVERED, 0);
                    // After this line recoveredSize holds the cumulative total, not just this
                    // run's bytes.
                    prefs.setLong(StoredPreferencesValue.PREF_KEY_RECOVERED, recoveredSize);
                    // sizeText and selectedCount were set by the delete task to the freed size and
                    // count, so the dialog reports what was really removed.
                    String header = getResources().getString(R.string.recovered_text, sizeText);
                    String content = getResources().getString(R.string.recovered_content, selectedCount, sizeText);
                    InfoDialog(header, content);

                    // The progress dialog is closed only after the summary dialog has been
                    // created, so no gap is left between the two.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    break;
                // Failure path: no summary dialog and no list refresh, only the progress dialog is
                // closed.
                case 99:
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    break;

            }
        }
    };

    //Consent Form
    private void AdMobConsent() {
        // A stored REMOVE_ADS flag hides the ad container before any network or consent check.
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else {
            // Offline devices hide the container rather than leave empty space.
            if (eu_consent_Class.isOnline(this)) {
                // EEA users without a stored consent answer go through the consent process;
                // everyone else goes straight to AdsProcess.
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        eu_consent_Class.DoConsentProcess(this, activity);
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        }
    }

    private void AdsProcess() {
        // Ads load only when the GOOGLE_PLAY_STORE_USERS_ONLY flag is true; otherwise the
        // container is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    //Ads
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The AdMob "npa" extra requests non-personalized ads. It is attached only when
            // SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                adRequest = new AdRequest.Builder()
                        .build();
            }

            // The banner width is worked out for the current screen by getAdSize.
            AdView adView = new AdView(activity);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(eu_consent_Helper.ad_mob_banner_ad_id);
            adView.loadAd(adRequest);
            // ad_layout is looked up here because init does not store it.
            adLayout = findViewById(R.id.ad_layout);
            adLayout.addView(adView);


        } catch (Exception e) {
            // Any failure while building the ad is printed and the screen carries on without a
            // banner.
            e.printStackTrace();
        }
    }

    private void HideViews() {
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    /**
     * Reuses the confirm layout with Cancel hidden, so it works as a one-button message box.
     */
    private void InfoDialog(String header, String content) {
        final Dialog dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_conform);
        final Button yesBtn = dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button noBtn = dialog.findViewById(R.id.dialog_conform_btn_no);
        final TextView headerLbl = dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView contentLbl = dialog.findViewById(R.id.dialog_conform_txt_message);
        // The font is loaded again for every dialog because the shared field may not be set yet.
        robotoTypeface = Typeface.createFromAsset(context.getAssets(), LittlePrincessHelper.roboto_font_path);
        yesBtn.setTypeface(robotoTypeface);
        noBtn.setTypeface(robotoTypeface);
        headerLbl.setTypeface(robotoTypeface);
        contentLbl.setTypeface(robotoTypeface);
        headerLbl.setText(header);
        contentLbl.setText(content);
        yesBtn.setText("OK");
        noBtn.setText("Cancel");
        noBtn.setVisibility(View.GONE);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK sets a static helper flag and three stored booleans to true before refreshing
                // the list.
                LittlePrincessHelper.loaderFlag = true;
                prefs.setBooleanValue(StoredPreferencesValue.PREF_KEY_INTERNAL, true);
                prefs.setBooleanValue(StoredPreferencesValue.PREF_KEY_SDCARD, true);
                prefs.setBooleanValue(StoredPreferencesValue.PREF_KEY_DELETED, true);
                // Groups that remain after a delete are passed back through getFileListListener,
                // which rebuilds the header rows and the adapter. is_delete_perform makes the up
                // button go home later.
                if (duplicateDataList.size() > 0) {
                    getFileListListener(duplicateDataList);
                    LittlePrincessHelper.is_delete_perform = true;
                    dialog.dismiss();
                } else {
                    //close the result screen because there's no more data in screen
                    BackScreen();
                }

            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the user to confirm before FileDeleteAsync starts.
     */
    private void ConformDeleteDialog() {

        final Dialog dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_conform);
        final Button yesBtn = dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button noBtn = dialog.findViewById(R.id.dialog_conform_btn_no);
        final TextView headerLbl = dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView contentLbl = dialog.findViewById(R.id.dialog_conform_txt_message);
        robotoTypeface = Typeface.createFromAsset(context.getAssets(), LittlePrincessHelper.roboto_font_path);
        yesBtn.setTypeface(robotoTypeface);
        noBtn.setTypeface(robotoTypeface);
        headerLbl.setTypeface(robotoTypeface);
        contentLbl.setTypeface(robotoTypeface);
        headerLbl.setText("Delete");
        contentLbl.setText("Are you sure you want to delete selected file?");
        yesBtn.setText("Delete");
        noBtn.setText("Cancel");

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedCount comes from the adapter callback. With nothing selected, an error
                // toast is shown instead of starting the task.
                if (selectedCount > 0) {
                    fileDeleteTask = new FileDeleteAsync();
                    fileDeleteTask.execute();
                    dialog.dismiss();
                } else {
                    String msg = DuplicateResultActivity.this.getString(R.string.err_delete);
                    LittlePrincessClass.ShowErrorToast(DuplicateResultActivity.this, msg);
                }
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * On SD card available will show the directory selection dialog.
     */
    private void SDCardGrantPermissionDialog() {
        // Not cancelable by touch or back, so the user must choose grant or close. Closing deletes
        // nothing.
        final Dialog dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_permission);
        TextView headerLbl = dialog.findViewById(R.id.grant_lbl_header);
        headerLbl.setTypeface(appTypeface);

        RelativeLayout closeRL = dialog.findViewById(R.id.grant_rel_close);
        TextView titleTxt = dialog.findViewById(R.id.grant_txt_title);
        TextView contentTxt = dialog.findViewById(R.id.grant_txt_content);
        Button grantBtn = dialog.findViewById(R.id.grant_btn_access);

        titleTxt.setTypeface(appTypeface);
        contentTxt.setTypeface(appTypeface);
        grantBtn.setTypeface(appTypeface);

        grantBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the folder picker. Its result is handled in onActivityResult, which
                // starts the delete without the confirm dialog.
                StorageAccessFramework();
                dialog.dismiss();
            }
        });
        closeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Will call the storage access framework
     */
    private void StorageAccessFramework() {
        // ACTION_OPEN_DOCUMENT_TREE lets the user pick a folder tree. The chosen tree URI comes
        // back to onActivityResult under request code 0.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, storageAccessRequestCode);
    }

    /**
     * Initializing the views from layout and used
     */
    private void init() {

        // context is set first because the fonts, dialogs and scan task below all use it.
        context = this;

        // Both fonts are loaded before setupActionbar, which applies appTypeface to the toolbar
        // title.
        robotoTypeface = Typeface.createFromAsset(getAssets(), LittlePrincessHelper.roboto_font_path);
        appTypeface = Typeface.createFromAsset(getAssets(), LittlePrincessHelper.app_font_path);

        //initialize and set actionbar
        setupActionbar();

        noDataText = findViewById(R.id.txt_no_data);
        noDataText.setTypeface(appTypeface);

        totalText = findViewById(R.id.duplicate_txt_total);
        totalText.setTypeface(appTypeface);

        fileNameText = findViewById(R.id.duplicate_txt_filename);
        fileNameText.setTypeface(appTypeface);

        buttonsLayout = findViewById(R.id.duplicate_rel_buttons);

        deleteText = findViewById(R.id.duplicate_txt_delete);
        deleteText.setTypeface(appTypeface);

        recyclerView = findViewById(R.id.duplicate_result_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Row heights vary with the header and file rows, so the fixed-size flag is off.
        recyclerView.setHasFixedSize(false);

        loadingIndicator = findViewById(R.id.av_loading);

        //Initial visibility
        loadingIndicator.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);
        fileNameText.setVisibility(View.VISIBLE);
        // Starts the delete bar at zero files with an empty size until the adapter reports a
        // selection.
        deleteText.setText(getString(R.string.delete_info, 0, ""));
        totalText.setText(getString(R.string.scanning_wait));

        //intent for file/folder
        Bundle bundle = getIntent().getExtras();
        // prefs must exist before the click listener, the delete task or onActivityResult read it.
        StoredPreferencesValue.initializeInstance(context);
        prefs = StoredPreferencesValue.getInstance();

        if (bundle != null) {
            int scanType = bundle.getInt(LittlePrincessHelper.SCAN_CALL_TYPE);
            // IMPLICIT means the scan runs on this screen. Any other type expects a marshalled
            // ScanResultModel in RESULT_DATA.
            if (scanType == AppUtils.ScanCallType.IMPLICIT.getCallType()) {
                selectedFlags = bundle.getBooleanArray(LittlePrincessHelper.SCAN_VALUE);
                //not allowing to sleep
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                showProgressBar();

                findDuplicatesTask = new FindDuplicatesAsync(context, selectedFlags, scanType);
                // The task reports progress names and the final groups back through this
                // activity's listener methods.
                findDuplicatesTask.SetFileListReadListener(this);
                findDuplicatesTask.execute();

            } else {
                byte[] array = bundle.getByteArray(LittlePrincessHelper.RESULT_DATA);
                // toParcelable rebuilds the model from the bytes. A null result leaves the screen
                // in its loading state.
                ScanResultModel scanResult = AppUtils.toParcelable(array, ScanResultModel.CREATOR);
                if (scanResult != null) {
                    getFileListListener(scanResult.getScanListDatas());
                }

            }
        }

        buttonsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tree URI saved by an earlier grant, or an empty string if none was ever granted.
                String storageAccessUri = prefs.getValue(StoredPreferencesValue.PREF_KEY_STORAGE_ACCESS, "");
                //check file selection and delete the selected file

                if (selectedBytes > 0) {

                    // With an SD card present and no tree grant yet, API 21 and up ask for folder
                    // access first. Older versions go straight to the confirm dialog.
                    if (sdCardAvailable && storageAccessUri.isEmpty()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            //show dialog to grant permission for sdcard
                            SDCardGrantPermissionDialog();
                        } else {
                            ConformDeleteDialog();
                        }
                    } else {
                        //show dialog for conformation to delete the content
                        ConformDeleteDialog();
                    }
                } else {
                    LittlePrincessClass.ShowInfoToast(DuplicateResultActivity.this, "Please select atleast 1 file for delete!");
                }
            }
        });

    }

    /**
     * sets the layout, initializes the views and checks for an SD card
     */
    private void setView() {
        // The layout must be set before init calls findViewById, and CheckSDCardAvailable needs
        // the context that init sets.
        setContentView(R.layout.activity_duplicate_result);
        init();
        CheckSDCardAvailable();
    }

    /**
     * checking SD card availability
     */
    private void CheckSDCardAvailable() {
        // Index 0 is treated as primary storage. Any later path that lacks the OTG prefix marks an
        // SD card; for example, two paths where the second has no OTG prefix sets the flag. The
        // flag is never reset to false here.
        ArrayList<String> storage_paths = FinderAppManager.getStorageDirectories(context);
        if (storage_paths.size() > 1) {
            for (int i = 1; i < storage_paths.size(); i++) {
                if (!storage_paths.get(i).contains(LittlePrincessHelper.PREFIX_OTG)) {
                    sdCardAvailable = true;
                }
            }
        }
    }

    /**
     * Setup Actionbar
     */
    private void setupActionbar() {
        // The title is shown in a custom TextView with the app font, so the built-in title is
        // hidden. The up arrow arrives as android.R.id.home.
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(appTypeface);
        toolbarTitle.setText("Duplicate Files");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * show/hide the menu
     *
     * @param visible - true/false for visible and invisible
     */
    public void showOverflowMenu(boolean visible) {
        // optionsMenu stays null until onCreateOptionsMenu runs, so calls made before then have no
        // effect.
        if (optionsMenu != null) {
            optionsMenu.setGroupVisible(R.id.main_menu_group, visible);
        }
    }

    /**
     * start and show the indeterminant progress bar
     */
    public void showProgressBar() {
        // Also called before the scan starts, although init has already shown the indicator.
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * dismiss and hide the indeterminant progress bar
     */
    public void dismissProgressBar() {
        loadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Called once with raw groups from the scan, the intent or a finished delete. Every view is
     * hidden first and only the ones that fit the result are shown again.
     */
    @Override
    public void getFileListListener(ArrayList<DuplicateFilesData> duplicateDataArrayList) {
        showOverflowMenu(true);
        duplicateDataList = duplicateDataArrayList;
        dismissProgressBar();
        fileNameText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);
        // An empty list skips the summary and shows the no-duplicates text, with the buttons left
        // hidden.
        if (duplicateDataList.size() > 0) {

            DuplicateFilesData fileData = new DuplicateFilesData();

            long imageLength = 0;
            long audioLength = 0;
            long videoLength = 0;
            long docLength = 0;
            long otherLength = 0;
            long totalLength = 0;
            int imageCount = 0;
            int audioCount = 0;
            int videoCount = 0;
            int docCount = 0;
            int otherCount = 0;

            int imageStartingPos = 0;
            int audioStartingPos = 0;
            int videoStartingPos = 0;
            int docStartingPos = 0;
            int otherStartingPos = 0;

            // As the data is grouped already, we need just the
            // group first files length
            // We will calculate the file type wise consolidated data

            for (int i = 0; i < duplicateDataList.size(); i++) {
                switch (duplicateDataList.get(i).getType()) {
                    case 1:
                        // A type's header position is the index of its first group, recorded while
                        // that type's count is still zero.
                        if (imageCount == 0) {
                            imageStartingPos = i;
                        }
                        // The bytes freed by a group are its total length minus its first file.
                        // For example, three 2 MB copies with length 6 MB add 4 MB here, and the
                        // next line adds 2 copies.
                        imageLength += (duplicateDataList.get(i).getLength() - duplicateDataList.get(i).getFileListInfos().get(0).getLength());
                        imageCount += (duplicateDataList.get(i).getFileListInfos().size() - 1);
                        break;
                    case 2:
                        if (audioCount == 0) {
                            audioStartingPos = i;
                        }
                        audioLength += (duplicateDataList.get(i).getLength() - duplicateDataList.get(i).getFileListInfos().get(0).getLength());
                        audioCount += (duplicateDataList.get(i).getFileListInfos().size() - 1);
                        break;
                    case 3:
                        if (videoCount == 0) {
                            videoStartingPos = i;
                        }
                        videoLength += (duplicateDataList.get(i).getLength() - duplicateDataList.get(i).getFileListInfos().get(0).getLength());
                        videoCount += (duplicateDataList.get(i).getFileListInfos().size() - 1);
                        break;
                    case 4:
                        if (docCount == 0) {
                            docStartingPos = i;
                        }
                        docLength += (duplicateDataList.get(i).getLength() - duplicateDataList.get(i).getFileListInfos().get(0).getLength());
                        docCount += (duplicateDataList.get(i).getFileListInfos().size() - 1);
                        break;
                    case 5:
                        if (otherCount == 0) {
                            otherStartingPos = i;
                        }
                        otherLength += (duplicateDataList.get(i).getLength() - duplicateDataList.get(i).getFileListInfos().get(0).getLength());
                        otherCount += (duplicateDataList.get(i).getFileListInfos().size() - 1);
                        break;
                }

                // Types outside 1 to 5 get no header but still count toward totalLength, though
                // not toward fileCount.
                totalLength += (duplicateDataList.get(i).getLength() - duplicateDataList.get(i).getFileListInfos().get(0).getLength());
            }

            int fileCount = imageCount + audioCount + videoCount + docCount + otherCount;

            // Headers go in the order image, audio, video, doc, other. Each insert shifts every
            // later type's start index by one, which is correct when the groups are ordered by
            // type in that same order.
            if (imageCount > 0) {
                fileData = new DuplicateFilesData();
                fileData.setType(AppUtils.FileType.IMAGE.getFileType());
                fileData.setLength(imageLength);
                fileData.setCount(imageCount);
                // Header rows carry an empty file list. The delete loop later removes them because
                // they have one file or fewer.
                fileData.setFileListInfos(new ArrayList<FileListInfo>());
                fileData.setIsHeaderSection(true);
                duplicateDataList.add(imageStartingPos, fileData);

                // Example: with groups [img, img, audio, doc] the audio start moves from 2 to 3,
                // then the audio header's own insert moves the doc start from 4 to 5.
                audioStartingPos++;
                videoStartingPos++;
                docStartingPos++;
                otherStartingPos++;
            }

            if (audioCount > 0) {
                fileData = new DuplicateFilesData();
                fileData.setType(AppUtils.FileType.AUDIO.getFileType());
                fileData.setLength(audioLength);
                fileData.setCount(audioCount);
                fileData.setFileListInfos(new ArrayList<FileListInfo>());
                fileData.setIsHeaderSection(true);
                duplicateDataList.add(audioStartingPos, fileData);

                videoStartingPos++;
                docStartingPos++;
                otherStartingPos++;
            }

            if (videoCount > 0) {
                fileData = new DuplicateFilesData();
                fileData.setType(AppUtils.FileType.VIDEO.getFileType());
                fileData.setLength(videoLength);
                fileData.setCount(videoCount);
                fileData.setFileListInfos(new ArrayList<FileListInfo>());
                fileData.setIsHeaderSection(true);
                duplicateDataList.add(videoStartingPos, fileData);

                docStartingPos++;
                otherStartingPos++;
            }

            if (docCount > 0) {
                fileData = new DuplicateFilesData();
                fileData.setType(AppUtils.FileType.DOC.getFileType());
                fileData.setLength(docLength);
                fileData.setCount(docCount);
                fileData.setFileListInfos(new ArrayList<FileListInfo>());
                fileData.setIsHeaderSection(true);
                duplicateDataList.add(docStartingPos, fileData);

                otherStartingPos++;
            }

            if (otherCount > 0) {
                fileData = new DuplicateFilesData();
                fileData.setType(AppUtils.FileType.OTHER.getFileType());
                fileData.setLength(otherLength);
                fileData.setCount(otherCount);
                fileData.setFileListInfos(new ArrayList<FileListInfo>());
                fileData.setIsHeaderSection(true);
                duplicateDataList.add(otherStartingPos, fileData);
            }

            // A new adapter is built for every result, so any earlier checked state lives only in
            // the FileListInfo objects themselves.
            adapter = new DuplicateFilesAdapter(context, duplicateDataList);
            adapter.setFileListListener(this);
            recyclerView.setAdapter(adapter);
            // Shows the number of extra copies and their combined size, not the number of groups.
            totalText.setText(getString(R.string.duplicate_result, fileCount, AppUtils.bytes2String(totalLength)));

            // Called after the adapter is attached, so the selection totals match the new list.
            adapter.getDeleteListInfo();

            //visibility
            buttonsLayout.setVisibility(View.VISIBLE);
            totalText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // buttonsLayout and recyclerView stay hidden from the reset above.
            noDataText.setText(R.string.no_duplicates_found);
            noDataText.setVisibility(View.VISIBLE);
            totalText.setVisibility(View.GONE);

        }
    }

    @Override
    public void getFileNameListener(final String text) {
        fileNameText.setText(text);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // A cancelled picker does nothing. The delete button will show the grant dialog again,
        // since the stored URI is still empty.
        if (requestCode == storageAccessRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Uri treeUri = resultData.getData();
                // The tree URI is stored as a string and parsed again by the delete task for each
                // SD card file.
                prefs.setValue(StoredPreferencesValue.PREF_KEY_STORAGE_ACCESS, treeUri.toString());
                DuplicateResultActivity.this.grantUriPermission(DuplicateResultActivity.this.getPackageName(), treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The persistable grant keeps access after restarts, so later deletes skip the
                // picker.
                getContentResolver().takePersistableUriPermission(treeUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The delete starts straight away with the current selection, without the confirm
                // dialog.
                fileDeleteTask = new FileDeleteAsync();
                fileDeleteTask.execute();
            }
        }
    }

    /**
     * deletes the selected files and writes a delete history log
     */
    class FileDeleteAsync extends AsyncTask<Void, String, Void> {

        public final String image[] = new String[]{"image/*"};
        /**
         * Counts every checked file handled, whether or not it was removed. It drives the progress
         * label and percentage.
         */
        int deletedCount;

        /**
         * initialize the progress dialog while initializing the object
         */
        FileDeleteAsync() {
            // Built in the constructor, which runs on the UI thread from a click or
            // onActivityResult, so the dialog exists before onPreExecute shows it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getResources().getString(R.string.progress_deleting, ""));
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getResources().getString(R.string.alert_title));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            triggerDeleteFiles();
            return null;
        }

        /**
         * Deletes every checked file directly or, for the SD card, through the
         * Storage Access Framework, then reports the result to the handler.
         */
        private void triggerDeleteFiles() {
            //Log file for file deletion
            try {
                // mkdir creates only the last folder; the log is written under it.
                File sampleDir = new File(LittlePrincessHelper.APP_LOG_PATH);
                if (!sampleDir.exists()) {
                    sampleDir.mkdir();
                }
                // One timestamp names the log file and dates its header line.
                Long tsLong = System.currentTimeMillis();

                SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyy hh:mm a");
                File file = new File(sampleDir, "Log_" + tsLong + ".log");
                StringBuilder builder = new StringBuilder();
                builder.append("Duplicates Finder Delete History Log " + sdf.format(tsLong));
                deletedCount = 0;
                int freedCount = 0;
                // Reset so that the handler adds only this run's freed bytes to the stored total.
                recoveredSize = 0;
                for (int i = 0; i < duplicateDataList.size(); i++) {
                    ArrayList<FileListInfo> fileListInfoArrayList = duplicateDataList.get(i).getFileListInfos();
                    for (int j = 0; j < fileListInfoArrayList.size(); j++) {
                        FileListInfo fileInfo = duplicateDataList.get(i).getFileListInfos().get(j);
                        if (fileInfo.isChecked()) {
                            boolean fdelete = false;
                            File target = new File(fileInfo.getPath());
                            // Label shows handled over selected, for example 3/10.
                            progressDialog.setProgressNumberFormat(++deletedCount + "/" + selectedCount);
                            // Integer percentage, for example 3 of 8 gives 37. selectedCount must
                            // be above zero here.
                            publishProgress(fileInfo.getPath(), String.valueOf((deletedCount * 100 / selectedCount)));

                            // A file that is already gone counts as deleted, so it is logged and
                            // its size counted as recovered.
                            if (!target.exists()) {
                                fdelete = true;
                            } else if (target.delete()) {
                                fdelete = true;
                            } else {
                                //if OS is lower than lollipop
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    // Below Lollipop there is no tree access, so the plain delete
                                    // is simply tried again.
                                    fdelete |= target.delete();
                                } else {
                                    //SAF - check the file path with scope access URI to delete the file
                                    if (sdCardAvailable) {
                                        try {
                                            // Builds a document URI from the stored tree: its last
                                            // segment after "/document/", then the file path's
                                            // parts from index 3 joined by "%2F". Example:
                                            // "/storage/X/Music/a.mp3" splits into "", "storage",
                                            // "X", "Music", "a.mp3", so "Music%2Fa.mp3" is added
                                            // straight after the segment.
                                            Uri baseUri = Uri.parse(prefs.getValue(StoredPreferencesValue.PREF_KEY_STORAGE_ACCESS, ""));
                                            String[] baseSegs = baseUri.toString().split("\\/");
                                            String base = baseSegs[baseSegs.length - 1];
                                            String finalBase = "/document/" + base;
                                            String dname = target.getPath();
                                            String[] dirs = dname.split("\\/");
                                            for (int s = 3; s < dirs.length; s++) {
                                                if (s == dirs.length - 1) {
                                                    finalBase += dirs[s];
                                                } else {
                                                    finalBase += dirs[s] + "%2F";
                                                }
                                            }
                                            DocumentFile doc = DocumentFile.fromSingleUri(context, Uri.parse(baseUri.toString() + finalBase));
                                            // When the single document exists it is deleted
                                            // through the provider, and results are combined with
                                            // OR so any successful step counts.
                                            if (doc != null && doc.exists()) {
                                                fdelete |= doc.delete();
                                                if (fdelete) {
                                                    // After a provider delete, the tree is walked by
                                                    // name from path index 3 and any match still found
                                                    // is deleted, followed by a plain file delete.
                                                    DocumentFile rootFile = DocumentFile.fromTreeUri(context, Uri.parse(prefs.getValue(StoredPreferencesValue.PREF_KEY_STORAGE_ACCESS, "")));
                                                    String path = target.getPath();
                                                    String[] dirs1 = path.split("\\/");
                                                    int x = 3;
                                                    while (x < dirs1.length) {
                                                        // findFile returns null for a missing name, and
                                                        // every later lookup is then skipped.
                                                        if (rootFile != null) {
                                                            rootFile = rootFile.findFile(dirs1[x]);
                                                        }
                                                        x++;
                                                    }
                                                    if (rootFile != null && rootFile.exists()) {
                                                        fdelete |= rootFile.delete();
                                                    }
                                                    fdelete |= target.delete();
                                                }
                                            } else {
                                                // If the built URI finds nothing, a plain delete is
                                                // tried first, and the tree walk is used only if
                                                // that fails.
                                                fdelete |= target.delete();
                                                if (!fdelete) {
                                                    DocumentFile rootFile = DocumentFile.fromTreeUri(context, Uri.parse(prefs.getValue(StoredPreferencesValue.PREF_KEY_STORAGE_ACCESS, "")));
                                                    String path = target.getPath();
                                                    String[] dirs1 = path.split("\\/");
                                                    int x = 3;
                                                    while (x < dirs1.length) {
                                                        if (rootFile != null) {
                                                            rootFile = rootFile.findFile(dirs1[x]);
                                                        }
                                                        x++;
                                                    }
                                                    if (rootFile != null && rootFile.exists()) {
                                                        fdelete |= rootFile.delete();
                                                    }
                                                    fdelete |= target.delete();

                                                }
                                            }
                                        } catch (Exception e) {
                                            // Any error while building or using the URIs falls
                                            // back to a plain delete.
                                            fdelete |= target.delete();
                                        }
                                    } else {
                                        fdelete |= target.delete();
                                    }
                                }
                            }
                            if (fdelete) {
                                try {
                                    // The media-scanner broadcast for the file's URI asks the
                                    // system to rescan that path so media lists drop it. Failures
                                    // are ignored.
                                    Intent rescanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                    Uri contentUri = Uri.fromFile(target);
                                    rescanIntent.setData(contentUri);
                                    DuplicateResultActivity.this.sendBroadcast(rescanIntent);
                                } catch (Exception ignore) {

                                }

                                // Only deleted files are written to the log and counted toward
                                // freedCount and recoveredSize.
                                builder.append("\n--------------------------------------------------------------");
                                builder.append("\nName : " + fileInfo.getName());
                                builder.append("\nPath : " + fileInfo.getPath());
                                builder.append("\nSize : " + AppUtils.bytes2String(fileInfo.getLength()));
                                builder.append("\nType : " + fileInfo.getExtension());
                                freedCount++;
                                recoveredSize += fileInfo.getLength();
                            }
                            // The handled entry is removed whether or not the delete worked, and
                            // its bytes leave the group's length. Stepping j back keeps the next
                            // entry from being skipped after the list shifts left.
                            duplicateDataList.get(i).setLength(duplicateDataList.get(i).getLength() - fileInfo.getLength());
                            duplicateDataList.get(i).getFileListInfos().remove(j);
                            j--;
                        }
                    }
                    // Groups left with one file or none are no longer duplicates and are dropped,
                    // and so are the header rows. Stepping i back stops the next group being
                    // skipped.
                    if (duplicateDataList.get(i).getFileListInfos().size() <= 1) {
                        //remove the data
                        duplicateDataList.remove(i);
                        i--;
                    }
                }

                builder.append("\n--------------------------------------------------------------");
                // From here selectedCount means files freed, the number the handler shows.
                selectedCount = freedCount;
                sizeText = AppUtils.bytes2String(recoveredSize);

                try {
                    // The log is written once after the loop, so a crash mid-loop leaves no log.
                    FileWriter filewriter = new FileWriter(file);
                    filewriter.append(builder.toString());
                    filewriter.flush();
                    filewriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A log write failure posts 99, then execution continues and also posts 0
                    // below.
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any other error posts only 99 and returns, so no summary appears and the list is
                // not rebuilt.
                data_handler.sendMessage(data_handler.obtainMessage(99));
                return;
            }

            data_handler.sendMessage(data_handler.obtainMessage(0));
        }

        /**
         * get the recursive file path with start folder. support for sub-directories
         */
        public DocumentFile recursiveFindFile(DocumentFile parentDir, String fileName) {
            for (DocumentFile file : parentDir.listFiles()) {
                if (file.isDirectory()) {
                    DocumentFile obj = recursiveFindFile(file, fileName);
                    if (obj != null) {
                        return obj;
                    }
                }

                if (file.isFile()) {
                    if (fileName.equals(file.getName())) {
                        return file;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground. The platform message view is styled to
            // hold long paths in up to three lines, cut in the middle.
            progressDialog.show();
            try {
                TextView view = progressDialog.findViewById(android.R.id.message);
                view.setMaxLines(3);
                view.setTypeface(appTypeface);
                view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                view.setGravity(Gravity.CENTER);
            } catch (Exception e) {
                // If the message view cannot be found, the default style is kept.
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Nothing is done here; the end of the work is reported through data_handler instead.
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The first update switches the dialog from spinning to a 0 to 100 bar. values[0] is
            // the path and values[1] the percentage.
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage(getResources().getString(R.string.progress_deleting, values[0]));
            progressDialog.setMax(100);
            progressDialog.setProgress(Integer.valueOf(values[1]));
        }
    }

    @Override
    public void setDeleteListInfo(int count, long size) {
        selectedCount = count;
        recoveredSize = size;
        sizeText = String.valueOf(size);
        if (size > 0) {
            sizeText = AppUtils.bytes2String(size);
        }
        selectedBytes = size;
        deleteText.setText(getString(R.string.delete_info, count, sizeText));
    }


    @Override
    public void onBackPressed() {
        // The system back press always ends with BackScreen, even after a delete, unlike the up
        // button.
        super.onBackPressed();
        BackScreen();
    }

    /**
     * leaves the screen, going to the home screen after a delete
     */
    private void LeaveScreen() {
        // is_delete_perform is set when the user accepts the delete summary, so the home screen is
        // rebuilt rather than the previous screen reused.
        if (LittlePrincessHelper.is_delete_perform) {
            HomeScreen();
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        // cancel(true) also interrupts a running scan, so it does not go on reporting to a
        // finished screen.
        if (findDuplicatesTask != null) {
            findDuplicatesTask.cancel(true);
        }
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void HomeScreen() {
        // The stored home instance is finished before a new one starts, so only one copy stays in
        // the back stack.
        if (File_Detail_Selection_Activity.home_activity != null) {
            File_Detail_Selection_Activity.home_activity.finish();
        }
        if (findDuplicatesTask != null) {
            findDuplicatesTask.cancel(true);
        }
        startActivity(new Intent(DuplicateResultActivity.this, File_Detail_Selection_Activity.class));
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs once here; ads are handled in onResume because activity is assigned
        // there.
        setView();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // activity must be set before AdMobConsent, which passes it to the consent process and
            // the AdView.
            activity = this;
           AdMobConsent();
        } catch (Exception e) {
            // Any exception from resuming or loading ads is swallowed.
            e.toString();
        }
    }

    // Adaptive Banner Ad Size
    private AdSize getAdSize() {
        // The adaptive banner needs the width in dp: pixels divided by density, for example 1080
        // px at density 2.75 gives 392.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        // Kept so showOverflowMenu can show or hide the selection group.
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //home press action
            case android.R.id.home:
                LeaveScreen();
                break;
            // Checks every file in every group, including the first, so whole groups can be
            // removed.
            case R.id.action_selectAll:
                if (duplicateDataList != null && duplicateDataList.size() > 0) {
                    //loop through each data
                    for (int i = 0; i < duplicateDataList.size(); i++) {
                        //get fileInfo
                        ArrayList<FileListInfo> fileListInfos = duplicateDataList.get(i).getFileListInfos();
                        //loop through file info
                        for (int j = 0; j < fileListInfos.size(); j++) {
                            fileListInfos.get(j).setChecked(true);
                        }
                    }
                }
                break;
            // Leaves the first file of each group unchecked and checks the rest. Header rows have
            // empty lists and are not affected.
            case R.id.action_selectAllExceptFirst:
                if (duplicateDataList != null && duplicateDataList.size() > 0) {
                    //loop through each data
                    for (int i = 0; i < duplicateDataList.size(); i++) {
                        //get fileInfo
                        ArrayList<FileListInfo> fileListInfos = duplicateDataList.get(i).getFileListInfos();
                        //loop through file info
                        for (int j = 0; j < fileListInfos.size(); j++) {
                            fileListInfos.get(j).setChecked(false);
                            if (j > 0) {
                                fileListInfos.get(j).setChecked(true);
                            }
                        }
                    }
                }
                break;
            // Checks every file except the last one in each group.
            case R.id.action_selectAllExceptLast:
                if (duplicateDataList != null && duplicateDataList.size() > 0) {
                    //loop through each data
                    for (int i = 0; i < duplicateDataList.size(); i++) {
                        //get fileInfo
                        ArrayList<FileListInfo> fileListInfos = duplicateDataList.get(i).getFileListInfos();
                        //loop through file info
                        for (int j = 0; j < fileListInfos.size(); j++) {
                            fileListInfos.get(j).setChecked(true);
                            if (j == fileListInfos.size() - 1) {
                                fileListInfos.get(j).setChecked(false);
                            }
                        }
                    }
                }
                break;
            case R.id.action_deSelectAll:
                if (duplicateDataList != null && duplicateDataList.size() > 0) {
                    //loop through each data
                    for (int i = 0; i < duplicateDataList.size(); i++) {
                        //get fileInfo
                        ArrayList<FileListInfo> fileListInfos = duplicateDataList.get(i).getFileListInfos();
                        //loop through file info
                        for (int j = 0; j < fileListInfos.size(); j++) {
                            fileListInfos.get(j).setChecked(false);
                        }
                    }
                }
                break;
        }

        // A non-empty list means getFileListListener has already created the adapter, so it can be
        // refreshed and its selection totals reported again.
        if (duplicateDataList != null && duplicateDataList.size() > 0) {
            adapter.setDataList(duplicateDataList);
            adapter.notifyDataSetChanged();
            adapter.getDeleteListInfo();
        }

        return super.onOptionsItemSelected(item);
    }

}
