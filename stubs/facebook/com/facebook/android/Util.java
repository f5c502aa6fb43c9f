/* Stand-in for the Facebook SDK (see README). */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	/**
	 * Only an "error" key counts as failure here, while the SDK also checks error_code and
	 * error_msg.
	 */
	public static JSONObject parseJson(String inResponse) throws JSONException, FacebookError {
		JSONObject json = new JSONObject(inResponse);
		if (json.has("error")) {
			JSONObject error = json.optJSONObject("error");
			throw new FacebookError(error == null ? json.getString("error") : error.optString("message"));
		}
		return json;
	}
}
