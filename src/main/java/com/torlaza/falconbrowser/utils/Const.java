/*
 * Six fixed user-agent strings, four describing desktop browsers and two describing mobile ones,
 * as their names say. The settings' user-agent preference selects among them, and the chosen
 * string is handed to a tab's WebSettings in place of its default.
 */
package com.torlaza.falconbrowser.utils;

/**
 * User-agent strings that the settings let the browser send in place of the web view's own.
 */
public class Const {

	/**
	 * Each string is sent as it stands, so changing one changes what sites see and may change the
	 * layout they serve.
	 */
	public static final String UA_MOZILA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:120.0) Gecko/20100101 Firefox/120.0";
	public static final String UA_IE = "Mozilla/5.0 (Windows NT 10.0; WOW64; Trident/7.0; rv:11.0) like Gecko";
	public static final String UA_CHROME = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
	public static final String UA_OPERA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36 OPR/106.0.0.0";
	public static final String UA_APPLE_IPAD = "Mozilla/5.0 (iPad; CPU OS 17_0 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.0 Mobile/15E148 Safari/604.1";
	public static final String UA_APPLE_IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.0 Mobile/15E148 Safari/604.1";
}
