/* Stand-in for the Facebook SDK (see README). */
package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;

public final class SessionStore {

	private static final String PREFS = "facebook-session";

	public static void save(Facebook inFacebook, Context inContext) {
		inContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("access_token", inFacebook.getAccessToken())
				.putLong("expires", inFacebook.getAccessExpires()).commit();
	}

	public static void restore(Facebook inFacebook, Context inContext) {
		SharedPreferences prefs = inContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		inFacebook.setAccessToken(prefs.getString("access_token", null));
		inFacebook.setAccessExpires(prefs.getLong("expires", 0));
	}

	public static void clear(Context inContext) {
		inContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
