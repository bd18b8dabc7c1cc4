/*
 * Runs the app's home screen: it builds the view, asks for storage access, measures how much space
 * each file category takes on device storage and shows those sizes, and manages a native ad and
 * the exit flow. onCreate calls setview, which ends in GetSizesProcess; that finds the storage
 * roots and hands the internal root to StorageAnalyser, which either starts an AnalyseStorageAsync
 * task or replays cached sizes. Either way the five sizes reach getAnalyseResultListener, which
 * caches them as comma-separated text in preferences and fills the size labels. The static
 * loaderFlag lets that measuring pass run only after something has set it again, which setview and
 * a storage-permission grant both do. onResume decides from stored flags whether to load an ad and
 * onPause destroys it, so each return to the screen loads a fresh one.
 */
package com.ixdetix.duplicates.clean.nb;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixdetix.duplicates.clean.nb.app.FinderAppManager;
import com.ixdetix.duplicates.clean.nb.firebase.EveningNotifyService;
import com.ixdetix.duplicates.clean.nb.firebase.MorningNotifyService;
import com.ixdetix.duplicates.clean.nb.firebase.ReBootReceiver;
import com.ixdetix.duplicates.clean.nb.scanning.AnalyseStorageAsync;
import com.ixdetix.duplicates.clean.nb.utils.AppUtils;
import com.ixdetix.duplicates.clean.nb.utils.StoredPreferencesValue;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rb.exit.nativelibrary.MyExitView;

/**
 * Acts as the listener of its own AnalyseStorageAsync task, so scan results come back through
 * getAnalyseResultListener.
 */
public class Home_New_Activity extends AppCompatActivity implements AnalyseStorageAsync.AnalyseStorageListener  {

    // permission request code
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Static reference to the current home instance, passed to the consent and exit-dialog
     * helpers; onDestroy clears it only while it still points at that instance.
     */
    public static Activity home_activity;

    RelativeLayout audioLayout, imageLayout, videoLayout, documentLayout, otherLayout, fullScanLayout, settingLayout, adLayout;

    TextView audioLabel, imageLabel, videoLabel, documentLabel, otherLabel, fullScanLabel, titleText;
    TextView audioSizeText, imageSizeText, videoSizeText, documentSizeText, otherSizeText, fullScanSizeText;

    Animation buttonPushAnimation;
    int menuNormalRes, menuPressRes;

    /**
     * Reset together by ClearAll once the scan screen has been opened.
     */
    boolean audioScanned = false, imageScanned = false, videoScanned = false,
            documentScanned = false, otherScanned = false, fullScanned = false;

    Typeface robotoTypeface;
    Typeface appTypeface;


    StoredPreferencesValue preferences;

    // context
    Context context;

    /**
     * Storage roots from FinderAppManager; entry 0 is taken as internal storage and the rest are
     * sorted into the OTG and SD card paths.
     */
    ArrayList<String> storageDirectories = new ArrayList<>();

    AnalyseStorageAsync storageAnalyser;

    /**
     * Selects which storage slot StorageAnalyser scans and which branch getAnalyseResultListener
     * uses to cache the result; the shown code only ever sets it to the internal slot.
     */
    int storageIndex = 0;

    /**
     * The storage slots that StorageAnalyser and getAnalyseResultListener switch on.
     */
    final int internalStorageIndex = 0;
    final int otgStorageIndex = 2;
    final int sdcardStorageIndex = 1;
    boolean homeVisible = false;

    /**
     * Stay empty until GetSizesProcess fills them from the storage root list.
     */
    String internalPath = "", otgPath = "", sdcardPath = "";
    /**
     * Rendered through Html.fromHtml so the two words of the title get different colours.
     */
    String title_html = "<font color=#ffffff>Duplicate File</font> <font color=#ffa000>Scanner</font>";


    RelativeLayout scanLayout;
    TextView scanLabel;


    // native ad data source
    UnifiedNativeAd nativeAd;
    /**
     * Kept so onPause and onDestroy can release the ad and stop it from outliving the screen.
     */
    AdRequest adRequest;

    /**
     * Called from every onResume. Ads are hidden when ad removal is set or the device is offline.
     * An EEA user without a stored consent is sent to the consent process and nothing is loaded
     * here. In every other case the ad loads only when the store-users flag is true; otherwise the
     * ad area is hidden.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) == false){
            if (eu_consent_Class.isOnline(this) == true){
                if(FastSave.getInstance().getBoolean("EEA_USER", false) == true){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false) == false){
                        eu_consent_Class.DoConsentProcess(this, home_activity);
                    }else {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false) == true){
                            LoadAd();
                        }else {
                            Hide_Only_Ad_Layout();
                        }
                    }
                }else{
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false) == true){
                        LoadAd();
                    }else {
                        Hide_Only_Ad_Layout();
                    }
                }
            }else {
                Hide_Ad_Layout();
            }
        }else {
            Hide_Ad_Layout();
        }
    }


    /**
     * Called right after the scan screen is started, so the home screen begins with no category
     * marked as scanned.
     */
    private void ClearAll() {
        audioScanned = false;
        imageScanned = false;
        videoScanned = false;
        documentScanned = false;
        otherScanned = false;
        fullScanned = false;

    }

    /**
     * Runs only while LittlePrincessHelper.loaderFlag is true and clears it at once, so repeated
     * calls do nothing until setview or a permission grant sets it again.
     */
    private void GetSizesProcess() {

        homeVisible = false;

        if (LittlePrincessHelper.loaderFlag) {

            LittlePrincessHelper.loaderFlag = false;

            // get storage directories...

            storageDirectories = FinderAppManager.getStorageDirectories(context);

            // get(0) needs the root list to hold at least one entry.
            internalPath = storageDirectories.get(internalStorageIndex);

            // StorageAnalyser runs here, before the OTG and SD card paths below are assigned, so
            // it reads only internalPath.
            storageIndex = internalStorageIndex;
            StorageAnalyser();

            if (storageDirectories.size() > 1) {


                // Each extra root containing the OTG prefix becomes otgPath and any other becomes
                // sdcardPath; when there are several of one kind, the last one in the list wins.
                for (int i = 1; i < storageDirectories.size(); i++) {


                    if (storageDirectories.get(i).contains(LittlePrincessHelper.PREFIX_OTG)) {
                        otgPath = storageDirectories.get(i);
                    } else {
                        sdcardPath = storageDirectories.get(i);
                    }

                }

            }

        }

    }


    /**
     * Both hide helpers do the same thing: look up the ad container and collapse it with GONE so
     * it takes no space.
     */
    private void Hide_Ad_Layout(){
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    private void Hide_Only_Ad_Layout(){
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }





    /**
     * Shows the ad container before the request starts, so the area is in place when the loaded ad
     * is attached; any exception while setting up is only printed.
     */
    private void LoadAd() {
        try {
            adLayout = findViewById(R.id.ad_layout);
            adLayout.setVisibility(View.VISIBLE);

            LoadUnifiedNativeAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an AdLoader for the native unit id. When an ad arrives, a fresh native_ad_unified
     * view is inflated, filled, and put in place of whatever native_ad_layout held before. A
     * failed load is only logged, and the container stays visible and empty.
     */
    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, eu_consent_Helper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });
        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();


        // The AdMob "npa" = "1" extra asks for non-personalized ads; it is attached only when
        // SHOW_NON_PERSONALIZE_ADS is stored as true, and a plain request is sent otherwise.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false) == true) {
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        adLoader.loadAd(adRequest);
    }


    /**
     * Stores the ad in the field so the lifecycle methods can destroy it later. The asset views
     * are registered first and setNativeAd is called last, after every registered view has been
     * filled.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        this.nativeAd = nativeAd;

        // The video-end callback only forwards to the default behaviour.
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Register the asset views with the native ad view.
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        //Some assets are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        //These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // These final settings override the checks above: star rating and advertiser end up
        // visible even when the ad has none, and store and price are always hidden.
        adView.getBodyView().setVisibility(View.VISIBLE);
        adView.getStarRatingView().setVisibility(View.VISIBLE);
        adView.getAdvertiserView().setVisibility(View.VISIBLE);

        adView.getStoreView().setVisibility(View.GONE);
        adView.getPriceView().setVisibility(View.GONE);


        adView.setNativeAd(nativeAd);
    }

    /**
     * Does nothing when read access is already granted. addPermission returns false when the
     * permission is missing and no rationale is due; in that case an OK/Cancel dialog is shown and
     * only OK sends the request. When a rationale is due, the request goes out directly. The
     * result comes back to onRequestPermissionsResult under REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS.
     */
    private void READ_EXTERNAL_STORAGE_REQUEST_PERMISSION() {
        List<String> permissionsNeeded = new ArrayList<>();

        final List<String> permissionsToRequest = new ArrayList<>();


        if (!addPermission(permissionsToRequest, android.Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Storage");


        if (permissionsToRequest.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                // With a single missing permission the message is just "You need to grant access
                // to Storage"; further names would be joined with commas.
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(Home_New_Activity.this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
                return;
            }
            ActivityCompat.requestPermissions(Home_New_Activity.this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
    }


    /**
     * Enables the reboot receiver component at runtime without killing the app, then starts the
     * morning and evening services; setview calls this only when ad removal is not set.
     */
    private void RegisterServices() {
        ComponentName receiver = new ComponentName(this, ReBootReceiver.class);
        PackageManager pm = this.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent firstServiceIntent = new Intent(this, MorningNotifyService.class);
        startService(firstServiceIntent);
        Intent secondServiceIntent = new Intent(this, EveningNotifyService.class);
        startService(secondServiceIntent);
    }

    private void ScanScreen() {
        // The scan flags are reset after startActivity, once the selection screen has been
        // launched.
        Intent intent = new Intent(Home_New_Activity.this, File_Detail_Selection_Activity.class);
        startActivity(intent);
        ClearAll();
    }

    /**
     * Opens settings with a fade transition instead of the default slide.
     */
    private void SettingScreen() {
        Intent intent = new Intent(Home_New_Activity.this, SettingsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Cancels any task still running before starting a new one, so only the latest task reports to
     * this listener. The OTG slot falls to default and starts nothing.
     */
    private void StorageAnalyser() {

        if (storageAnalyser != null) {

            storageAnalyser.cancel(true);

        }

        storageAnalyser = new AnalyseStorageAsync(context);

        storageAnalyser.SetAnalyseStorageListener(this);

        switch (storageIndex) {
            case internalStorageIndex:

                // The flag true means "scan now"; getAnalyseResultListener sets it false after a
                // result, so later calls reuse the cached text. An empty cache also forces a scan.
                if (preferences.getBooleanValue(StoredPreferencesValue.PREF_KEY_INTERNAL, true)) {
                    storageAnalyser.execute(internalPath);

                } else {

                    String values = preferences.getValue(StoredPreferencesValue.PREF_KEY_INTERNAL_VALUE, "");
                    if (values.isEmpty()) {
                        storageAnalyser.execute(internalPath);
                    } else {
                        // Cached text "10,20,30,40,50" becomes {10, 20, 30, 40, 50} and is passed
                        // straight to the result handler, with no background task. Fewer than five
                        // parts leave the remaining slots at 0. More than five parts throw
                        // ArrayIndexOutOfBoundsException, and a non-numeric part throws
                        // NumberFormatException.
                        String[] sizes = values.split(",");
                        long[] sizeValues = new long[5];
                        for (int i = 0; i < sizes.length; i++) {
                            sizeValues[i] = Long.valueOf(sizes[i]);
                        }
                        getAnalyseResultListener(sizeValues);
                    }


                }
                break;

            case sdcardStorageIndex:

                if (preferences.getBooleanValue(StoredPreferencesValue.PREF_KEY_SDCARD, true)) {
                    storageAnalyser.execute(sdcardPath);

                } else {

                    // Same cache-or-scan rule as the internal slot, using the SD card keys and
                    // path.
                    String values = preferences.getValue(StoredPreferencesValue.PREF_KEY_SDCARD_VALUE, "");
                    if (values.isEmpty()) {
                        storageAnalyser.execute(sdcardPath);
                    } else {
                        String[] sizes = values.split(",");
                        long[] sizeValues = new long[5];
                        for (int i = 0; i < sizes.length; i++) {
                            sizeValues[i] = Long.valueOf(sizes[i]);
                        }
                        getAnalyseResultListener(sizeValues);
                    }


                }
                break;

            default:
                break;
        }
    }

    /**
     * Adds the permission to the list whenever it is not granted. Returns false only when it is
     * missing and no rationale is due; it returns true when the permission is granted or a
     * rationale should be shown.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(Home_New_Activity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Home_New_Activity.this, permission))
                return false;
        }
        return true;
    }


    /**
     * Order matters here: the size labels and preferences must exist before GetSizesProcess runs
     * last, because a cached result is delivered synchronously and writes straight into the
     * labels.
     */
    private void setview() {
        setContentView(R.layout.activity_home_new);

        context = Home_New_Activity.this;

        homeVisible = true;

        titleText = findViewById(R.id.title_top);
        titleText.setText(Html.fromHtml(title_html));

        home_activity = Home_New_Activity.this;

        // Prepares the exit screen that onBackPressed may open later.
        MyExitView.init(Home_New_Activity.this);

        LittlePrincessHelper.is_delete_perform = false;

        home_activity = this;
        buttonPushAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        menuNormalRes = R.drawable.home_menu_normal;
        menuPressRes = R.drawable.home_menu_press;


        ///****** Runtime Permission ******//
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            READ_EXTERNAL_STORAGE_REQUEST_PERMISSION();
        }

        home_activity = Home_New_Activity.this;
        MyExitView.init(Home_New_Activity.this);

        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) == false) {
            RegisterServices();
        }



        // getting preference
        preferences = AppUtils.getPerferencesInstance(context);

        // Forcing both flags true makes the next StorageAnalyser call rescan rather than reuse
        // cached sizes.
        preferences.setBooleanValue(StoredPreferencesValue.PREF_KEY_INTERNAL, true);
        preferences.setBooleanValue(StoredPreferencesValue.PREF_KEY_SDCARD, true);

        // setting loader flag
        LittlePrincessHelper.loaderFlag = true;

        ///******** Roboto Google Font ********///
        robotoTypeface = Typeface.createFromAsset(getAssets(), LittlePrincessHelper.roboto_font_path);


        ///******** getting special App Font ********///
        appTypeface = Typeface.createFromAsset(getAssets(), LittlePrincessHelper.app_font_path);


        // setting all paths
        LittlePrincessHelper.APP_BASE_PATH = LittlePrincessClass.getBasePath(this);
        // Log directory is the base path plus the platform separator plus LOG_DIR.
        LittlePrincessHelper.APP_LOG_PATH = LittlePrincessHelper.APP_BASE_PATH+File.separator+LittlePrincessHelper.LOG_DIR;

        // initializing store preference value class
        StoredPreferencesValue.initializeInstance(context);

        // getting instance of stored preference value class
        preferences = StoredPreferencesValue.getInstance();


        //******* fetching layouts *******//

        settingLayout = findViewById(R.id.rel_setting);
        audioLayout = findViewById(R.id.home_rel_audio);
        imageLayout = findViewById(R.id.home_rel_image);
        videoLayout = findViewById(R.id.home_rel_video);
        documentLayout = findViewById(R.id.home_rel_doc);
        otherLayout = findViewById(R.id.home_rel_other);
        fullScanLayout = findViewById(R.id.home_rel_fullscan);


        //******* fetching Labels *******//

        audioLabel = findViewById(R.id.home_txt_audio);
        imageLabel = findViewById(R.id.home_txt_image);
        videoLabel = findViewById(R.id.home_txt_video);
        documentLabel = findViewById(R.id.home_txt_document);
        otherLabel = findViewById(R.id.home_txt_other);
        fullScanLabel = findViewById(R.id.home_txt_fullscan);

        audioLabel.setTypeface(robotoTypeface);
        imageLabel.setTypeface(robotoTypeface);
        videoLabel.setTypeface(robotoTypeface);
        documentLabel.setTypeface(robotoTypeface);
        otherLabel.setTypeface(robotoTypeface);
        fullScanLabel.setTypeface(robotoTypeface);


        //******* fetching storage sizes *******//

        audioSizeText = findViewById(R.id.home_txt_audiosize);
        imageSizeText = findViewById(R.id.home_txt_imagesize);
        videoSizeText = findViewById(R.id.home_txt_videosize);
        documentSizeText = findViewById(R.id.home_txt_documentsize);
        otherSizeText = findViewById(R.id.home_txt_othersize);
        fullScanSizeText = findViewById(R.id.home_txt_fullscansize);

        audioSizeText.setTypeface(robotoTypeface);
        imageSizeText.setTypeface(robotoTypeface);
        videoSizeText.setTypeface(robotoTypeface);
        documentSizeText.setTypeface(robotoTypeface);
        otherSizeText.setTypeface(robotoTypeface);
        fullScanSizeText.setTypeface(robotoTypeface);


        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingScreen();
            }
        });


        //******* set Scan Button Font *******//

        scanLayout = findViewById(R.id.home_rel_scanning);
        scanLabel = findViewById(R.id.home_lbl_scan);
        scanLabel.setTypeface(appTypeface);

        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks Dexter for read and write storage access. onPermissionsChecked opens the
                // scan screen whatever the report says, and any rationale prompt simply continues
                // the request.
                Dexter.withActivity(Home_New_Activity.this)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                ScanScreen();
                            }
                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).check();


            }
        });


        // Get storage sizes of internal, sdcard and otg
        GetSizesProcess();


    }





    /**
     * Cancel has no listener, so it only dismisses the dialog and no permission request is made.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(Home_New_Activity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Returns 100 × obtained / total plus a fixed 16, rounded to two decimals. For example,
     * total = 1000 and obtained = 250 give 25 + 16 = 41.00. The separator is forced to '.' because
     * Float.valueOf accepts no other. If the formatted text cannot be parsed, 0 is returned.
     */
    public float calculatePercentage(long total, long obtained) {

        // DecimalFormatSymbols otherwise takes the device locale and could use ',' as the decimal
        // separator.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');

        DecimalFormat df = new DecimalFormat("#.00", otherSymbols);

        // A total of 0 makes this float division give Infinity or NaN rather than throw.
        float result = 100 * ((float) obtained / total) + 16;

        float value = 0f;
        try {
            value = Float.valueOf(df.format(result));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;


    }

    /**
     * Receives five sizes in the order image, audio, video, document, other, as the label mapping
     * below shows. For the internal and SD card slots it sets the scan flag false and caches the
     * sizes, so {1,2,3,4,5} is stored as "1,2,3,4,5" for StorageAnalyser to replay. The OTG slot
     * is never cached.
     */
    @Override
    public void getAnalyseResultListener(long[] sizeValues) {

        File file = null;
        switch (storageIndex) {
            case internalStorageIndex:
                file = new File(internalPath);
                preferences.setBooleanValue(StoredPreferencesValue.PREF_KEY_INTERNAL, false);

                String values = String.valueOf(sizeValues[0]) + "," + String.valueOf(sizeValues[1]) + "," +
                        String.valueOf(sizeValues[2]) + "," + String.valueOf(sizeValues[3]) + "," +
                        String.valueOf(sizeValues[4]);

                preferences.setValue(StoredPreferencesValue.PREF_KEY_INTERNAL_VALUE, values);


                break;

            case sdcardStorageIndex:
                file = new File(sdcardPath);

                preferences.setBooleanValue(StoredPreferencesValue.PREF_KEY_SDCARD, false);

                String sdcardValues = String.valueOf(sizeValues[0]) + "," + String.valueOf(sizeValues[1]) + "," +
                        String.valueOf(sizeValues[2]) + "," + String.valueOf(sizeValues[3]) + "," +
                        String.valueOf(sizeValues[4]);

                preferences.setValue(StoredPreferencesValue.PREF_KEY_SDCARD_VALUE, sdcardValues);
                break;

            case otgStorageIndex:
                file = new File(otgPath);

                break;

            default:
                break;
        }

        // file stays null for any index other than the three storage slots.
        long totalSpace = file.getTotalSpace();
        long freeSpace = file.getFreeSpace();

        // Percentage for each category against the total space of the scanned root.
        String audioPercent = calculatePercentage(totalSpace, sizeValues[1]) + " %";
        String imagePercent = calculatePercentage(totalSpace, sizeValues[0]) + " %";

        String videoPercent = calculatePercentage(totalSpace, sizeValues[2]) + " %";
        String docPercent = calculatePercentage(totalSpace, sizeValues[3]) + " %";
        String otherPercent = calculatePercentage(totalSpace, sizeValues[4]) + " %";

        // bytes2String output is trimmed so no stray spaces reach the labels.
        String audioSize = AppUtils.bytes2String(sizeValues[1]).trim();
        String imageSize = AppUtils.bytes2String(sizeValues[0]).trim();

        String videoSize = AppUtils.bytes2String(sizeValues[2]).trim();
        String docSize = AppUtils.bytes2String(sizeValues[3]).trim();
        String otherSize = AppUtils.bytes2String(sizeValues[4]).trim();

        audioSizeText.setText(audioSize);
        imageSizeText.setText(imageSize);

        videoSizeText.setText(videoSize);
        documentSizeText.setText(docSize);
        otherSizeText.setText(otherSize);

        // The full-scan tile shows a fixed label rather than a size.
        fullScanSizeText.setText("Scan All");


    }

    // on Back Pressed
    @Override
    public void onBackPressed() {
        // Opens the ad-bearing exit screen only when ads are allowed, the device is online and the
        // store-users flag is set; every other case falls back to the plain exit dialog.
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) == false) {
            if (eu_consent_Class.isOnline(this) == true) {
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false) == true) {
                    // In this branch REMOVE_ADS is known to be false, so that is the value passed
                    // as the first argument.
                    MyExitView.OpenExitScreen(FastSave.getInstance().getBoolean("REMOVE_ADS", false),
                            FastSave.getInstance().getBoolean("EEA_USER", false),
                            FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false),
                            FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false),
                            eu_consent_Helper.ad_mob_native_ad_id);
                } else {
                    eu_consent_Class.ExitDialog(this, home_activity);
                }
            } else {
                eu_consent_Class.ExitDialog(this, home_activity);
            }
        } else {
            eu_consent_Class.ExitDialog(this, home_activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the ad if onPause has not already done it.
        if (nativeAd != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            nativeAd.destroy();
        }
        // Checked so an older instance being destroyed does not clear a newer instance's
        // reference.
        if (home_activity == this) {
            home_activity = null;
        }


    }

    @Override
    public void onPause() {
        super.onPause();

        // The ad is destroyed and its view removed on every pause; onResume then calls
        // AdMobConsent, which may load a new one.
        if (nativeAd != null) {
            Log.e("Pause :", "Native Ad paused...");
            nativeAd.destroy();
            nativeAd = null;
            ((FrameLayout) findViewById(R.id.native_ad_layout)).removeAllViews();
        }


    }

    /**
     * Handles the read-storage request made by READ_EXTERNAL_STORAGE_REQUEST_PERMISSION; any other
     * request code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:


                // Initial
                Map<String, Integer> perms = new HashMap<>();
                // Fill with results
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);


                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Process the Permissions Granted situation
                    preferences = AppUtils.getPerferencesInstance(context);

                    preferences.setBooleanValue(StoredPreferencesValue.PREF_KEY_INTERNAL, true);
                    preferences.setBooleanValue(StoredPreferencesValue.PREF_KEY_SDCARD, true);

                    // setting loader flag
                    LittlePrincessHelper.loaderFlag = true;

                    // Get storage sizes of internal, sdcard and otg
                    GetSizesProcess();

                } else {

                    // Shown when read access is refused; no sizes are measured in that case.
                    LittlePrincessClass.ShowErrorToast(this, "Some Permission is Denied");

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Chooses between loading and hiding the ad each time the screen returns, matching
        // onPause's teardown.
        AdMobConsent();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("HomeActivity :", "OnStop Called...");
        homeVisible = true;

    }

}
