/*
 * Runs a tabbed web browser screen in which each tab is a WebView stacked in one frame, listed in
 * a right-hand drawer and driven from an address bar placed in the action bar. Tab i is held in
 * three parallel places: child i of the frame, entry i of the drawer's link list and entry i of
 * the chrome client list, and the field selectedPosition picks the tab that the address bar,
 * refresh, stop, back and forward act on. Adding, closing or collapsing tabs changes all three in
 * step, and each WebView's tag carries its index so page callbacks can update the matching drawer
 * entry. Preferences are read when tabs are created and again on resume, where the chosen user
 * agent is pushed to every open tab. Page events feed the address bar, favicon, progress bar and a
 * recent-URL list, while downloads are confirmed in a dialog and fetched on a background task.
 */
package com.torlaza.falconbrowser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.torlaza.falconbrowser.adapter.DrawerAdapter;
import com.torlaza.falconbrowser.component.ClearableEditText;
import com.torlaza.falconbrowser.models.Link;
import com.torlaza.falconbrowser.swipe.SimpleGestureFilter;
import com.torlaza.falconbrowser.utils.AppRate;
import com.torlaza.falconbrowser.utils.Const;
import com.torlaza.falconbrowser.video.DisplaySize;
import com.torlaza.falconbrowser.video.VideoEnabledWebChromeClient;
import com.torlaza.falconbrowser.video.VideoEnabledWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends ActionBarActivity implements AdapterView.OnItemClickListener, ClearableEditText.KeyBoardActionListener,
		View.OnClickListener ,SimpleGestureFilter.SimpleGestureListener{
	private Button btnBack, btnForword;
	private DrawerLayout drawerLayout;
	private FrameLayout container;
	private ListView listView;
	private TextView btnAddTab, btnCloseTabs;
	/**
	 * Drawer entries, one per tab and in the same order as the frame's children, so an index into
	 * it matches a tab index.
	 */
	private ArrayList<Link> listLink;
	private DrawerAdapter adapter;
	private ClearableEditText etAddressBar;
	private ProgressBar pbarAddress;
	private ImageView ivFavIcon, pbar;
	/**
	 * Index of the tab the controls act on; it is set when a tab is added, chosen, cycled to or
	 * closed, and is reset to 0 when the other tabs are closed.
	 */
	private int selectedPosition = 0;
	public static final String APP_PNAME = "com.torlaza.falconbrowser";
	private final String DEFAULT_URL = "http://www.startpage.com";
	private ImageButton btnView;
	private ActionBar actionbar;
	/**
	 * Recently started URLs, newest first, with each URL kept at most once.
	 */
	private List<Link> historyStack;
	/**
	 * Chrome clients in tab order, kept aligned with listLink and the frame so goBackward can ask
	 * the current tab's client first.
	 */
	private ArrayList<VideoEnabledWebChromeClient> listWebChromClient;
	private ImageView ivAds;
	private SimpleGestureFilter detector;
	private ViewGroup videoLayout;
	/**
	 * Set before the settings screen opens, so that onStop does not finish this activity while
	 * settings are shown.
	 */
	public static boolean isMenuItemPressed=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Preferences are prepared before any getInstance call below, because the fullscreen
		// choice and every new tab read from them.
		new AppRate().rate(MainActivity.this);
		detector=new SimpleGestureFilter(MainActivity.this,this);
		initAdsBanner();
		PreferencesHandler.newinstance(MainActivity.this);
		setFullScreen(PreferencesHandler.getInstance().getprefFullscreen());
		WebIconDatabase.getInstance().open(
				getDir("icons", MODE_PRIVATE).getPath());
		historyStack = new LinkedList<Link>();
		listWebChromClient = new ArrayList<VideoEnabledWebChromeClient>();
		actionbar=getSupportActionBar();
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.address_layout, null);
		actionbar.setCustomView(v);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transparnt));
		btnView = (ImageButton) v.findViewById(R.id.btnView);
		pbarAddress = (ProgressBar) v.findViewById(R.id.progressbarAddress);
		ivFavIcon = (ImageView) v.findViewById(R.id.iv_fev_icon);
		pbar = (ImageView) v.findViewById(R.id.pBar);
		pbar.setVisibility(View.GONE);
		etAddressBar = (ClearableEditText) v.findViewById(R.id.etAddressBar);
		etAddressBar.setKeyBoardActionListener(this);
		btnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
					drawerLayout.closeDrawer(Gravity.RIGHT);
				else
					drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		actionbar.setDisplayShowCustomEnabled(true);
		
		btnAddTab = (TextView) findViewById(R.id.btnAddTab);
		btnCloseTabs = (TextView) findViewById(R.id.btnColseTabs);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnForword = (Button) findViewById(R.id.btnForward);
		btnBack.setOnClickListener(this);
		btnCloseTabs.setOnClickListener(this);
		btnForword.setOnClickListener(this);
		container = (FrameLayout) findViewById(R.id.content_frame);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		listLink = new ArrayList<Link>();
		listView = (ListView) findViewById(R.id.right_drawer);
		adapter = new DrawerAdapter(this, listLink);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		// A VIEW intent opens its data URI as the first tab; any other launch opens the default
		// address.
		if (Intent.ACTION_VIEW.equals(getIntent().getAction()))
			addNewTab(getIntent().getData().toString());
		else
			addNewTab(DEFAULT_URL);

		btnAddTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
				addNewTab(DEFAULT_URL);
			}
		});

		// Keeps only the selected tab: its WebView gets tag 0, becomes the sole child and becomes
		// the only entry in both lists, so all three structures again have one aligned item at
		// index 0. If tab 0 is already selected, nothing is changed.
		btnCloseTabs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedPosition != 0) {
					WebView selectedWV = (WebView) container
							.getChildAt(selectedPosition);
					selectedWV.setTag(0);
					container.removeAllViews();
					container.addView(selectedWV);
					// A fresh Link is built from the selected entry before listLink is cleared, so
					// the kept data outlives the clear.
					Link selectedLink = new Link(
							listLink.get(selectedPosition));
					listLink.clear();
					listLink.add(selectedLink);
					VideoEnabledWebChromeClient selectedClient = listWebChromClient.get(selectedPosition);
					listWebChromClient.clear();
					listWebChromClient.add(selectedClient);
					selectedPosition = 0;
					adapter.setSelectedItem(selectedPosition);
					adapter.notifyDataSetChanged();
				}
			}
		});
		
		// Refresh and stop act on whichever tab selectedPosition names when the button is pressed.
		etAddressBar.btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((WebView) container.getChildAt(selectedPosition)).reload();
			}
		});
		etAddressBar.btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((WebView) container.getChildAt(selectedPosition)).stopLoading();
				etAddressBar.setHintText("Type URL");
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Preferences are reloaded on resume, so changes made in the settings screen take effect
		// when the user returns.
		PreferencesHandler.newinstance(MainActivity.this);
		String prefUserAgent = PreferencesHandler.getInstance()
				.getPrefUserAgent();
		// The stored agent preference is parsed as an index for setUserAgent; a value that is not
		// a number makes parseInt throw NumberFormatException.
		setUserAgent(Integer.parseInt(prefUserAgent));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only VIEW intents open a new tab; other intents are ignored.
		if (Intent.ACTION_VIEW.equals(intent.getAction()))
			addNewTab(intent.getData().toString());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.setting:
			// Marks the settings launch so that the onStop triggered by leaving this screen keeps
			// the activity alive.
			isMenuItemPressed=true;
			startActivity(new Intent(this, UserSettingActivity.class));
			break;
		default:
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		visibleSelected(position);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The activity finishes on stop unless background running is enabled or the settings
		// screen was opened from the menu.
		PreferencesHandler.newinstance(MainActivity.this);
		// Finish unless the browser may keep running in background
		if (!PreferencesHandler.getInstance().getprefBackground() && !isMenuItemPressed) {
			finish();
		}
	}



	/**
	 * Builds a WebView for url, configures it from preferences, wires its clients, and appends it
	 * as the newest tab. Its tag is the child count before it is added, which equals its new
	 * index: with two tabs open, the new one gets tag 2 and selectedPosition becomes 2. The Link
	 * and chrome client are appended at the end as well, keeping all three lists aligned. The new
	 * view goes last in the frame, so it draws over earlier tabs; they are not hidden here.
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void addNewTab(final String url) {
		// initilize preferences
		PreferencesHandler.newinstance(MainActivity.this);

		final VideoEnabledWebView wv = new VideoEnabledWebView(this);
		
		wv.getSettings().setJavaScriptEnabled(
				PreferencesHandler.getInstance().getprefJS());
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setSupportZoom(true);
		//zoom control
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wv.getSettings().setDisplayZoomControls(PreferencesHandler.getInstance().getprefZoomControl());
		} else {
			try {
				if (!PreferencesHandler.getInstance().getprefZoomControl()) {
					Method m1 = wv.getClass().getMethod("getZoomButtonsController");
					ZoomButtonsController zoom_controll = (ZoomButtonsController) m1.invoke(wv, null);
					zoom_controll.getContainer().setVisibility(View.GONE);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		
		wv.getSettings().setSupportMultipleWindows(true);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setUseWideViewPort(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// Plugins use PluginState from Froyo on and the older boolean switch before that.
		if (PreferencesHandler.getInstance().getprefPlugins()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				wv.getSettings().setPluginState(WebSettings.PluginState.ON);
			else
				wv.getSettings().setPluginsEnabled(true);
		}
		wv.setDownloadListener(new CustomDownloadListener());

		// All tabs share one video layout; each tab's chrome client gets its own loading view.
		videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
	    View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
		final VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(
				container, videoLayout, loadingView, wv) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is cleared and then raised by newProgress, so it shows exactly the new
				// value; for example, 40 leaves it at 40. It hides once loading reaches 100.
				pbarAddress.setProgress(0);
				pbarAddress.setVisibility(View.VISIBLE);
				MainActivity.this.setProgress(newProgress * 1000);
				pbarAddress.incrementProgressBy(newProgress);
				if (newProgress == 100)
					pbarAddress.setVisibility(View.INVISIBLE);
				
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				MainActivity.this.setTitle(getString(R.string.app_name) + " - "
						+ wv.getTitle());
				// The view's tag picks the drawer entry to retitle, so tags must match list
				// positions; resetTag restores this after a tab is removed.
				listLink.get((Integer) view.getTag()).setTitle(title);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				System.out.println("Icon: " + icon);
				pbar.setVisibility(View.GONE);
				ivFavIcon.setVisibility(View.VISIBLE);
				ivFavIcon.setImageBitmap(icon);
				// The tag-indexed entry also gets the page icon, and the address bar's spinner
				// gives way to the icon.
				listLink.get((Integer) view.getTag()).setFavicon(icon);
				adapter.notifyDataSetChanged();
				view.getUrl();

			}
		};
		// Focus is requested on touch down and up so the WebView takes keyboard focus; returning
		// false lets the WebView still handle the touch itself.
		wv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		// Entering fullscreen video sets the fullscreen and keep-screen-on window flags, dims the
		// system bars, sizes the video layout to the whole display, forces landscape and hides the
		// action bar. Leaving it undoes each of these steps and forces portrait.
		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
			@Override
			public void toggledFullscreen(boolean fullscreen) {
				if (fullscreen) {
					WindowManager.LayoutParams attrs = getWindow()
							.getAttributes();
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						getWindow().getDecorView().setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}				
				

					int heightPx = DisplaySize.getInstance(getWindowManager())
							.getHeight();
					int widthPx = DisplaySize.getInstance(getWindowManager())
							.getWidth();
					// use the longer display side as the width for landscape playback
					if (heightPx > widthPx) {
						heightPx = DisplaySize.getInstance(getWindowManager())
								.getWidth();
						widthPx = DisplaySize.getInstance(getWindowManager())
								.getHeight();
					}
					FrameLayout.LayoutParams layoutParames = new FrameLayout.LayoutParams(widthPx, heightPx, Gravity.CENTER);
					videoLayout.setLayoutParams(layoutParames);
					videoLayout.setBackgroundColor(Color.BLACK);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					actionbar.hide();
				} else {
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						getWindow().getDecorView().setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_VISIBLE);
					}				
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					actionbar.show();
				}
			}
		});

		
		wv.setWebViewClient(new CustomWebViewClient());
		wv.setWebChromeClient(webChromeClient);
		wv.loadUrl(url);
		Link link = new Link();
		link.setUrl(url);
		link.setTitle(url);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.favicon_default);
		link.setFavicon(bmp);
		listLink.add(link);
		wv.requestFocus();
		// The tag is read before addView, so it equals the index the view is about to take.
		wv.setTag(container.getChildCount());
		container.addView(wv);
		etAddressBar.setText(url);
		selectedPosition = container.getChildCount() - 1;
		adapter.setSelectedItem(selectedPosition);
		adapter.notifyDataSetChanged();
		listWebChromClient.add(webChromeClient);
	}

	@Override
	public void onBackPressed() {
		// Back first goes through the tab logic; only when goBackward returns false (a single tab
		// with no history) does the default behaviour run.
		if (!goBackward())
			super.onBackPressed();
	}

	/**
	 * Shows the tab at position, hides every other tab, and syncs the address bar, favicon and
	 * drawer selection to it. The page favicon is used unless the URL is empty or is the default
	 * start page, which gets the bundled icon.
	 */
	private void visibleSelected(int position) {
		container.getChildAt(position).setVisibility(View.VISIBLE);
		String url = ((WebView) container.getChildAt(position)).getUrl();
		if (!TextUtils.isEmpty(url) && !url.contains("startpage.com"))
			ivFavIcon.setImageBitmap(((WebView) container.getChildAt(position))
					.getFavicon());
		else
			ivFavIcon.setImageResource(R.drawable.favicon_default);
		etAddressBar.setText(url);
		selectedPosition = position;
		for (int i = 0; i < container.getChildCount(); i++) {
			if (position != i) {
				container.getChildAt(i).setVisibility(View.GONE);
			}
		}

		drawerLayout.closeDrawers();
		adapter.setSelectedItem(position);
		adapter.notifyDataSetChanged();
	}

	class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean ret = false;
			if (url.endsWith(".mp3") || url.endsWith(".aac")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "audio/mpeg");
				startActivity(intent);
				ret = true;
			} else {
				view.loadUrl(url);
			}
			return ret;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Offline, checkConnectivity shows its error dialog and the UI and history are left
			// unchanged.
			if (checkConnectivity()) {
				ivFavIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.favicon_default));
				showProgressBar();
				ivFavIcon.setVisibility(View.GONE);
				etAddressBar.showStopButton(); 
				etAddressBar.setText(url);
				Link h;
				boolean find = false;
				// The first earlier entry with the same URL is removed before the new one is
				// pushed to the front, so repeated visits move a URL to the top instead of
				// duplicating it.
				ListIterator<Link> listIterator = historyStack.listIterator();
				while (listIterator.hasNext() && !find) {
					h = listIterator.next();
					if (h.getUrl().equals(url)) {
						find = true;
						listIterator.remove();
					}
				}
				h = new Link(url, favicon);
				historyStack.add(0, h);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pbar.setVisibility(View.GONE);
			ivFavIcon.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			etAddressBar.showClearButton(); 
			etAddressBar.setHintText("Type URL");
			// Pages from this search host leave the address bar empty with the default icon; any
			// other page shows its URL.
			if (url.contains("ixquick.com")) {
				etAddressBar.setText("");
				ivFavIcon.setImageResource(R.drawable.favicon_default);
			} else
				etAddressBar.setText(url);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {  
			etAddressBar.setHintText("Type URL");
		}
		
	}

	/**
	 * Returns false and shows a modal error dialog when there is no active network, or when it is
	 * not connected or not available; otherwise returns true.
	 */
	private boolean checkConnectivity() {
		boolean enabled = true;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if ((info == null || !info.isConnected() || !info.isAvailable())) {
			enabled = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage(getString(R.string.noconnection));
			builder.setCancelable(false);
			builder.setNeutralButton(R.string.ok, null);
			builder.setTitle(getString(R.string.error));
			builder.create().show();
		}
		return enabled;
	}

	@Override
	public void OnKeyBoardGoButtonPressed(String url) {

		if (url.contains(".")) {
			if (!url.startsWith("www.") && !url.startsWith("http://") && !url.startsWith("https://"))
				url = "www." + url;

			if (!url.startsWith("http://") && !url.startsWith("https://"))
				url = "http://" + url;

		} else {
			url = "https://www.startpage.com/do/m/mobilesearch?query=" + Uri.encode(url);
		}

		((WebView) container.getChildAt(selectedPosition)).loadUrl(url);
		// The drawer entry records the typed URL right away; the title and icon follow from the
		// chrome client callbacks.
		listLink.get(selectedPosition).setUrl(url);
		adapter.notifyDataSetChanged();
		InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 in.hideSoftInputFromWindow(etAddressBar
				.getApplicationWindowToken(),
		 InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * Applies the agent to every open tab. Tabs opened later keep the WebView default until the
	 * next onResume calls this again.
	 */
	private void setSelectedUserAgent(String userAgent) {
		for (int i = 0; i < container.getChildCount(); i++) {
			((WebView) container.getChildAt(i)).getSettings()
					.setUserAgentString(userAgent);
		}

	}

	class CustomDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(final String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle(getString(R.string.download));
			builder.setMessage(getString(R.string.question));
			builder.setCancelable(false)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									new DownloadAsyncTask().execute(url);
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});

			builder.create().show();
		}

	}

	private void showProgressBar() {
		pbar.setVisibility(View.VISIBLE);
		// The spinner's background must be an AnimationDrawable, otherwise this cast throws
		// ClassCastException.
		AnimationDrawable myAnimation = (AnimationDrawable) pbar
				.getBackground();
		myAnimation.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			goBackward();
			drawerLayout.closeDrawer(Gravity.RIGHT);
			break;
		case R.id.btnForward:
			goForward();
			drawerLayout.closeDrawer(Gravity.RIGHT);
			break;
		default:

		}
	}

	/**
	 * Returns false only when there is a single tab with no history, so the caller can fall back
	 * to the default back action. Otherwise the current tab's chrome client may consume the press
	 * first; failing that, the tab goes back in its history, or, with several tabs, the current
	 * tab is closed. After going back, the address bar and drawer entry are refreshed from the
	 * WebView.
	 */
	private boolean goBackward() {
		if (!listWebChromClient.get(selectedPosition).onBackPressed()) {
			if (container.getChildCount() == 1) {
				if (((WebView) container.getChildAt(selectedPosition))
						.canGoBack()) {
					((WebView) container.getChildAt(selectedPosition)).goBack();
					String url = ((WebView) container
							.getChildAt(selectedPosition)).getUrl();
					etAddressBar.setText(url);
					listLink.get(selectedPosition).setUrl(url);
					listLink.get(selectedPosition)
							.setTitle(
									((WebView) container
											.getChildAt(selectedPosition))
											.getTitle());
					listLink.get(selectedPosition).setFavicon(
							((WebView) container.getChildAt(selectedPosition))
									.getFavicon());
					adapter.notifyDataSetChanged();
				} else
					return false;

			} else {

				if (((WebView) container.getChildAt(selectedPosition))
						.canGoBack()) {

					((WebView) container.getChildAt(selectedPosition)).goBack();
					String url = ((WebView) container
							.getChildAt(selectedPosition)).getUrl();
					etAddressBar.setText(url);
					listLink.get(selectedPosition).setUrl(url);
					listLink.get(selectedPosition)
							.setTitle(
									((WebView) container
											.getChildAt(selectedPosition))
											.getTitle());
					listLink.get(selectedPosition).setFavicon(
							((WebView) container.getChildAt(selectedPosition))
									.getFavicon());
					adapter.notifyDataSetChanged();

				} else if (container.getChildCount() > 1) {
					// The same index is removed from the frame, listLink and the client list so
					// they stay aligned. The last tab is then selected, and resetTag renumbers the
					// tags so later title and icon callbacks hit the right entries.
					container.removeViewAt(selectedPosition);
					listLink.remove(selectedPosition);
					listWebChromClient.remove(selectedPosition);
					adapter.notifyDataSetChanged();
					selectedPosition = container.getChildCount() - 1;
					visibleSelected(selectedPosition);
					resetTag();
				}

			}
		}
		return true;
	}

	private void goForward() {
		// Does nothing when the current tab has no forward history.
		if (((WebView) container.getChildAt(selectedPosition)).canGoForward()) {
			((WebView) container.getChildAt(selectedPosition)).goForward();
			String url = ((WebView) container.getChildAt(selectedPosition))
					.getUrl();
			etAddressBar.setText(url);
			listLink.get(selectedPosition).setUrl(url);
			listLink.get(selectedPosition).setTitle(
					((WebView) container.getChildAt(selectedPosition))
							.getTitle());
			listLink.get(selectedPosition).setFavicon(
					((WebView) container.getChildAt(selectedPosition))
							.getFavicon());
			adapter.notifyDataSetChanged();
		}
	}

	private void getControlls() {
	}

	private class DownloadAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... url) {
			InputStream stream = null;
			FileOutputStream fos = null;
			String result = null;
			// Without mounted external storage, no request is made and the result is the
			// no-storage message.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(url[0]);
				try {
					HttpResponse response = client.execute(request);
					// The response body is buffered in full before it is read, so available()
					// reflects data already held in memory.
					BufferedHttpEntity buffer = new BufferedHttpEntity(response
							.getEntity());
					stream = buffer.getContent();
					final String folderName = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/webviewdemo";
					File directory = new File(folderName);
					File file = new File(directory, url[0].substring(url[0]
							.lastIndexOf("/")));
					directory.mkdirs();
					fos = new FileOutputStream(file);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buff = new byte[1024];
					int sizeRead;
					// Bytes are collected in memory and then written to the file in one call.
					while (stream.available() > 0) {
						sizeRead = stream.read(buff);
						if (sizeRead == -1)
							break;
						baos.write(buff, 0, sizeRead);
					}
					fos.write(baos.toByteArray());
					fos.flush();
					result = getString(R.string.result)
							+ file.getAbsolutePath();
				} catch (Exception e) {
					Log.e(MainActivity.class.toString(), e.getMessage(), e);
					result = e.getClass().getSimpleName() + " "
							+ e.getMessage();
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							Log.e(MainActivity.class.toString(), e.getMessage(),
									e);
							result = e.getClass().getSimpleName() + " "
									+ e.getMessage();
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							Log.e(MainActivity.class.toString(), e.getMessage(),
									e);
							result = e.getClass().getSimpleName() + " "
									+ e.getMessage();
						}
					}
					// The finally block closes both streams and shuts down the client whether or
					// not the download worked; a close failure also replaces the result.
					client.getConnectionManager().shutdown();
				}
			} else
				result = getString(R.string.nosd);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Shows the success path or error text returned by doInBackground, on the UI thread.
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setMessage(result).setPositiveButton(R.string.ok, null)
					.setTitle(getString(R.string.download));
			builder.show();
		}
	}
	
	/**
	 * Each branch sets one of the fullscreen and force-not-fullscreen flags and clears the other,
	 * so the two are never set together.
	 */
	private void setFullScreen(boolean fullScreen) {
		if (fullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	/**
	 * Sets each child's tag to its current index, so tags again match listLink positions after a
	 * removal.
	 */
	private void resetTag() {
		for (int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).setTag(i);
		}
	}


	private void initAdsBanner() {
		ivAds = (ImageView) findViewById(R.id.ivAds);
		ivAds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the app store page for this app's own package name.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + APP_PNAME)));
			}
		});
	}

	@Override
	public void onSwipe(int direction) {
		// Only a right swipe is handled; it moves to the next tab.
		switch (direction) {
		case SimpleGestureFilter.SWIPE_RIGHT:
			moveToNextTab();
			break;
		}
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me){
	    // Every touch goes to the gesture detector before normal dispatch, and the detector's
	    // result does not stop the event from reaching the views.
	    this.detector.onTouchEvent(me);
	    return super.dispatchTouchEvent(me);
	}
	@Override
	public void onDoubleTap() {	
	}
	/**
	 * Cycles forward through the tabs and wraps around: with three tabs and tab 2 selected, the
	 * next tab is 0. With one tab, nothing happens.
	 */
	private void moveToNextTab() {
		if (container.getChildCount() > 1) {
			if (selectedPosition < container.getChildCount() - 1)
				visibleSelected(selectedPosition + 1);
			else
				visibleSelected(0);
		}	
	}
	

	private void setUserAgent(int which) {
		String userAgent = "";
		// Indexes 0 to 5 pick an agent constant; 6 and any other value pass an empty string to
		// every tab.
		switch (which) {
		case 0:
			userAgent = Const.UA_MOZILA;
			break;
		case 1:
			userAgent = Const.UA_IE;
			break;
		case 2:
			userAgent = Const.UA_CHROME;
			break;
		case 3:
			userAgent = Const.UA_OPERA;
			break;
		case 4:
			userAgent = Const.UA_APPLE_IPAD;
			break;
		case 5:
			userAgent = Const.UA_APPLE_IPHONE;
			break;
		case 6:
			userAgent = "";
			break;
		default:

		}
		setSelectedUserAgent(userAgent);
	}

}
