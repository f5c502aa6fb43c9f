package com.garrivan.localnews5;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.heynow.apex.util.StringUtils;

/**
 * Base of every screen: reads the intent's extras, keeps the analytics and the impression title,
 * and tracks the view when it appears.
 */
public class LSNActivity extends Activity {

	private final Analytics mAnalytics = new Analytics();
	private String mImpressionTitle;
	/**
	 * On by default. A screen that clears it is tracked only when it calls viewDidAppear itself.
	 */
	private boolean mTrackWhenViewAppears = true;
	private WebView mCurrentWebView;
	private TextView mTitleView;

	@Override
	protected void onCreate(Bundle inState) {
		super.onCreate(inState);
		// No title extra leaves the title null, so that a page title can take its place.
		setTitle(getIntent().getStringExtra("title"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mTrackWhenViewAppears) {
			viewDidAppear();
		}
	}

	/**
	 * The intent's domain wins; otherwise the app's own site_domain resource is used.
	 */
	public String getSiteDomain() {
		String siteDomain = getIntent().getStringExtra("siteDomain");
		return siteDomain != null ? siteDomain : getString(R.string.site_domain);
	}

	public String getFeedParam() {
		return getIntent().getStringExtra("feed");
	}

	public Category getCategoryParam() {
		return (Category) getIntent().getSerializableExtra("category");
	}

	public Analytics getAnalytics() {
		return mAnalytics;
	}

	public String getImpressionTitle() {
		return mImpressionTitle;
	}

	public void setImpressionTitle(String inTitle) {
		mImpressionTitle = inTitle;
	}

	public void setTrackWhenViewAppears(boolean inTrack) {
		mTrackWhenViewAppears = inTrack;
	}

	public void viewDidAppear() {
		CharSequence title = getTitle();
		// A non-empty impression title names the page; otherwise the screen title is used, which
		// may be null.
		mAnalytics.setPageName(StringUtils.isValidString(mImpressionTitle) ? mImpressionTitle
				: title == null ? null : title.toString());
		mAnalytics.track();
	}

	public void setContentView(int inLayout, int inTitleBar) {
		// The window feature must be requested before any content is set, or the platform throws.
		// The custom title layout can only be installed after setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(inLayout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, inTitleBar);
		mTitleView = findViewById(R.id.titlebar_text);
		mTitleView.setText(getTitle());
	}

	@Override
	protected void onTitleChanged(CharSequence inTitle, int inColor) {
		super.onTitleChanged(inTitle, inColor);
		// Before setContentView(int, int) has run there is no title view to update.
		if (mTitleView != null) {
			mTitleView.setText(inTitle);
		}
	}

	public void setCurrentWebView(WebView inWebView) {
		mCurrentWebView = inWebView;
	}

	@Override
	public void onBackPressed() {
		// Back first walks the web view's history; the screen closes only when there is nothing to
		// go back to.
		if (mCurrentWebView != null && mCurrentWebView.canGoBack()) {
			mCurrentWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Starts from an empty menu, so that the items a screen adds show once.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu inMenu) {
		inMenu.clear();
		return super.onPrepareOptionsMenu(inMenu);
	}
}
