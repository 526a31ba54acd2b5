/*
 * Base for the Robolectric browser tests: before each test it resets MainActivity's static
 * isMenuItemPressed flag and takes the activity through a full setup from the launcher intent.
 * Helpers find tabs, the drawer list and the address bar by resource id, and each click helper
 * settles afterwards so that animations and posted tasks finish before assertions run.
 */
package com.torlaza.falconbrowser;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts MainActivity as its host does, from the manifest's launcher intent. */
@RunWith(RobolectricTestRunner.class)
public abstract class BrowserTestBase {

	static final String DEFAULT_URL = "http://www.startpage.com";
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void launch() {
		// A static field survives between tests in the same JVM, so it is reset before each
		// launch.
		MainActivity.isMenuItemPressed = false;
		launch(launcherIntent());
	}

	static Intent launcherIntent() {
		// Resolves the launcher intent from the manifest, so the launch sees the same action and
		// category as a home-screen tap.
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.torlaza.falconbrowser");
	}

	void launch(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
	}

	FrameLayout tabs() {
		return (FrameLayout) activity.findViewById(R.id.content_frame);
	}

	WebView tab(int position) {
		return (WebView) tabs().getChildAt(position);
	}

	ListView tabList() {
		return (ListView) activity.findViewById(R.id.right_drawer);
	}

	ViewGroup addressBar() {
		return (ViewGroup) activity.getSupportActionBar().getCustomView().findViewById(R.id.etAddressBar);
	}

	EditText addressField() {
		// Child 0 of ClearableEditText is its EditText, the first view its constructor adds.
		return (EditText) addressBar().getChildAt(0);
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	void clickRow(int position) {
		tabList().performItemClick(tabList().getChildAt(position), position, 0);
		settle();
	}

	/** Runs the main looper and the drawer's animation frames until both are done. */
	void settle() {
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// Sixty 16 ms steps advance about 960 ms of clock, each followed by computeScroll so that
		// the drawer's scroller moves one frame.
		for (int i = 0; i < 60; i++) {
			ShadowLooper.idleMainLooper(16, MILLISECONDS);
			drawer.computeScroll();
		}
	}
}
