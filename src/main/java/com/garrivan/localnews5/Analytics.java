package com.garrivan.localnews5;

import com.heynow.apex.diagnostics.Log;

/**
 * What a screen reports of a page view; the analytics service is not rebuilt, so track() logs it.
 */
public class Analytics {

	private String mHierarchy;
	private String mType;
	private String mTabName;
	private String mPageURL;
	private String mPageName;

	public String getHierarchy() {
		return mHierarchy;
	}

	public void setHierarchy(String inHierarchy) {
		mHierarchy = inHierarchy;
	}

	public void setTypeFromHierarchy(String inHierarchy) {
		// The type is the part before the first comma: "news,top stories" gives "news". A
		// hierarchy with no comma is its own type.
		mType = inHierarchy == null ? null : inHierarchy.split(",")[0];
	}

	public void setTabName(String inTabName) {
		mTabName = inTabName;
	}

	public void setPageURL(String inPageURL) {
		mPageURL = inPageURL;
	}

	public void setPageName(String inPageName) {
		mPageName = inPageName;
	}

	/**
	 * Logs one line under the "Analytics" tag. The tests compare that line word for word.
	 */
	public void track() {
		Log.debug("Analytics", "page=%s url=%s hierarchy=%s type=%s tab=%s", mPageName,
				mPageURL, mHierarchy, mType, mTabName);
	}
}
