package com.garrivan.localnews5.link;

import android.util.Log;

import com.heynow.android.navigation.NavigationController;
import com.garrivan.localnews5.Category;
import com.garrivan.localnews5.LSNActivity;
import com.garrivan.localnews5.LocalWireless;

/**
 * Controller that shows a category's feed in a {@link LinkView} owned by the
 * given activity.
 */
public class LinkViewController extends NavigationController {
	private final LSNActivity mActivity;
	private final Category mCategory;
	private final LinkView mLinkView;

	/**
	 * Constructs a controller with an associated {@link LSNActivity parent
	 * activity} and category.
	 */
	public LinkViewController(LSNActivity inActivity, Category inCategory) {
		mActivity = inActivity;
		mCategory = inCategory;

		// Title and analytics hierarchy are set before loading so that page-load tracking reports
		// this category.
		mActivity.setTitle(inCategory.getTitle());
		mActivity.getAnalytics().setHierarchy(inCategory.getHierarchy());
		mActivity.getAnalytics().setTypeFromHierarchy(inCategory.getHierarchy());

		mLinkView = new LinkView(mActivity);
		mLinkView.setActivity(mActivity);
		mActivity.setContentView(mLinkView);

		// Tracking is driven by viewDidAppear in showContent and by LinkView page loads, not by
		// the view appearing.
		mActivity.setTrackWhenViewAppears(false);

		showContent();
	}

	@Override
	public boolean hasRefresh() {
		return true;
	}
	
	/**
	 * Reloads the category feed; a link is fetched by URL, anything else is rendered as inline
	 * HTML. Also serves as the refresh action.
	 */
	@Override
	public void showContent() {
		final String TAG = "LinkViewController";
		Log.d(TAG, "showContent()");

		LocalWireless lw = LocalWireless.getInstance();

		String feed = mCategory.getFeed();
		String siteDomain = mCategory.getSiteDomain();

		if (LocalWireless.isLink(feed)) {
			lw.readLink(siteDomain, feed, mLinkView);

			// set the page URL for analytics
			String pageURL = lw.getURLStringForAnalytics(siteDomain, feed);
			mActivity.getAnalytics().setPageURL(pageURL);
		} else {
			mLinkView.loadDataWithBaseURL(lw.getBaseURL(siteDomain), feed,
					"text/html", "latin-1", null);
		}

		// track the impression
		mActivity.viewDidAppear();
	}
}
