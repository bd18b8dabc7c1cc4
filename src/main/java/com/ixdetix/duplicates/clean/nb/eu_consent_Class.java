/*
 * Shared dialog and network helpers for the screens. Both dialogs come from ConformDialog, which
 * fills one layout with a header, a message and two button labels; each caller then attaches its
 * own click handlers and shows it. The consent dialog stores its answer through FastSave under two
 * keys. The exit dialog finishes the given activity on "Yes".
 */
package com.ixdetix.duplicates.clean.nb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Network check, the ads consent question for EEA users and the exit question, shared by the
 * screens.
 */
public class eu_consent_Class {

    /**
     * True only when the active network exists and reports connected. There is no active network
     * in airplane mode, for example, so the method returns false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the next line
        // handles.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks whether ads may be personalised. Either answer stores ADS_CONSENT_SET, so the question
     * is not asked again; "No" stores SHOW_NON_PERSONALIZE_ADS.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        final Dialog dialog = ConformDialog(context, "Your privacy",
                "May we show you ads personalised to your interests? You can still use the app for free either way.",
                "Yes", "No");
        dialog.findViewById(R.id.dialog_conform_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Yes" allows personalised ads, so the non-personalised flag is stored as false.
                SaveConsent(false);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_conform_btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "No" stores the non-personalised flag as true.
                SaveConsent(true);
                dialog.dismiss();
            }
        });
        // Nothing here makes the dialog non-cancelable, so it can be dismissed without an answer,
        // and then nothing is saved.
        dialog.show();
    }

    public static void ExitDialog(Context context, final Activity activity) {
        final Dialog dialog = ConformDialog(context, "Exit", "Are you sure you want to exit?", "Yes", "No");
        dialog.findViewById(R.id.dialog_conform_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes, so its window is not left
                // attached to a finished activity.
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.findViewById(R.id.dialog_conform_btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Both keys are written on every answer, so ADS_CONSENT_SET is true whichever choice was made.
     */
    private static void SaveConsent(boolean nonPersonalizedAds) {
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", nonPersonalizedAds);
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
    }

    private static Dialog ConformDialog(Context context, String header, String message, String yes, String no) {
        // Uses the TransparentBackground style so that only the custom layout is seen.
        Dialog dialog = new Dialog(context, R.style.TransparentBackground);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_conform);
        ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).setText(header);
        ((TextView) dialog.findViewById(R.id.dialog_conform_txt_message)).setText(message);
        ((Button) dialog.findViewById(R.id.dialog_conform_btn_yes)).setText(yes);
        ((Button) dialog.findViewById(R.id.dialog_conform_btn_no)).setText(no);
        // Returned unshown and without click handlers; the caller wires both buttons and calls
        // show.
        return dialog;
    }
}
