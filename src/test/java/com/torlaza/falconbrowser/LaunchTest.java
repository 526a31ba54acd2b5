/*
 * Checks what a launch produces: the launcher intent gives a single tab on DEFAULT_URL, mirrored
 * in the address field and the tab list. A VIEW intent loads its link in the first tab at launch,
 * and one arriving while the activity runs opens a second tab.
 */
package com.torlaza.falconbrowser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

public class LaunchTest extends BrowserTestBase {

	@Test
	public void launcherIntentOpensOneTabOnTheStartPage() {
		assertEquals(1, tabs().getChildCount());
		assertEquals(DEFAULT_URL, shadowOf(tab(0)).getLastLoadedUrl());
		assertEquals(DEFAULT_URL, addressField().getText().toString());
		assertEquals(1, tabList().getAdapter().getCount());
	}

	@Test
	public void linkFromAnotherAppLoadsAtLaunchAndInANewTabWhileRunning() {
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/a")));
		assertEquals(1, tabs().getChildCount());
		assertEquals("http://example.org/a", shadowOf(tab(0)).getLastLoadedUrl());

		// newIntent delivers to the running activity instead of creating another one.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.net/b")));
		assertEquals(2, tabs().getChildCount());
		assertEquals("https://example.net/b", shadowOf(tab(1)).getLastLoadedUrl());
		assertEquals(2, tabList().getAdapter().getCount());
	}
}
