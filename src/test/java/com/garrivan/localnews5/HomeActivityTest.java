/*
 * Runs the home screen against the site started by TestSite and checks the loaded page, the title,
 * the analytics line and the menu. It then covers the case where no feed can be read.
 */
package com.garrivan.localnews5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void showsTheFirstCategoryAndRefreshes() throws Exception {
		TestSite.start();
		HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
		// The screen's first content child is the WebView the link controller loads into.
		WebView view = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://localhost:8080/stories.html", shadowOf(view).getLastLoadedUrl());
		assertEquals("Top Stories", activity.getTitle());
		// The type is the first comma-separated part of the hierarchy, and no tab name is set.
		String track = "page=Top Stories url=http://localhost:8080/stories.html"
				+ " hierarchy=news,top stories type=news tab=null\n";
		assertEquals(track, TestSite.tracks());

		Menu menu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(menu);
		// The menu is prepared twice, yet two items remain because LSNActivity clears the menu
		// each time.
		activity.onPrepareOptionsMenu(menu);
		assertEquals(2, menu.size());
		assertEquals("Refresh", menu.getItem(0).getTitle());

		// Blanks the page first, so the refresh's reload of the feed is what the next check sees.
		view.loadUrl("about:blank");
		assertTrue(shadowOf(activity).clickMenuItem(1));
		assertEquals("http://localhost:8080/stories.html", shadowOf(view).getLastLoadedUrl());
		assertEquals(track + track, TestSite.tracks());
	}

	@Test
	public void staysEmptyWithNoFeed() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
				.putExtra("siteDomain", "localhost:1");
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		Menu menu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(menu);
		assertEquals(0, menu.size());
	}
}
