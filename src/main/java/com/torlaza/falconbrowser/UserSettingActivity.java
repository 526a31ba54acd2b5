/*
 * Shows the settings screen built from the preferences XML resource, inside a custom layout that
 * also carries share and rate buttons. Whether the window goes fullscreen comes from the cached
 * PreferencesHandler values, so PreferencesHandler.newinstance must have run before this activity
 * starts.
 */
package com.torlaza.falconbrowser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

public class UserSettingActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (PreferencesHandler.getInstance().getprefFullscreen()) {
            Log.d("Preferences", "Enabling full screen");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        addPreferencesFromResource(R.xml.preferences);
        setContentView(R.layout.pref_setting_layout);
        findViewById(R.id.btnShare).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                shareText();
            }
        });
        findViewById(R.id.btnRateUs).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity( new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.torlaza.falconbrowser")));
            }
        });
    }

    @Override
    protected void onPause() {
        // Clears MainActivity's menu-press flag whenever this screen leaves the foreground,
        // including when the share chooser or store page opens over it.
        MainActivity.isMenuItemPressed = false;
        super.onPause();
    }

    /**
     * Builds a plain-text send intent carrying the store page link and lets the user pick the
     * target app through a chooser.
     */
    private void shareText() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=com.torlaza.falconbrowser";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Try falcon private browser");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
