/*
 * Stand-in for the host's missing part, not the app's code: under Robolectric there is no WebView
 * provider, so WebIconDatabase.getInstance() throws. This Robolectric shadow hands out an icon
 * database that does nothing. It is registered for every run in robolectric.properties.
 */
import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {

	@Implementation
	protected static WebIconDatabase getInstance() {
		return new WebIconDatabase() {
			public void open(String path) {}
			public void close() {}
			public void removeAllIcons() {}
			public void requestIconForPageUrl(String url, IconListener listener) {}
			public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {}
			public void retainIconForPageUrl(String url) {}
			public void releaseIconForPageUrl(String url) {}
		};
	}
}
