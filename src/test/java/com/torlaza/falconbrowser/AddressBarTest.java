/*
 * Drives the address field as the keyboard does and checks what the tab loads: a bare host gets an
 * http scheme and www prefix, full http or https addresses load unchanged, and words become a
 * search query with spaces percent-encoded. It also checks that the stop, clear and refresh
 * buttons follow page start and finish.
 */
package com.torlaza.falconbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.torlaza.falconbrowser.component.ClearableEditText;

import org.junit.Test;

public class AddressBarTest extends BrowserTestBase {

	/**
	 * Calling onEditorAction on the EditText reaches the listener ClearableEditText installed, and
	 * settle then lets posted work run.
	 */
	private void go(String typed) {
		addressField().setText(typed);
		addressField().onEditorAction(EditorInfo.IME_ACTION_GO);
		settle();
	}

	@Test
	public void goLoadsAnAddressOrSearchesWordsAndHidesTheKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first so that the later assertion proves Go hides it.
		imm.showSoftInput(addressField(), 0);
		go("example.com");
		assertEquals("http://www.example.com", shadowOf(tab(0)).getLastLoadedUrl());
		assertEquals("http://www.example.com",
				((TextView) tabList().getChildAt(0).findViewById(R.id.tvLink)).getText().toString());
		assertFalse(shadowOf(imm).isSoftInputVisible());

		go("http://www.example.org/x");
		assertEquals("http://www.example.org/x", shadowOf(tab(0)).getLastLoadedUrl());
		go("https://example.net/y");
		assertEquals("https://example.net/y", shadowOf(tab(0)).getLastLoadedUrl());
		go("weather today");
		assertEquals("https://www.startpage.com/do/m/mobilesearch?query=weather%20today",
				shadowOf(tab(0)).getLastLoadedUrl());
	}

	@Test
	public void stopShowsWhileLoadingClearAndRefreshAfter() {
		ClearableEditText bar = (ClearableEditText) addressBar();
		// Child 1 is the clear button because the constructor adds the field first and clear
		// second; reordering those calls breaks this lookup.
		View clear = bar.getChildAt(1);

		shadowOf(tab(0)).getWebViewClient().onPageStarted(tab(0), "http://a.example/", null);
		assertEquals(View.VISIBLE, bar.btnStop.getVisibility());
		assertEquals(View.GONE, clear.getVisibility());
		bar.btnStop.performClick();
		assertEquals("Type URL", addressField().getHint().toString());

		shadowOf(tab(0)).getWebViewClient().onPageFinished(tab(0), "http://a.example/");
		assertEquals(View.GONE, bar.btnStop.getVisibility());
		assertEquals(View.VISIBLE, clear.getVisibility());
		bar.btnRefresh.performClick();
		// Refresh is expected to reload the current tab exactly once per click.
		assertEquals(1, shadowOf(tab(0)).getReloadInvocations());
		clear.performClick();
		assertEquals("", addressField().getText().toString());
	}
}
