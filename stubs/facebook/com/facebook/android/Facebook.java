/* Stand-in for the Facebook SDK (see README): sign-in always refuses; Graph calls are real HTTP. */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONObject;

public class Facebook {

	private String mAccessToken;
	private long mAccessExpires;

	/**
	 * The app id is ignored here, while the SDK keeps it for sign-in.
	 */
	public Facebook(String inAppId) {
	}

	public boolean isSessionValid() {
		return mAccessToken != null
				&& (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String inToken) {
		mAccessToken = inToken;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long inExpires) {
		mAccessExpires = inExpires;
	}

	/**
	 * Sign-in always fails through the auth listeners, where the SDK opens its login dialog.
	 */
	public void authorize(Activity inActivity, String[] inPermissions) {
		SessionEvents.onLoginError("Facebook sign-in is not available");
	}

	public void authorizeCallback(int inRequestCode, int inResultCode, Intent inData) {
	}

	/**
	 * GET of a Graph path with the session's token; an error answer is returned as it came.
	 */
	public String request(String inPath) throws IOException {
		return read(open(inPath + "?access_token=" + Uri.encode(mAccessToken)));
	}

	/**
	 * POSTs the parameters as a form to the action; the JSON answer becomes the dialog's values.
	 */
	public void dialog(Context inContext, String inAction, Bundle inParameters,
			BaseDialogListener inListener) {
		// No dialog appears, unlike the SDK's web view.
		try {
			Uri.Builder form = new Uri.Builder();
			for (String key : inParameters.keySet()) {
				form.appendQueryParameter(key, inParameters.getString(key));
			}
			HttpURLConnection connection = open(inAction);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
			out.close();

			JSONObject answer = Util.parseJson(read(connection));
			Bundle values = new Bundle();
			for (Iterator<String> keys = answer.keys(); keys.hasNext();) {
				String key = keys.next();
				values.putString(key, answer.getString(key));
			}
			inListener.onComplete(values);
		} catch (Exception e) {
			inListener.onError(e);
		}
	}

	private static HttpURLConnection open(String inPath) throws IOException {
		return (HttpURLConnection) new URL(System.getProperty("facebook.graph",
				"https://graph.facebook.com") + "/" + inPath).openConnection();
	}

	private static String read(HttpURLConnection inConnection) throws IOException {
		InputStream in = inConnection.getResponseCode() < 400 ? inConnection.getInputStream()
				: inConnection.getErrorStream();
		if (in == null) {
			return "";
		}
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		try {
			return scanner.hasNext() ? scanner.next() : "";
		} finally {
			scanner.close();
		}
	}
}
