/*
 * Runs the Facebook share screen against a local HTTP server that answers like the Graph API, with
 * the session token saved before the screen opens. It checks the signed-out state, the label and
 * publish button that follow login, the posted form and the published dialog, logout and
 * finishing. It also checks that a Graph error keeps the controls hidden.
 */
package com.garrivan.localnews5.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;
import com.garrivan.localnews5.R;
import com.garrivan.localnews5.TestSite;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ArticleShareFBActivityTest {

	private HttpServer mGraph;
	/**
	 * The last request body sent to any path other than /me.
	 */
	private String mPosted;
	/**
	 * What the server answers on paths other than /me; tests set it before publishing.
	 */
	private String mPublishAnswer;
	private ArticleShareFBActivity mActivity;

	/** The Graph: "me" answers who the token "good" is; stream.publish keeps the form. */
	@Before
	public void startGraph() throws Exception {
		// Port 0 asks for any free port on the loopback address; the port actually bound goes into
		// the facebook.graph property below.
		mGraph = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mGraph.createContext("/", exchange -> {
			String answer = mPublishAnswer;
			// Any token other than good gets an error object back.
			if (exchange.getRequestURI().getPath().equals("/me")) {
				answer = "access_token=good".equals(exchange.getRequestURI().getQuery())
						? "{\"name\":\"Pat Reader\"}" : "{\"error\":{\"message\":\"bad token\"}}";
			} else {
				mPosted = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			}
			// The content length is the answer's char count, so answers must stay ASCII for it to
			// match the bytes written; any answer containing error gets status 400.
			exchange.sendResponseHeaders(answer.contains("error") ? 400 : 200, answer.length());
			exchange.getResponseBody().write(answer.getBytes("UTF-8"));
			exchange.close();
		});
		mGraph.start();
		System.setProperty("facebook.graph", "http://127.0.0.1:" + mGraph.getAddress().getPort());
	}

	@After
	public void stopGraph() {
		mGraph.stop(0);
	}

	private void open(String inToken) throws Exception {
		Facebook session = new Facebook("app");
		session.setAccessToken(inToken);
		// The session is saved first so the screen finds the token when it starts; a null token
		// leaves it signed out.
		SessionStore.save(session, RuntimeEnvironment.getApplication());
		mActivity = Robolectric.buildActivity(ArticleShareFBActivity.class,
				ArticleShareControllerTest.share(2)).setup().get();
	}

	private String label() {
		return ((TextView) mActivity.findViewById(R.id.label)).getText().toString();
	}

	private int publishVisibility() {
		return mActivity.findViewById(R.id.publishButton).getVisibility();
	}

	@Test
	public void withNoSessionHidesTheControlsAndSignInIsRefused() throws Exception {
		open(null);
		assertEquals("Top Stories", ((TextView) mActivity.findViewById(R.id.title)).getText());
		assertTrue(TestSite.tracks().contains("url=http://localhost:8080/story.html"));
		assertEquals("Not logged in to Facebook", label());
		assertEquals(View.INVISIBLE, publishVisibility());
		// Polls until the icon drawable has loaded at 48 pixels wide.
		TestSite.waitFor(() -> ((android.widget.ImageView) mActivity.findViewById(R.id.icon))
				.getDrawable().getIntrinsicWidth() == 48);

		// A second screen built from the same intent, created and then destroyed; its label must
		// not change when the first screen's login is clicked.
		TextView closed = Robolectric.buildActivity(ArticleShareFBActivity.class,
				mActivity.getIntent()).setup().destroy().get().findViewById(R.id.label);
		mActivity.findViewById(R.id.login).performClick();
		assertEquals("Facebook sign-in is not available", label());
		assertEquals("Not logged in to Facebook", closed.getText());
	}

	@Test
	public void publishesWhenLoggedInThenLogsOut() throws Exception {
		open("good");
		// The label changes only after the server answers /me, so the test polls.
		TestSite.waitFor(() -> label().equals("Logged in as Pat Reader"));
		assertEquals(View.VISIBLE, publishVisibility());

		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// With no post id in the answer, no new dialog appears, and the latest dialog is still the
		// one seen before.
		mPublishAnswer = "{}";
		mActivity.findViewById(R.id.publishButton).performClick();
		assertSame(chooser, ShadowAlertDialog.getLatestAlertDialog());
		mPublishAnswer = "{\"post_id\":\"42\"}";
		mActivity.findViewById(R.id.publishButton).performClick();
		// Prefixing ? lets Uri parse the form-encoded body as query parameters.
		Uri form = Uri.parse("?" + mPosted);
		assertEquals("Say something about this story", form.getQueryParameter("userMessagePrompt"));
		assertEquals("{\"name\":\"Top Stories\",\"href\":\"http://localhost:8080/story.html\","
				+ "\"caption\":\"Shared from Local News\",\"description\":\"Council & mayor agree on the "
				+ "\\\"new\\\" bridge\",\"media\":[{\"type\":\"image\",\"src\":\"http://localhost:8080/icon.png\","
				+ "\"href\":\"http://localhost:8080/story.html\"}],\"properties\":{\"Android Market\":"
				+ "{\"text\":\"LSN Local News\u2122\",\"href\":\"http://www.android.com/market/#app=com.garrivan.localnews5\"}}}",
				form.getQueryParameter("attachment"));
		AlertDialog published = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The story is on your wall.", shadowOf(published).getMessage());

		mActivity.findViewById(R.id.login).performClick();
		// The label switches at once, but the signed-out state comes later, so the test polls for
		// it.
		assertEquals("Logging out…", label());
		TestSite.waitFor(() -> label().equals("Not logged in to Facebook"));
		assertEquals(View.INVISIBLE, publishVisibility());

		// The published dialog's positive button finishes the screen.
		published.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSite.waitFor(() -> mActivity.isFinishing());
	}

	@Test
	public void aGraphErrorLeavesTheControlsHidden() throws Exception {
		open("expired");
		// The error is logged under the screen's class name as its tag; polling waits for that
		// line.
		TestSite.waitFor(() -> ShadowLog.getLogsForTag(ArticleShareFBActivity.class.getName())
				.stream().anyMatch(item -> item.msg.equals("Facebook Error: bad token")));
		assertEquals(View.INVISIBLE, publishVisibility());
	}
}
