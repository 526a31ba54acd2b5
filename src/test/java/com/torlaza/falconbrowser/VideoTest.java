/*
 * Plays a stand-alone view as full-screen video through a tab's chrome client. It checks that the
 * activity moves the view into the video layout, hides the action bar and goes full screen in
 * landscape, and that back undoes all of this without finishing. The check repeats on a later tab
 * and after tabs are closed, so each tab's client must still reach the activity's video layout.
 */
package com.torlaza.falconbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import org.junit.Test;

public class VideoTest extends BrowserTestBase {

	/**
	 * Set by the custom view callback and reset before each play, so that each run proves its own
	 * hide call.
	 */
	private boolean hidden;

	private void playAndLeaveVideo(int position) {
		ViewGroup videoLayout = (ViewGroup) activity.findViewById(R.id.videoLayout);
		View video = new View(activity);
		hidden = false;
		shadowOf(tab(position)).getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
			@Override
			public void onCustomViewHidden() {
				hidden = true;
			}
		});
		assertSame(video, videoLayout.getChildAt(0));
		assertEquals(View.VISIBLE, videoLayout.getVisibility());
		assertFalse(activity.getSupportActionBar().isShowing());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		// Back must first leave the video, which calls onCustomViewHidden, instead of navigating
		// or closing a tab.
		activity.onBackPressed();
		settle();
		assertTrue(hidden);
		assertEquals(0, videoLayout.getChildCount());
		assertEquals(View.VISIBLE, tabs().getVisibility());
		assertTrue(activity.getSupportActionBar().isShowing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void fullScreenVideoAndBackLeavesItFirstAlsoAfterTabsWereClosed() {
		playAndLeaveVideo(0);

		click(R.id.btnAddTab);
		click(R.id.btnAddTab);
		clickRow(1);
		// With three tabs open, this back press closes one and leaves two.
		activity.onBackPressed();
		assertEquals(2, tabs().getChildCount());
		playAndLeaveVideo(1);

		click(R.id.btnColseTabs);
		playAndLeaveVideo(0);
	}
}
