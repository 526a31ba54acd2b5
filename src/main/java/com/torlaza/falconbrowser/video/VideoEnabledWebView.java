package com.torlaza.falconbrowser.video;

import android.content.Context;
import android.webkit.WebView;

/**
 * A tab's web view, whose full-screen video VideoEnabledWebChromeClient shows.
 */
public class VideoEnabledWebView extends WebView {

	public VideoEnabledWebView(Context context) {
		super(context);
	}
}
