/*
 * Opens a web page, or shows inline HTML, for the feed passed in the launch intent, inside a
 * LinkView wired to this activity. onCreate reads optional title bar, hierarchy and tab name
 * extras, then update() loads the content; the refresh menu item calls update() again.
 */
package com.garrivan.localnews5.link;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.heynow.apex.util.StringUtils;
import com.garrivan.localnews5.LSNActivity;
import com.garrivan.localnews5.LocalWireless;
import com.garrivan.localnews5.R;

public class LinkViewActivity extends LSNActivity {

	private LinkView mLinkView;

	@Override
	protected void onCreate(Bundle inState) {
		super.onCreate(inState);

		// Automatic tracking is off because LinkView tracks the page itself once a page finishes
		// loading.
		setTrackWhenViewAppears(false);

		Bundle bundle = getIntent().getExtras();

		// getInt returns 0 when the extra is absent, which selects the default leaf title bar.
		int titleBarID = bundle.getInt("titlebar");
		if (titleBarID == 0) {
			titleBarID = R.layout.leaf_titlebar;
		}

		String hierarchy = bundle.getString("hierarchy");
		if (StringUtils.isValidString(hierarchy)) {
			getAnalytics().setHierarchy(hierarchy);
		}

		String tabName = bundle.getString("tabName");
		if (StringUtils.isValidString(tabName)) {
			getAnalytics().setTabName(tabName);

		}

		setContentView(R.layout.link_view, titleBarID);

		mLinkView = findViewById(R.id.linkview);

		mLinkView.setActivity(this);

		update();

	}

	private void update() {

		String feed = getFeedParam();
		LocalWireless lw = LocalWireless.getInstance();

		String siteDomain = this.getSiteDomain();
		// Non-link feeds are treated as raw HTML, loaded against the site's base URL so relative
		// links resolve there.
		if (LocalWireless.isLink(feed)) {
			lw.readLink(siteDomain, feed, mLinkView);

			// set the page URL for analytics
			String pageURL = lw.getURLStringForAnalytics(siteDomain, feed);
			getAnalytics().setPageURL(pageURL);
		} else {
			mLinkView.loadDataWithBaseURL(lw.getBaseURL(siteDomain), feed,
					"text/html", "latin-1", null);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean retVal = super.onPrepareOptionsMenu(menu);
		menu.add(Menu.NONE, 2, 2, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);

		return retVal;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = false;

		switch (item.getItemId()) {
		case 2:
			// refresh
			update();
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}

		return retVal;
	}

}
