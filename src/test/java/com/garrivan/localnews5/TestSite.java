package com.garrivan.localnews5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLog;

import site.SiteServer;

/**
 * Starts the site stand-in on the app's site domain, and waits for work on other threads.
 */
public final class TestSite {

	public static void start() throws Exception {
		SiteServer.start(8080);
		// Tiny URLs are asked of the same local server.
		System.setProperty("tinyurl.api", "http://localhost:8080/");
	}

	public static void waitFor(Callable<Boolean> inCondition) throws Exception {
		// Up to 500 rounds of 10 ms, about five seconds, running posted main-thread work each
		// round; the test fails if the condition is still false after that.
		for (int i = 0; i < 500 && !inCondition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(inCondition.call());
	}

	/** The analytics tracks logged so far. */
	public static String tracks() {
		StringBuilder tracks = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			// One line per track, each ending in a newline.
			tracks.append(item.msg).append('\n');
		}
		return tracks.toString();
	}
}
