/*
 * Turns site domains and feed paths into absolute URLs, fetches and parses feed XML, and shortens
 * links through TinyURL; one shared instance holds no state. Network reads block the calling
 * thread and do not throw: a failure is logged, and a null document or the unshortened URL is
 * returned.
 */
package com.garrivan.localnews5;

import android.webkit.WebView;

import com.heynow.apex.diagnostics.Log;

import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

public class LocalWireless {

	private static final LocalWireless sInstance = new LocalWireless();

	public static LocalWireless getInstance() {
		return sInstance;
	}

	public static boolean isLink(String inString) {
		// Root-relative paths count as links because getURLStringForFeed resolves them against the
		// site.
		return inString != null && (inString.startsWith("http://")
				|| inString.startsWith("https://") || inString.startsWith("/"));
	}

	public String getBaseURL(String inSiteDomain) {
		return "http://" + inSiteDomain + "/";
	}

	public String getURLStringForFeed(String inSiteDomain, String inFeed) {
		// A feed starting with a slash replaces the base path, a relative one is appended to it,
		// and an absolute URL replaces the whole base; a feed containing spaces makes create or
		// resolve throw.
		return URI.create(getBaseURL(inSiteDomain)).resolve(inFeed).toString();
	}

	public String getURLStringForAnalytics(String inSiteDomain, String inFeed) {
		return getURLStringForFeed(inSiteDomain, inFeed);
	}

	public String getURLStringForFeedExternalized(String inSiteDomain, String inFeed) {
		return getURLStringForFeed(inSiteDomain, inFeed);
	}

	public String getURLStringForIcon(String inSiteDomain, String inIcon) {
		return getURLStringForFeed(inSiteDomain, inIcon);
	}

	public void readLink(String inSiteDomain, String inFeed, WebView inView) {
		inView.loadUrl(getURLStringForFeed(inSiteDomain, inFeed));
	}

	/**
	 * Reads and parses a feed, with the extra query parameters (a=1&b=2) when there are any; null
	 * when that fails.
	 */
	public Document readFeed(String inSiteDomain, String inFeed, String inParams) {
		try {
			String url = getURLStringForFeed(inSiteDomain, inFeed);
			if (inParams != null) {
				// Checks the whole URL, so a feed that already carries ?x=1 gets &a=1, and one
				// without a query gets ?a=1.
				url += (url.contains("?") ? "&" : "?") + inParams;
			}
			return new SAXReader().read(new URL(url));
		} catch (Exception e) {
			Log.debug("LocalWireless", "Can't read feed %s: %s", inFeed, e);
			return null;
		}
	}

	/**
	 * Asks the TinyURL API (base in the tinyurl.api setting) for a short link; the given URL when
	 * that fails.
	 */
	public String getTinyURLStringForURLString(String inURL) {
		try {
			URL api = new URL(System.getProperty("tinyurl.api", "http://tinyurl.com/")
					+ "api-create.php?url=" + URLEncoder.encode(inURL, "UTF-8"));
			Scanner scanner = new Scanner(api.openStream(), "UTF-8");
			try {
				// The \A delimiter makes the whole body one token, and trim drops surrounding
				// whitespace; an empty body makes next throw, which falls back to the input.
				return scanner.useDelimiter("\\A").next().trim();
			} finally {
				scanner.close();
			}
		} catch (Exception e) {
			Log.debug("LocalWireless", "No tiny URL for %s: %s", inURL, e);
			return inURL;
		}
	}
}
