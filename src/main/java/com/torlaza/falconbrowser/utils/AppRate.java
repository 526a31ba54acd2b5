/*
 * Counts launches in a private preferences file and, once the count reaches LAUNCHES_UNTIL_PROMPT,
 * shows a three-button rating dialog on that launch and on each later one until a button is
 * pressed. Rate and never both set a flag that ends all counting and prompting, while later resets
 * the count to zero so the prompt returns after five more launches. It must be called once per
 * launch for the count to mean launches.
 */
package com.torlaza.falconbrowser.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.torlaza.falconbrowser.MainActivity;
import com.torlaza.falconbrowser.R;

/**
 * Counts the app's launches and, once enough are counted, asks the user to rate the app.
 */
public class AppRate {

	private final static String PREFS_NAME = "apprate";
	private final static String LAUNCH_COUNT = "launch_count";
	private final static String DONT_SHOW_AGAIN = "dontshowagain";
	private final static int LAUNCHES_UNTIL_PROMPT = 5;

	public void rate(final Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false))
			return;
		// The count is stored before the check, so the fifth call writes 5 and prompts; commit
		// writes synchronously before the dialog is built.
		int launchCount = prefs.getInt(LAUNCH_COUNT, 0) + 1;
		prefs.edit().putInt(LAUNCH_COUNT, launchCount).commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.rate_title);
		builder.setMessage(R.string.rate_message);
		builder.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + MainActivity.APP_PNAME)));
			}
		});
		builder.setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the count is reset; the flag stays false, so counting starts over from
				// zero.
				prefs.edit().putInt(LAUNCH_COUNT, 0).commit();
			}
		});
		builder.setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
			}
		});
		builder.show();
	}
}
