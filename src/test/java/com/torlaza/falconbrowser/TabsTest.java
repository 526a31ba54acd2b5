/*
 * Checks the tab drawer and navigation: opening and closing the right-hand drawer, adding,
 * switching and closing tabs, and back and forward through history until back closes extra tabs
 * and then leaves. It also checks that page callbacks reach the address bar and tab row, and that
 * a right fling switches tabs. Tabs are children of the content frame and rows of the drawer's
 * ListView, expected at matching positions.
 */
package com.torlaza.falconbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaza.falconbrowser.models.Link;

import org.junit.Test;

public class TabsTest extends BrowserTestBase {

	private DrawerLayout drawer() {
		return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
	}

	private View row(int position) {
		return tabList().getChildAt(position);
	}

	private String rowText(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	@Test
	public void tabsButtonOpensAndClosesTheDrawer() {
		// The same button toggles the drawer, and settle lets its animation finish before
		// isDrawerOpen is read.
		activity.getSupportActionBar().getCustomView().findViewById(R.id.btnView).performClick();
		settle();
		assertTrue(drawer().isDrawerOpen(Gravity.RIGHT));
		activity.getSupportActionBar().getCustomView().findViewById(R.id.btnView).performClick();
		settle();
		assertFalse(drawer().isDrawerOpen(Gravity.RIGHT));
	}

	@Test
	public void addSwitchAndCloseTabs() {
		drawer().openDrawer(Gravity.RIGHT);
		settle();
		click(R.id.btnAddTab);
		// Adding a tab is expected to close the drawer and select the new tab, whose row gets the
		// highlight background.
		assertFalse(drawer().isDrawerOpen(Gravity.RIGHT));
		assertEquals(2, tabs().getChildCount());
		assertEquals(DEFAULT_URL, shadowOf(tab(1)).getLastLoadedUrl());
		assertEquals(2, tabList().getChildCount());
		assertEquals(DEFAULT_URL, rowText(1, R.id.tvLink));
		// A new row already shows a favicon drawable before any page reports an icon.
		assertNotNull(((ImageView) row(1).findViewById(R.id.ivFavIcon)).getDrawable());
		assertEquals(shadowOf(row(1).getBackground()).getCreatedFromResId(), R.drawable.button_highlight);
		click(R.id.btnAddTab);

		// Loading straight into tab 0 sets the URL that switching to it then shows in the address
		// field.
		tab(0).loadUrl("http://first.example/");
		clickRow(0);
		assertEquals(View.VISIBLE, tab(0).getVisibility());
		assertEquals(View.GONE, tab(1).getVisibility());
		assertEquals(View.GONE, tab(2).getVisibility());
		assertEquals("http://first.example/", addressField().getText().toString());
		assertEquals(shadowOf(row(0).getBackground()).getCreatedFromResId(), R.drawable.button_highlight);

		// With the first tab selected the close button is expected to change nothing; with the
		// middle one selected it leaves only that tab, which ends up at position 0.
		click(R.id.btnColseTabs);
		assertEquals(3, tabs().getChildCount());

		clickRow(1);
		View kept = tab(1);
		click(R.id.btnColseTabs);
		assertEquals(1, tabs().getChildCount());
		assertSame(kept, tab(0));
		assertEquals(1, tabList().getChildCount());
	}

	@Test
	public void backAndForwardFollowTheHistoryThenBackClosesTabsAndLeaves() {
		// Two pushed entries make the second one current with the first behind it, so back reaches
		// the first and forward returns to the second.
		shadowOf(tab(0)).pushEntryToHistory("http://a.example/");
		shadowOf(tab(0)).pushEntryToHistory("http://b.example/");
		click(R.id.btnBack);
		assertEquals("http://a.example/", addressField().getText().toString());
		assertEquals("http://a.example/", rowText(0, R.id.tvLink));
		click(R.id.btnForward);
		assertEquals("http://b.example/", addressField().getText().toString());
		assertEquals("http://b.example/", rowText(0, R.id.tvLink));

		click(R.id.btnAddTab);
		// With two tabs open, the system back press is expected to close a tab instead of leaving.
		activity.onBackPressed();
		settle();
		assertEquals(1, tabs().getChildCount());
		assertFalse(activity.isFinishing());
		// The toolbar back button is not expected to finish the activity even when pressed
		// repeatedly; the final system back press is.
		click(R.id.btnBack);
		click(R.id.btnBack);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageCallbacksReachAddressBarAndRow() {
		Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// Progress below 100 shows the address bar's progress bar, and 100 hides it as INVISIBLE,
		// which keeps its space in the layout.
		shadowOf(tab(0)).getWebChromeClient().onProgressChanged(tab(0), 40);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbarAddress).getVisibility());
		shadowOf(tab(0)).getWebChromeClient().onProgressChanged(tab(0), 100);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressbarAddress).getVisibility());
		shadowOf(tab(0)).getWebChromeClient().onReceivedTitle(tab(0), "Start Page");
		shadowOf(tab(0)).getWebChromeClient().onReceivedIcon(tab(0), icon);
		settle();
		assertEquals("Start Page", rowText(0, R.id.tvTitle));
		// The adapter's Link is expected to hold the very Bitmap the page reported, not a copy.
		assertSame(icon, ((Link) tabList().getAdapter().getItem(0)).getFavicon());
		shadowOf(tab(0)).getWebViewClient().onPageFinished(tab(0), "http://c.example/");
		assertEquals("http://c.example/", addressField().getText().toString());
	}

	/**
	 * Sends down, two moves and up at y 400 over the given time, so speed is distance over time:
	 * 10 px in 400 ms misses the 100 px swipe distance, while 400 px in 100 ms, about 4000 px/s,
	 * passes both thresholds.
	 */
	private void drag(float fromX, float toX, long millis) {
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + millis / 2, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_MOVE, toX, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, toX, 400, 0));
		settle();
	}

	@Test
	public void rightFlingShowsTheNextTabWrappingToTheFirst() {
		click(R.id.btnAddTab);
		// Too short to count as a swipe, so tab 1, selected when it was added, stays visible.
		drag(100, 110, 400);
		assertEquals(View.VISIBLE, tab(1).getVisibility());
		// From the last tab, a right swipe is expected to wrap round to the first.
		drag(100, 500, 100);
		assertEquals(View.VISIBLE, tab(0).getVisibility());
		assertEquals(View.GONE, tab(1).getVisibility());
	}
}
