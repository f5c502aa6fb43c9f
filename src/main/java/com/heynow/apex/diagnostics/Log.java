/*
 * Formats the arguments with String.format and writes one debug log line.
 */
package com.heynow.apex.diagnostics;

public final class Log {

	public static void debug(String inTag, String inFormat, Object... inArgs) {
		android.util.Log.d(inTag, String.format(inFormat, inArgs));
	}
}
