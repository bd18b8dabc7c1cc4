/*
 * Lets the user choose file categories (audio, image, video, document, other) or a full scan,
 * shows each category's size on the current storage volume, and opens DuplicateResultActivity with
 * the choice. setview, called from onCreate, binds the views and click handlers, resets the cache
 * flags in preferences and calls GetSizesProcess. That call either runs an AnalyseStorageAsync
 * task or replays sizes cached in preferences, and both routes end in getAnalyseResultListener.
 * Ads follow onResume → AdMobConsent → AdsProcess → LoadAd. Navigation is held in backAction and
 * done by BackScreen, either at once or from the interstitial's onAdClosed callback when an
 * interstitial is shown.
 */
package com.ixdetix.duplicates.clean.nb;

import android.Manifest;
import android.app.Activity;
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
import com.ixdetix.duplicates.clean.nb.scanning.AnalyseStorageAsync;
import com.ixdetix.duplicates.clean.nb.utils.AppUtils;
import com.ixdetix.duplicates.clean.nb.utils.StoredPreferencesValue;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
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
 * Registered as the AnalyseStorageAsync listener, so the background task delivers its five
 * category sizes to getAnalyseResultListener.
 */
public class File_Detail_Selection_Activity extends AppCompatActivity implements AnalyseStorageAsync.AnalyseStorageListener {

    /**
     * One row layout, check icon, label and size label per category; only the full-scan row has no
     * check icon.
     */
    RelativeLayout audioLayout, imageLayout, videoLayout, documentLayout, otherLayout, fullScanLayout;
    ImageView audioCheck, imageCheck, videoCheck, documentCheck, otherCheck;
    TextView audioText, imageText, videoText, documentText, otherText;
    TextView audioSizeText, imageSizeText, videoSizeText, documentSizeText, otherSizeText;
    /**
     * The analysis task in flight, if any; StorageAnalyser cancels it before it creates a
     * replacement.
     */
    AnalyseStorageAsync analyseTask;
    /**
     * Static references to the current instance. activity is set on every resume and home_activity
     * on every create, so both point at the latest instance; onDestroy clears them.
     */
    public static Activity activity, home_activity;
    /**
     * Replaced twice during setview; the last value comes from
     * StoredPreferencesValue.getInstance() after initializeInstance.
     */
    StoredPreferencesValue prefs;
    Animation buttonPushAnimation;
    int menuNormalDrawable, menuPressDrawable;
    TextView titleText;
    //Google Ads Integrations
    InterstitialAd interstitialAd;
    AdRequest interstitialAdRequest;
    RelativeLayout adLayout;
    AdRequest nativeAdRequest;
    /**
     * 0 means close this screen and 1 means open the result screen. It must be set before
     * ShowInterstitialAd so the deferred BackScreen call from onAdClosed knows where to go.
     */
    int backAction;
    /**
     * The last native ad bound in PopulateUnifiedNativeAdView; onPause and onDestroy destroy it.
     */
    UnifiedNativeAd nativeAd;
    //Variable for self
    Context context;
    Typeface robotoTypeface, appTypeface;
    RelativeLayout scanningLayout;
    TextView scanLabel;
    Button startButton;
    /**
     * Matched in onRequestPermissionsResult to pick out the storage request made by
     * READ_EXTERNAL_STORAGE_REQUEST_PERMISSION.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Category flags toggled by the row click handlers. Selecting any category clears
     * fullScanSelected, and ClearAll resets them all after a scan starts.
     */
    boolean audioSelected = false, imageSelected = false, videoSelected = false, documentSelected = false, otherSelected = false;
    boolean fullScanSelected = false;
    /**
     * Picks the volume that StorageAnalyser analyses and that getAnalyseResultListener caches and
     * measures; GetSizesProcess sets it to internalIndex.
     */
    int storageIndex;
    final int internalIndex = 0, otgIndex = 2, sdCardIndex = 1;
    boolean needsRefresh = false;
    //Variables for StorageProcess
    ArrayList<String> storageDirectories = new ArrayList<String>();
    /**
     * Empty until GetSizesProcess sorts the directories returned by FinderAppManager.
     */
    String internalPath = "", otgPath = "", sdCardPath = "";

    /**
     * Html.fromHtml in setview turns this into a two-colour title.
     */
    String titleHtml = "<font color=#ffffff>Duplicate File</font> <font color=#ffa000>Scanner</font>";

    /**
     * Ads are skipped when REMOVE_ADS is set or the device is offline. A user flagged EEA_USER
     * whose ADS_CONSENT_SET is still false goes through eu_consent_Class.DoConsentProcess, and
     * everyone else goes to AdsProcess. The static activity it passes was assigned just before
     * this call in onResume.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        eu_consent_Class.DoConsentProcess(this, activity);
                    } else {
                        AdsProcess();
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * Ads load only when the GOOGLE_PLAY_STORE_USERS_ONLY flag is true; with its default of false
     * the ad container is hidden.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    /**
     * With 0 it finishes without a transition animation. With 1 it starts the result screen and
     * leaves this one on the stack. Any other value does nothing.
     */
    private void BackScreen() {
        switch (backAction) {
            case 0:
                finish();
                overridePendingTransition(0, 0);
                break;
            case 1:
                Intent intent = new Intent(File_Detail_Selection_Activity.this, DuplicateResultActivity.class);
                // The result screen reads this array by position: full scan, image, audio, video,
                // document, other.
                boolean[] scanValue = new boolean[]{fullScanSelected, imageSelected, audioSelected, videoSelected, documentSelected, otherSelected};
                intent.putExtra(LittlePrincessHelper.SCAN_CALL_TYPE, AppUtils.ScanCallType.IMPLICIT.getCallType());
                intent.putExtra(LittlePrincessHelper.SCAN_VALUE, scanValue);
                startActivity(intent);
                // Cleared after launching, so coming back to this screen shows every box
                // unchecked.
                ClearAll();
                break;
        }
    }

    /**
     * Resets all six flags but only five icons, because the full-scan row has no check icon.
     */
    private void ClearAll() {
        audioSelected = false;
        imageSelected = false;
        videoSelected = false;
        documentSelected = false;
        otherSelected = false;
        fullScanSelected = false;

        audioCheck.setBackgroundResource(R.drawable.ic_unchecked);
        imageCheck.setBackgroundResource(R.drawable.ic_unchecked);
        videoCheck.setBackgroundResource(R.drawable.ic_unchecked);
        documentCheck.setBackgroundResource(R.drawable.ic_unchecked);
        otherCheck.setBackgroundResource(R.drawable.ic_unchecked);
    }

    /**
     * Runs only while LittlePrincessHelper.loaderFlag is true and clears the flag, so it analyses
     * again only after setview or a permission grant sets the flag back. Entry 0 is taken as
     * internal storage, and get(0) throws on an empty list.
     */
    private void GetSizesProcess() {
        needsRefresh = false;
        if (LittlePrincessHelper.loaderFlag == true) {
            LittlePrincessHelper.loaderFlag = false;
            storageDirectories = FinderAppManager.getStorageDirectories(context);

            internalPath = storageDirectories.get(0);
            storageIndex = internalIndex;

            // Analysis starts before the other paths are sorted, which works because storageIndex
            // is internalIndex and only internalPath is read.
            StorageAnalyser();
            if (storageDirectories.size() > 1) {
                for (int i = 1; i < storageDirectories.size(); i++) {
                    // Any later entry containing PREFIX_OTG becomes otgPath and every other entry
                    // becomes sdCardPath. For example, [int, a-otg, b, c] gives otgPath a-otg and
                    // sdCardPath c, because the last match wins.
                    if (storageDirectories.get(i).contains(LittlePrincessHelper.PREFIX_OTG)) {
                        otgPath = storageDirectories.get(i);
                    } else {
                        sdCardPath = storageDirectories.get(i);
                    }
                }
            }
        }
    }

    /**
     * Looks up the container each time, because HideViews can run before LoadAd has ever assigned
     * adLayout.
     */
    private void HideViews() {
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    /**
     * Builds one request, shows the ad container, starts the native ad load and then loads the
     * interstitial. Any exception is only printed, and the container may already be visible by
     * then.
     */
    private void LoadAd() {
        try {
            AdRequest.Builder interstitialAdRequestBuilder;
            Bundle bundle;
            bundle = new Bundle();
            bundle.putString("npa", "1");
            // The "npa"="1" extras bundle is attached only when SHOW_NON_PERSONALIZE_ADS is true;
            // otherwise a plain request is built.
            interstitialAdRequestBuilder = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false) ? new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                    : new AdRequest.Builder();
            interstitialAdRequest = interstitialAdRequestBuilder.build();
            adLayout = findViewById(R.id.ad_layout);
            adLayout.setVisibility(View.VISIBLE);
            LoadUnifiedNativeAd();
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(eu_consent_Helper.ad_mob_interstitial_ad_id);
            interstitialAd.loadAd(interstitialAdRequest);
            // onAdClosed calls BackScreen, which carries out the navigation that
            // ShowInterstitialAd deferred. Load failures are ignored, so ShowInterstitialAd later
            // sees isLoaded() false and navigates at once.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success it inflates native_ad_unified, fills it and puts it in native_ad_layout. On
     * failure it only logs, leaving the container as it was.
     */
    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, eu_consent_Helper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            // OnUnifiedNativeAdLoadedListener implementation.
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(ad, adView);
                // Old content is removed first, so the frame holds at most one ad view after each
                // load.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video assets in the native ad start muted.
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

        // Uses the same non-personalised extras rule as LoadAd, applied to a separate request.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        AdRequest.Builder builderRequest;

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            builderRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
        } else {
            builderRequest = new AdRequest.Builder();
        }

        nativeAdRequest = builderRequest.build();
        adLoader.loadAd(nativeAdRequest);
    }

    /**
     * Keeps the ad in the nativeAd field, which shadows the parameter name here, so onPause and
     * onDestroy can release it. Then it registers each asset view with the ad view and fills the
     * views the ad provides.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.

        this.nativeAd = nativeAd;

        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                // Publishers should allow native ads to complete video playback before
                // refreshing or replacing them with another ad in the same UI location.
                super.onVideoEnd();
            }
        });

        // Register the view used for each individual asset.
        View iconView = adView.findViewById(R.id.ad_app_icon);
        View headlineView = adView.findViewById(R.id.ad_headline);
        View bodyView = adView.findViewById(R.id.ad_body);
        View starRatingView = adView.findViewById(R.id.ad_stars);
        View priceView = adView.findViewById(R.id.ad_price);
        View storeView = adView.findViewById(R.id.ad_store);
        View advertiserView = adView.findViewById(R.id.ad_advertiser);
        View callToActionView = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(iconView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setStarRatingView(starRatingView);
        adView.setPriceView(priceView);
        adView.setStoreView(storeView);
        adView.setAdvertiserView(advertiserView);
        adView.setCallToActionView(callToActionView);

        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // The headline is guaranteed to be in every UnifiedNativeAd.
        ((TextView) headlineView).setText(nativeAd.getHeadline());

        ((TextView) bodyView).setText(nativeAd.getBody());

        ((Button) callToActionView).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            ((ImageView) iconView).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            ((TextView) priceView).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            storeView.setVisibility(View.INVISIBLE);
        } else {
            storeView.setVisibility(View.VISIBLE);
            ((TextView) storeView).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            starRatingView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) starRatingView).setRating(nativeAd.getStarRating().floatValue());
            starRatingView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiserView).setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        }

        // These lines run after the checks above and take precedence: body, rating bar and
        // advertiser always end visible, and store and price always end GONE.
        bodyView.setVisibility(View.VISIBLE);

        starRatingView.setVisibility(View.VISIBLE);

        advertiserView.setVisibility(View.VISIBLE);

        storeView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);

        // Must call the setNativeAd method for view tracking
        adView.setNativeAd(nativeAd);
    }

    /**
     * addPermission returns false only when storage read is missing and no rationale is due; then
     * "Storage" is listed and a dialog asks before the request. When a rationale is due, the
     * request goes out directly. When the permission is already granted, nothing happens.
     */
    private void READ_EXTERNAL_STORAGE_REQUEST_PERMISSION() {
        List<String> permissionsNeeded = new ArrayList<>();
        final List<String> permissionsToRequest = new ArrayList<>();
        if (!addPermission(permissionsToRequest, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Storage");
        }
        if (permissionsToRequest.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                // With one entry the message is "You need to grant access to Storage"; further
                // entries would be appended with commas.
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(File_Detail_Selection_Activity.this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
                // Returns so the request is sent only from the dialog's OK button and never twice.
                return;
            }
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Sets backAction to 1 first, so a shown interstitial opens the result screen when it closes.
     */
    private void ScanScreen() {
        backAction = 1;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * Without a loaded interstitial it navigates at once; otherwise navigation waits for
     * onAdClosed in the listener set in LoadAd.
     */
    private void ShowInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            BackScreen();
        }
    }

    /**
     * A true flag in preferences (the default) means a fresh background analysis is needed. A
     * false flag reuses the cached comma-separated sizes and calls getAnalyseResultListener
     * synchronously. No case matches otgIndex, so for that index the new task is created but never
     * executed.
     */
    private void StorageAnalyser() {
        if (analyseTask != null) {
            // cancel(true) interrupts the previous task, so only the newest analysis is expected
            // to deliver results.
            analyseTask.cancel(true);
        }

        analyseTask = new AnalyseStorageAsync(context);
        analyseTask.SetAnalyseStorageListener(this);
        switch (storageIndex) {
            case internalIndex:
                if (prefs.getBooleanValue(StoredPreferencesValue.PREF_KEY_INTERNAL, true)) {
                    analyseTask.execute(internalPath);
                } else {
                    String storedSizes = prefs.getValue(StoredPreferencesValue.PREF_KEY_INTERNAL_VALUE, "");
                    if (storedSizes.isEmpty()) {
                        analyseTask.execute(internalPath);
                    } else {
                        // The cache holds five values. For "10,20,30,40,50", sizeList becomes
                        // {10,20,30,40,50}; fewer values leave zeros, more than five overflow the
                        // array, and a non-number throws NumberFormatException.
                        String[] splitValues = storedSizes.split(",");
                        long[] sizeList = new long[5];
                        for (int i = 0; i < splitValues.length; i++) {
                            sizeList[i] = Long.valueOf(splitValues[i]);
                        }
                        getAnalyseResultListener(sizeList);
                    }
                }
                break;
            case sdCardIndex:
                if (prefs.getBooleanValue(StoredPreferencesValue.PREF_KEY_SDCARD, true)) {
                    analyseTask.execute(sdCardPath);
                } else {
                    String storedSizes = prefs.getValue(StoredPreferencesValue.PREF_KEY_SDCARD_VALUE, "");
                    if (storedSizes.isEmpty()) {
                        analyseTask.execute(sdCardPath);
                    } else {
                        String[] splitValues = storedSizes.split(",");
                        long[] sizeList = new long[5];
                        for (int i = 0; i < splitValues.length; i++) {
                            sizeList[i] = Long.valueOf(splitValues[i]);
                        }
                        getAnalyseResultListener(sizeList);
                    }
                }
                break;
        }
    }

    /**
     * Adds the permission to the list whenever it is not granted. It returns false only when it is
     * missing and no rationale should be shown, and true when it is granted or when a rationale is
     * due.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Order matters: the content view must exist before findViewById, prefs must be set before
     * GetSizesProcess, and loaderFlag must be true for that final call to analyse.
     */
    private void setview() {
        setContentView(R.layout.activity_file_detail_selection);
        context = this;
        needsRefresh = true;

        titleText = findViewById(R.id.title_top);
        titleText.setText(Html.fromHtml(titleHtml));

        home_activity = this;
        MyExitView.init(this);
        LittlePrincessHelper.is_delete_perform = false;

        home_activity = this;

        buttonPushAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        menuNormalDrawable = R.drawable.home_menu_normal;
        menuPressDrawable = R.drawable.home_menu_press;

        //Checking for permission for marshmellow Devices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is asynchronous, so setview carries on. A later grant reaches
            // onRequestPermissionsResult, which runs GetSizesProcess again.
            READ_EXTERNAL_STORAGE_REQUEST_PERMISSION();
        }

        //Setting the shared preference to its intial state
        prefs = AppUtils.getPerferencesInstance(context);
        // Forcing both flags to true makes the first analysis on each launch fresh instead of
        // cached.
        prefs.setBooleanValue(StoredPreferencesValue.PREF_KEY_INTERNAL, true);
        prefs.setBooleanValue(StoredPreferencesValue.PREF_KEY_SDCARD, true);

        LittlePrincessHelper.loaderFlag = true;

        robotoTypeface = Typeface.createFromAsset(getAssets(), LittlePrincessHelper.roboto_font_path);
        appTypeface = Typeface.createFromAsset(getAssets(), LittlePrincessHelper.app_font_path);

        // Stores the app's base and log paths in static helper fields for code outside this class.
        LittlePrincessHelper.APP_BASE_PATH = LittlePrincessClass.getBasePath(this);
        LittlePrincessHelper.APP_LOG_PATH = LittlePrincessHelper.APP_BASE_PATH + File.separator + LittlePrincessHelper.LOG_DIR;

        //Initializing the user preferneces for this activity
        StoredPreferencesValue.initializeInstance(context);
        prefs = StoredPreferencesValue.getInstance();

        audioLayout = findViewById(R.id.home_rel_audio);
        imageLayout = findViewById(R.id.home_rel_image);
        videoLayout = findViewById(R.id.home_rel_video);
        documentLayout = findViewById(R.id.home_rel_doc);
        otherLayout = findViewById(R.id.home_rel_other);
        fullScanLayout = findViewById(R.id.home_rel_fullscan);

        audioCheck = findViewById(R.id.home_chk_audio);
        imageCheck = findViewById(R.id.home_chk_image);
        videoCheck = findViewById(R.id.home_chk_video);
        documentCheck = findViewById(R.id.home_chk_doc);
        otherCheck = findViewById(R.id.home_chk_other);

        audioText = findViewById(R.id.home_txt_audio);
        imageText = findViewById(R.id.home_txt_image);
        videoText = findViewById(R.id.home_txt_video);
        documentText = findViewById(R.id.home_txt_document);
        otherText = findViewById(R.id.home_txt_other);

        audioText.setTypeface(appTypeface);
        imageText.setTypeface(appTypeface);
        videoText.setTypeface(appTypeface);
        documentText.setTypeface(appTypeface);
        otherText.setTypeface(appTypeface);

        audioSizeText = findViewById(R.id.home_txt_audiosize);
        imageSizeText = findViewById(R.id.home_txt_imagesize);
        videoSizeText = findViewById(R.id.home_txt_videosize);
        documentSizeText = findViewById(R.id.home_txt_documentsize);
        otherSizeText = findViewById(R.id.home_txt_othersize);

        audioSizeText.setTypeface(appTypeface);
        imageSizeText.setTypeface(appTypeface);
        videoSizeText.setTypeface(appTypeface);
        documentSizeText.setTypeface(appTypeface);
        otherSizeText.setTypeface(appTypeface);

        // Each category row toggles its flag and icon; selecting any category clears
        // fullScanSelected.
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!audioSelected) {
                    audioCheck.setBackgroundResource(R.drawable.ic_checked);
                    audioSelected = true;
                    fullScanSelected = false;
                } else {
                    audioCheck.setBackgroundResource(R.drawable.ic_unchecked);
                    audioSelected = false;
                }
            }
        });

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!imageSelected) {
                    imageCheck.setBackgroundResource(R.drawable.ic_checked);
                    imageSelected = true;
                    fullScanSelected = false;
                } else {
                    imageCheck.setBackgroundResource(R.drawable.ic_unchecked);
                    imageSelected = false;
                }
            }
        });

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!videoSelected) {
                    videoCheck.setBackgroundResource(R.drawable.ic_checked);
                    videoSelected = true;
                    fullScanSelected = false;
                } else {
                    videoCheck.setBackgroundResource(R.drawable.ic_unchecked);
                    videoSelected = false;
                }
            }
        });

        documentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!documentSelected) {
                    documentCheck.setBackgroundResource(R.drawable.ic_checked);
                    documentSelected = true;
                    fullScanSelected = false;
                } else {
                    documentCheck.setBackgroundResource(R.drawable.ic_unchecked);
                    documentSelected = false;
                }
            }
        });

        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!otherSelected) {
                    otherCheck.setBackgroundResource(R.drawable.ic_checked);
                    otherSelected = true;
                    fullScanSelected = false;
                } else {
                    otherCheck.setBackgroundResource(R.drawable.ic_unchecked);
                    otherSelected = false;
                }
            }
        });

        // Full scan goes straight to ScanScreen without the category check or the Dexter request.
        // The category flags keep their values, so the array sent can have both full scan and
        // categories set.
        fullScanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScanSelected = true;
                ScanScreen();
            }
        });

        scanningLayout = findViewById(R.id.home_rel_scanning);
        scanLabel = findViewById(R.id.home_lbl_scan);
        scanLabel.setTypeface(appTypeface);
        startButton = findViewById(R.id.home_btn_start);
        startButton.setTypeface(appTypeface);

        // At least one category is required. Dexter then asks for read and write storage access,
        // and ScanScreen runs in onPermissionsChecked whatever the report says.
        scanningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!audioSelected && !imageSelected && !videoSelected && !documentSelected && !otherSelected) {
                    LittlePrincessClass.ShowErrorToast(File_Detail_Selection_Activity.this, "Please select atleast one option for scan!");
                } else {
                    Dexter.withActivity(File_Detail_Selection_Activity.this)
                            .withPermissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ).withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            ScanScreen();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues to the system dialog without showing a custom rationale.
                            token.continuePermissionRequest();
                        }
                    }).check();
                }
            }
        });

        // Runs last so prefs, the size views and loaderFlag are all ready.
        GetSizesProcess();
    }

    /**
     * Cancel only dismisses, so no permission request is made.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
    }

    /**
     * Takes obtained as a percentage of total, adds 16 points and rounds to two decimals. For
     * total 1000 and obtained 250: 25 + 16 = 41, formatted "41.00", returned as 41.0. Text that
     * fails to parse, such as from a zero total, gives 0.
     */
    public float calculatePercentage(long total, long obtained) {
        float per;

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        // The separator is fixed to '.' so Float.valueOf can parse the formatted text in any
        // locale.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", otherSymbols);

        per = ((float) obtained / total) * 100;
        per += 16.00;

        try {
            per = Float.valueOf(decimalFormat.format(per));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            per = 0.0f;
        }
        return per;

    }

    /**
     * Index 0 is image, 1 audio, 2 video, 3 document and 4 other. For internal or SD storage it
     * caches the values, for example {1,2,3,4,5} is stored as "1,2,3,4,5", and sets the flag to
     * false so StorageAnalyser replays them next time. Cached replays store the same string again.
     */
    @Override
    public void getAnalyseResultListener(long[] sizeValues) {
        String audioPercent, imagePercent, videoPercent, documentPercent, otherPercent;

        // Stays null if storageIndex matches none of the cases, and then getTotalSpace throws.
        File storageDirectory = null;
        switch (storageIndex) {
            case internalIndex:
                storageDirectory = new File(internalPath);
                prefs.setBooleanValue(StoredPreferencesValue.PREF_KEY_INTERNAL, false);
                String internalValue = String.valueOf(sizeValues[0]) + "," + String.valueOf(sizeValues[1]) + "," + String.valueOf(sizeValues[2]) + "," + String.valueOf(sizeValues[3]) + "," + String.valueOf(sizeValues[4]);
                prefs.setValue(StoredPreferencesValue.PREF_KEY_INTERNAL_VALUE, internalValue);
                break;
            case sdCardIndex:
                storageDirectory = new File(sdCardPath);
                prefs.setBooleanValue(StoredPreferencesValue.PREF_KEY_SDCARD, false);
                String sdCardValue = String.valueOf(sizeValues[0]) + "," + String.valueOf(sizeValues[1]) + "," + String.valueOf(sizeValues[2]) + "," + String.valueOf(sizeValues[3]) + "," + String.valueOf(sizeValues[4]);
                prefs.setValue(StoredPreferencesValue.PREF_KEY_SDCARD_VALUE, sdCardValue);
                break;
            case otgIndex:
                storageDirectory = new File(otgPath);
                break;
        }

        // getTotalSpace reports the size of the volume holding the path, the total that
        // calculatePercentage divides by.
        long totalSpace = storageDirectory.getTotalSpace();
        storageDirectory.getFreeSpace();

        audioPercent = String.valueOf(calculatePercentage(totalSpace, sizeValues[1])) + " %";
        imagePercent = String.valueOf(calculatePercentage(totalSpace, sizeValues[0])) + " %";
        videoPercent = String.valueOf(calculatePercentage(totalSpace, sizeValues[2])) + " %";
        documentPercent = String.valueOf(calculatePercentage(totalSpace, sizeValues[3])) + " %";
        otherPercent = String.valueOf(calculatePercentage(totalSpace, sizeValues[4])) + " %";

        // Audio shows index 1 and image index 0, following the order given by the analysis.
        String currentImageString = AppUtils.bytes2String(sizeValues[0]).trim();
        String currentAudioString = AppUtils.bytes2String(sizeValues[1]).trim();
        String currentVideoString = AppUtils.bytes2String(sizeValues[2]).trim();
        String currentDocumentString = AppUtils.bytes2String(sizeValues[3]).trim();
        String currentOtherString = AppUtils.bytes2String(sizeValues[4]).trim();

        audioSizeText.setText(currentAudioString);
        imageSizeText.setText(currentImageString);
        videoSizeText.setText(currentVideoString);
        documentSizeText.setText(currentDocumentString);
        otherSizeText.setText(currentOtherString);

    }

    @Override
    public void onBackPressed() {
        // BackScreen closes the screen, after the interstitial when one is shown.
        backAction = 0;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }

    /**
     * The static references are cleared only while they still point at this instance, so a newer
     * instance's references survive this one's destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (activity == this) {
            activity = null;
        }
        if (home_activity == this) {
            home_activity = null;
        }
    }

    /**
     * Releasing the ad and emptying its frame here means the AdMobConsent call in the next
     * onResume loads a fresh one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
            ((FrameLayout) findViewById(R.id.native_ad_layout)).removeAllViews();
        }
    }

    /**
     * A granted result resets both cache flags and loaderFlag, so GetSizesProcess runs a fresh
     * analysis. Any other result only shows an error toast.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Read access is preset to granted, so a result that omits it, such as an empty
                // array from an interrupted request, counts as granted.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for READ_EXTERNAL_STORAGE
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    //Setting the shared preference to its intial state
                    prefs = AppUtils.getPerferencesInstance(context);
                    prefs.setBooleanValue(StoredPreferencesValue.PREF_KEY_INTERNAL, true);
                    prefs.setBooleanValue(StoredPreferencesValue.PREF_KEY_SDCARD, true);
                    LittlePrincessHelper.loaderFlag = true;
                    GetSizesProcess();
                } else {
                    LittlePrincessClass.ShowErrorToast(this, "Some Permission is Denied");
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * activity is assigned before AdMobConsent because the consent flow receives it. Exceptions
     * here are caught and not reported.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            activity = this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("HomeActivity :", "OnStop Called...");
        needsRefresh = true;
    }

}
