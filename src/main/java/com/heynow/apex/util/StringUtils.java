package com.heynow.apex.util;

public final class StringUtils {

	public static boolean isValidString(String inString) {
		return inString != null && inString.length() > 0;
	}

	/**
	 * Turns the basic HTML entities back into their characters.
	 */
	public static String unescapeForHTML(String inString) {
		// "&amp;" is replaced last so that "&amp;lt;" becomes "&lt;", not "<".
		return inString.replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&amp;", "&");
	}
}
