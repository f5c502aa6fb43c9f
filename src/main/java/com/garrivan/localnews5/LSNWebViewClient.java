/*
 * Sends every link followed in a web page to whichever app handles a view intent for it, instead
 * of loading it in place.
 */
package com.garrivan.localnews5;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LSNWebViewClient extends WebViewClient {

	private final LSNActivity mActivity;

	public LSNWebViewClient(LSNActivity inActivity) {
		mActivity = inActivity;
	}

	public LSNActivity getActivity() {
		return mActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView inView, String inURL) {
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(inURL)));
		// True tells the WebView the URL was handled, so the view does not load it.
		return true;
	}
}
