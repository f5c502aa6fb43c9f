package com.garrivan.localnews5.link;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.heynow.apex.diagnostics.Log;
import com.heynow.apex.util.StringUtils;
import com.garrivan.localnews5.Activities;
import com.garrivan.localnews5.LSNActivity;
import com.garrivan.localnews5.LSNWebViewClient;
import com.garrivan.localnews5.LocalWireless;
import com.garrivan.localnews5.R;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

/**
 * WebView tied to an LSNActivity; links it does not render itself are sent on to other activities,
 * and each distinct page load is reported once to analytics.
 */
public class LinkView extends WebView {

	protected LSNActivity mActivity;
	private LinkViewWebClient mWebViewClient;
	// Omniture protection
	private String mLastPageLoaded;
	/**
	 * Set by setWantsClearHistory and consumed after the next finished page load, so that
	 * clearHistory runs once the new page is in place.
	 */
	private boolean mWantsClearHistory;

	public LinkView(LSNActivity inActivity) {
		super(inActivity);
		setActivity(inActivity);
	}

	/**
	 * Layout inflation path: mActivity stays null until setActivity is called, and no client is
	 * installed before then.
	 */
	public LinkView(Context inContext, AttributeSet inAttrs) {
		super(inContext, inAttrs);
	}

	/*
	 * Binds this view to the activity, enables javascript and installs the
	 * web view client.
	 */
	public void setActivity(LSNActivity inActivity) {
		mActivity = inActivity;
		// Registers this view as the activity's current web view; calling setActivity again
		// installs a fresh client and re-registers.
		mActivity.setCurrentWebView(this);
		getSettings().setJavaScriptEnabled(true);
		mWebViewClient = new LinkViewWebClient(mActivity);
		setWebViewClient(mWebViewClient);

	}

	// Routes special links to their activities and tracks page loads.
	private class LinkViewWebClient extends LSNWebViewClient {

		private final ProgressDialog mDialog;

		public LinkViewWebClient(LSNActivity inActivity) {
			super(inActivity);
			// One dialog per client, shown on every page start and dismissed on finish.
			mDialog = new ProgressDialog(mActivity);
			mDialog.setMessage(mActivity.getString(R.string.loading));
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = true;

			// Checks run in order and the first match wins, so a share feed URL on the site domain
			// opens photo share, not another link view.
			if (url.endsWith(".3gp")) {
				Log.debug("LSN-WebViewClient",
						"Launching Movie Activity with URL %s", url);
				Intent intent = Activities
						.createMovieViewActivityWithFeed(mActivity, url,
								mActivity.getSiteDomain());
				mActivity.startActivity(intent);
				handled = true;
			} else if (url.contains("slideshow.jsp")) {
				Log.debug("LSN-WebViewClient",
						"Launching Slideshow Activity with URL %s", url);

				LocalWireless lw = LocalWireless.getInstance();
				// The slideshow feed is read on a background thread; if it yields no document,
				// handled stays true and nothing is launched, so the click does nothing.
				new Thread(() -> {
					Document document = lw.readFeed(mActivity.getSiteDomain(), url,
							null);
					if (document != null) {
						List<Node> nodes = document.selectNodes("/lsn/site/*");
						Intent intent = Activities
								.createSlideshowActivityWithNodes(mActivity, nodes,
										mActivity.getSiteDomain());
						intent.putExtra("feed", url);
						mActivity.runOnUiThread(() -> mActivity.startActivity(intent));
					}
				}).start();
			} else if (url.contains("feed=share")) {
				Log.debug("LSN-WebViewClient",
						"Launching Photoshare Activity with URL %s", url);

				Intent intent = Activities
						.createPhotoShareActivityWithFeed(mActivity, url,
								mActivity.getSiteDomain());
				mActivity.startActivity(intent);
				handled = true;
			} else if (url.contains(mActivity.getSiteDomain())) {
				Log.debug("LSN-WebViewClient", "Launching INTERNAL URL %s", url);
				Intent intent = Activities
						.createLinkViewActivityWithFeed(mActivity, url,
								mActivity.getSiteDomain());
				intent.putExtra("hierarchy", mActivity.getAnalytics()
						.getHierarchy());
				getActivity().startActivity(intent);
				handled = true;
			} else {
				// Only URLs outside the site domain fall through to the base client's handling.
				handled = super.shouldOverrideUrlLoading(view, url);
			}

			return handled;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.debug("LSN-WebViewClient", "onPageStarted: %s", url);
			mDialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.debug("LSN-WebViewClient", "onPageFinished: %s", url);
			// Guarded because a finish can arrive without a matching start, or after an earlier
			// finish has already dismissed the dialog.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			final String title = view.getTitle();
			if (StringUtils.isValidString(title)) {

				// Use the embedded page's title for the UI
				if (!StringUtils.isValidString((String) mActivity.getTitle())) {
					mActivity.setTitle(title);
				}
				// We will also use this title for impressions
				if (!StringUtils.isValidString(mActivity
						.getImpressionTitle())) {
					mActivity.setImpressionTitle(title);
				}
			}

			// Only track omniture if the last page loaded is different from
			// this one
			if (mLastPageLoaded == null || !mLastPageLoaded.equals(url)) {
				mLastPageLoaded = url;
				trackOmniture();
			}

			// Obey the clear history command if necessary
			if (mWantsClearHistory) {
				clearHistory();
				mWantsClearHistory = false;
			}
		}
	}

	public void setWantsClearHistory() {
		mWantsClearHistory = true;
	}

	/**
	 * Depends on onPageFinished having set the impression title first; with no valid page title
	 * the existing impression title is used.
	 */
	private void trackOmniture() {
		// we should have our impression title set by the webclient on
		// page load
		mActivity.getAnalytics().setPageName(
				mActivity.getImpressionTitle());
		mActivity.getAnalytics().track();
	}
}
