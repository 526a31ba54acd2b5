/*
 * Checks the settings screen and how saved preferences reach the browser. The first test opens
 * settings from the menu and expects the main activity to stay alive behind it. It also checks the
 * screen's nine preferences in order, one toggle, and the share and rate buttons. The second
 * changes preferences and expects existing tabs to pick them up on resume, new tabs on creation,
 * fullscreen on the next launch and the background preference on stop.
 */
package com.torlaza.falconbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.torlaza.falconbrowser.utils.Const;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class SettingsTest extends BrowserTestBase {

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	private boolean fullScreen(android.app.Activity screen) {
		// FLAG_FULLSCREEN is one bit among the window flags, so masking tests it whatever other
		// flags are set.
		return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void menuOpensSettingsWhichListAndSaveEveryPreferenceAndShareOrRate() {
		// Stored before opening settings so that the settings screen itself is expected to start
		// full screen.
		prefs().edit().putBoolean("prefFullscreen", true).commit();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.setting));
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserSettingActivity.class.getName(), settings.getComponent().getClassName());
		controller.pause().stop();
		// Unlike a plain stop with prefBackground off, stopping after the menu choice is expected
		// to keep the activity, which is why the base class resets isMenuItemPressed.
		assertFalse(activity.isFinishing());

		UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class, settings).setup().get();
		assertTrue(fullScreen(screen));
		String[] keys = { "prefJS", "prefPlugins", "prefZoomControl", "prefFullscreen", "prefBackground",
				"prefSafesearch", "prefIncognito", "prefLang", "prefUserAgent" };
		assertEquals(keys.length, screen.getPreferenceScreen().getPreferenceCount());
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], screen.getPreferenceScreen().getPreference(i).getKey());
		// Row 0 is prefJS, which defaults to true, so one click must leave it false.
		screen.getListView().performItemClick(null, 0, 0);
		assertFalse(prefs().getBoolean("prefJS", true));

		screen.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Only the ending is checked, so the shared text's wording can change as long as it ends
		// with the app's id parameter.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.torlaza.falconbrowser"));
		screen.findViewById(R.id.btnRateUs).performClick();
		assertEquals("market://details?id=com.torlaza.falconbrowser",
				shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void preferencesApplyToTabsOnResumeAndNewTabsAndStarts() {
		assertTrue(tab(0).getSettings().getJavaScriptEnabled());
		assertEquals(WebSettings.PluginState.ON, tab(0).getSettings().getPluginState());
		assertFalse(tab(0).getSettings().getDisplayZoomControls());
		assertFalse(fullScreen(activity));
		// "5" is the stored list value that the activity maps to UA_APPLE_IPHONE.
		prefs().edit().putString("prefUserAgent", "5").putBoolean("prefJS", false)
				.putBoolean("prefPlugins", false).putBoolean("prefZoomControl", true).putBoolean("prefFullscreen", true).commit();
		// The existing tab is expected to pick up the preferences on resume; only its user agent
		// is checked here, and the rest is checked on a new tab.
		controller.pause().resume();
		assertEquals(Const.UA_APPLE_IPHONE, tab(0).getSettings().getUserAgentString());
		click(R.id.btnAddTab);
		assertFalse(tab(1).getSettings().getJavaScriptEnabled());
		assertTrue(tab(1).getSettings().getDisplayZoomControls());
		assertEquals(WebSettings.PluginState.OFF, tab(1).getSettings().getPluginState());

		prefs().edit().putBoolean("prefBackground", true).commit();
		controller.pause().stop();
		assertFalse(activity.isFinishing());
		prefs().edit().putBoolean("prefBackground", false).commit();
		// The relaunch reads prefFullscreen at start, and with prefBackground off the next stop is
		// expected to finish the activity.
		launch(launcherIntent());
		assertTrue(fullScreen(activity));
		controller.pause().stop();
		assertTrue(activity.isFinishing());
	}
}
