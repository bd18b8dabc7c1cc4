/*
 * Wires two rows of the settings layout to outside links. Each click builds an ACTION_VIEW intent
 * for a URL and hands it to the system, which picks the app that opens it.
 */
package com.ixdetix.duplicates.clean.nb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings screen: "Rate us" opens the app's store page, "More apps" the developer's page.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.settings_rel_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store link is the LittlePrincessHelper prefix with this app's own package
                // name appended, so it follows the package the build is installed under.
                OpenUrl(LittlePrincessHelper.rate_url + getPackageName());
            }
        });
        findViewById(R.id.settings_rel_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenUrl(LittlePrincessHelper.more_url);
            }
        });
    }

    private void OpenUrl(String url) {
        // startActivity throws ActivityNotFoundException when no installed app can view the URL,
        // and nothing here catches it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
