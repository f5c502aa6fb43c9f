/*
 * Shares the home screen's first story through each item of its share chooser and checks the
 * intent each one starts: a text message, a Twitter status, the Facebook screen and an email
 * chooser. It also checks the fallback to the in-app share page.
 */
package com.garrivan.localnews5.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garrivan.localnews5.Category;
import com.garrivan.localnews5.HomeActivity;
import com.garrivan.localnews5.TestSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ArticleShareControllerTest {

	/**
	 * A regex: the story title, a space, and a numbered short link from the shortening API that
	 * TestSite points at its own server.
	 */
	private static final String TINY = "Top Stories http://localhost:8080/t/\\d+";

	/** Shares the home screen's story by the chooser's item; what that starts. */
	static Intent share(int inItem) throws Exception {
		TestSite.start();
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// Menu item 2 is HomeActivity's share action, which opens the chooser dialog.
		shadowOf(home).clickMenuItem(2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(inItem);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void sharesByEachChannel() throws Exception {
		assertTrue(share(0).getStringExtra("sms_body").matches(TINY));
		assertTrue(share(1).getData().getQueryParameter("status").matches(TINY));

		Intent facebook = share(2);
		assertEquals(ArticleShareFBActivity.class.getName(), facebook.getComponent().getClassName());
		// The category comes through intact as a serialized extra.
		assertEquals("Top Stories", ((Category) facebook.getSerializableExtra("category")).getTitle());

		Intent chooser = share(3);
		assertEquals("Send with", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Top Stories", email.getStringExtra(Intent.EXTRA_SUBJECT));
		// The expected body has plain ampersand and quote characters, then a blank line and the
		// story link.
		assertEquals("Council & mayor agree on the \"new\" bridge\n\nhttp://localhost:8080/story.html",
				email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void opensTheSharePageWithNoTextMessageApp() throws Exception {
		// Makes Robolectric resolve started intents, so a text-message intent with no app to
		// handle it counts as unhandled and the in-app share page opens instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent page = share(0);
		assertEquals("http://localhost:8080/share.html?feed=share&story=1", page.getStringExtra("feed"));
		assertEquals("Share", page.getStringExtra("title"));
	}
}
