/*
 * Opens on the first element under the site node of the home feed, wraps it as a Category and
 * hands it to a link-view controller. The options menu then offers refresh and share. Both menu
 * items appear only when a feed was read, because the handlers rely on the controller and category
 * set in onCreate.
 */
package com.garrivan.localnews5;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.heynow.android.navigation.NavigationController;
import com.garrivan.localnews5.link.LinkViewController;
import com.garrivan.localnews5.news.ArticleShareController;

import org.dom4j.Document;
import org.dom4j.Node;

/**
 * The launcher: shows the first category of the site's home feed.
 */
public class HomeActivity extends LSNActivity {

	private Category mCategory;
	private NavigationController mController;

	@Override
	protected void onCreate(Bundle inState) {
		super.onCreate(inState);

		// With no feed the screen stays empty.
		Document document = LocalWireless.getInstance().readFeed(getSiteDomain(),
				getString(R.string.home_feed), null);
		// The first child element of site is taken whatever its name; a failed read leaves both
		// fields null.
		Node node = document == null ? null : document.selectSingleNode("/lsn/site/*");
		if (node != null) {
			mCategory = new Category(node, getSiteDomain());
			mController = new LinkViewController(this, mCategory);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu inMenu) {
		// Called first because the base clears the menu; adding items afterwards keeps repeated
		// prepares from piling them up.
		boolean retVal = super.onPrepareOptionsMenu(inMenu);
		if (mController != null) {
			if (mController.hasRefresh()) {
				inMenu.add(Menu.NONE, 1, 1, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
			}
			inMenu.add(Menu.NONE, 2, 2, R.string.share);
		}
		return retVal;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem inItem) {
		switch (inItem.getItemId()) {
		case 1:
			mController.showContent();
			return true;
		case 2:
			ArticleShareController.shareAction(this, mCategory);
			return true;
		default:
			return super.onOptionsItemSelected(inItem);
		}
	}
}
