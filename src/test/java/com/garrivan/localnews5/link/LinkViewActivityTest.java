/*
 * Drives the link-view screen through intents built by Activities. It checks how a feed is loaded
 * or rendered, how page loads drive the progress dialog, the title and analytics, and where each
 * kind of followed link is routed. Each test starts the TestSite server and opens the screen with
 * a "news,local" hierarchy and a "News" tab name.
 */
package com.garrivan.localnews5.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivan.localnews5.Activities;
import com.garrivan.localnews5.R;
import com.garrivan.localnews5.TestSite;
import com.garrivan.localnews5.slideshow.SlideshowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LinkViewActivityTest {

	private static final String SITE = "http://localhost:8080/";

	private LinkViewActivity mActivity;
	private LinkView mView;
	private WebViewClient mClient;

	private void start(String inFeed) throws Exception {
		TestSite.start();
		Intent intent = Activities.createLinkViewActivityWithFeed(
				RuntimeEnvironment.getApplication(), inFeed, "localhost:8080")
				.putExtra("hierarchy", "news,local").putExtra("tabName", "News");
		// setup runs the screen through create, start and resume, so the first load and the view
		// lookups below are ready.
		mActivity = Robolectric.buildActivity(LinkViewActivity.class, intent).setup().get();
		mView = mActivity.findViewById(R.id.linkview);
		// The client the screen installed, so tests can call its page callbacks directly.
		mClient = shadowOf(mView).getWebViewClient();
	}

	@Test
	public void loadsTheFeedAndReloadsFromTheMenu() throws Exception {
		start("/stories.html");
		mActivity.setTitle("Stories");
		// A title set after creation reaches the custom title bar through onTitleChanged.
		assertEquals("Stories", ((TextView) mActivity.findViewById(R.id.titlebar_text)).getText());
		assertEquals(SITE + "stories.html", shadowOf(mView).getLastLoadedUrl());

		// a refresh loads the feed again, and the load is tracked
		shadowOf(mView).performSuccessfulPageLoadClientCallbacks();
		assertTrue(shadowOf(mActivity).clickMenuItem(2));
		// Polls with main-looper idling until a track line appears, for at most 500 rounds of 10
		// ms, about five seconds.
		TestSite.waitFor(() -> !TestSite.tracks().isEmpty());
		// The expected line carries the hierarchy and tab name from the extras, and no type.
		assertEquals("page=" + SITE + "stories.html url=" + SITE
				+ "stories.html hierarchy=news,local type=null tab=News\n", TestSite.tracks());
	}

	@Test
	public void rendersInlineHtmlOnTheSite() throws Exception {
		// A feed that is not a link is rendered as HTML with the site root as its base URL.
		start("<p>Closed roads</p>");
		ShadowWebView.LoadDataWithBaseURL data = shadowOf(mView).getLastLoadDataWithBaseURL();
		assertEquals(SITE, data.baseUrl);
		assertEquals("<p>Closed roads</p>", data.data);
	}

	@Test
	public void pageLoadsShowProgressTitleAndTrackOncePerURL() throws Exception {
		start("/stories.html");
		mClient.onPageStarted(mView, SITE + "stories.html", null);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Asks the view to drop its history on the next finished load, which the check below
		// confirms.
		mView.setWantsClearHistory();
		mClient.onPageFinished(mView, SITE + "stories.html");
		assertFalse(progress.isShowing());
		assertTrue(shadowOf(mView).wasClearHistoryCalled());
		// the page's title (its URL here) fills the empty title and impression title
		assertEquals(SITE + "stories.html", mActivity.getTitle());
		assertEquals(SITE + "stories.html", mActivity.getImpressionTitle());

		// A second finish of the same URL adds no track line; a new URL adds one but keeps the
		// first title.
		mClient.onPageFinished(mView, SITE + "stories.html");
		assertEquals(1, TestSite.tracks().split("\n").length);
		mView.loadUrl(SITE + "story.html");
		mClient.onPageFinished(mView, SITE + "story.html");
		assertEquals(SITE + "stories.html", mActivity.getTitle());
		assertEquals(2, TestSite.tracks().split("\n").length);
	}

	/**
	 * Expects the screen to take over the link; returns the intent it started, or null when none
	 * was started.
	 */
	private Intent follow(String inURL) {
		assertTrue(mClient.shouldOverrideUrlLoading(mView, inURL));
		return shadowOf(mActivity).getNextStartedActivity();
	}

	@Test
	public void routesSpecialLinks() throws Exception {
		start("/stories.html");
		// Checks, in order, a video link, a slideshow on an unreachable host, a share query, a
		// page on the site, and an outside site.
		assertEquals("video/3gpp", follow(SITE + "bridge.3gp").getType());
		assertNull(follow("http://localhost:1/slideshow.jsp"));
		assertEquals(SITE + "s?feed=share", follow(SITE + "s?feed=share").getDataString());
		Intent page = follow(SITE + "story.html");
		assertEquals(LinkViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("news,local", page.getStringExtra("hierarchy"));
		assertEquals(Intent.ACTION_VIEW, follow("http://example.com/").getAction());

		// the slideshow opens once its feed is read off the UI thread; a tap moves on
		assertNull(follow(SITE + "slideshow.jsp"));
		TestSite.waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
		SlideshowActivity slideshow = Robolectric.buildActivity(SlideshowActivity.class,
				shadowOf(mActivity).getNextStartedActivity()).setup().get();
		// The slideshow's content root holds its LinearLayout, with the image at child 0 and the
		// title at child 1.
		ViewGroup slide = (ViewGroup) ((ViewGroup) slideshow.findViewById(android.R.id.content)).getChildAt(0);
		TextView title = (TextView) slide.getChildAt(1);
		assertEquals("The bridge at dawn", title.getText());
		// Waits for the image to arrive through the loader's main-thread callback.
		TestSite.waitFor(() -> ((ImageView) slide.getChildAt(0)).getDrawable() != null);
		// One tap moves the index from 0 to 1, showing the second slide's title.
		slide.performClick();
		assertEquals("The mayor signs", title.getText());
	}
}
