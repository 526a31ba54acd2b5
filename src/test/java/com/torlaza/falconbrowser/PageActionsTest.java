/*
 * Exercises page-level behaviour wired up by the activity: file downloads from a local HTTP
 * server, audio links handed to a player, the no-connection dialog and the banner that opens the
 * app's store page. Each check calls the tab's WebViewClient, DownloadListener or a view directly
 * instead of loading real pages.
 */
package com.torlaza.falconbrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

public class PageActionsTest extends BrowserTestBase {

	/**
	 * Starts a download as the web view would, accepts the confirmation dialog, waits for
	 * whichever dialog replaces it and returns that dialog's message.
	 */
	private String downloadAndConfirm(String url) throws InterruptedException {
		// The MIME type is generic and the length 0; the saved name, notes.txt, comes from the URL
		// path, as the later file check shows.
		shadowOf(tab(0)).getDownloadListener().onDownloadStart(url, "", "", "application/octet-stream", 0);
		AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.question), shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper between 20 ms sleeps, for up to 500 rounds or about ten seconds,
		// so that work posting the result dialog back to the main thread can finish.
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == question; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void downloadSavesTheFileUnderExternalStorageOrSaysNoStorage() throws Exception {
		final byte[] body = new byte[4000];
		Arrays.fill(body, (byte) 'x');
		// Port 0 lets the system pick a free port, read back through getAddress, so that runs
		// never clash over a fixed port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/notes.txt", exchange -> {
			// The declared length equals the 4000-byte body, so the response is sent at a fixed
			// length and the final byte comparison checks the whole file.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/notes.txt";
		try {
			// With external storage left in its default state the activity is expected to answer
			// with nosd; mounting it turns the same download into a saved file.
			assertEquals(activity.getString(R.string.nosd), downloadAndConfirm(url));
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			File saved = new File(Environment.getExternalStorageDirectory(), "webviewdemo/notes.txt");
			assertEquals(activity.getString(R.string.result) + saved.getAbsolutePath(), downloadAndConfirm(url));
			assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
		} finally {
			// Stopped in finally so that a failed assertion does not leave the port bound.
			server.stop(0);
		}
	}

	@Test
	public void audioLinksOpenAPlayerOtherLinksLoadInTheTab() {
		// True means the client consumed the URL and started a VIEW intent with an audio MIME
		// type; false means the tab loads the URL itself.
		assertTrue(shadowOf(tab(0)).getWebViewClient().shouldOverrideUrlLoading(tab(0), "http://a.example/song.mp3"));
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("audio/mpeg", play.getType());
		assertEquals("http://a.example/song.mp3", play.getDataString());
		assertFalse(shadowOf(tab(0)).getWebViewClient().shouldOverrideUrlLoading(tab(0), "http://a.example/page"));
		assertEquals("http://a.example/page", shadowOf(tab(0)).getLastLoadedUrl());
	}

	@Test
	public void pageStartWithoutNetworkShowsTheNoConnectionDialog() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network stands for having no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(tab(0)).getWebViewClient().onPageStarted(tab(0), "http://a.example/", null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.noconnection), shadowOf(dialog).getMessage().toString());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(tab(0)).getWebViewClient().onPageStarted(tab(0), "http://b.example/", null);
		// Once back online, a page start must show no new dialog, so the latest one is still the
		// first, while the address field still follows the new URL.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		assertEquals("http://b.example/", addressField().getText().toString());
	}

	@Test
	public void houseBannerOpensTheAppInTheMarket() {
		click(R.id.ivAds);
		assertEquals("market://details?id=com.torlaza.falconbrowser",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
