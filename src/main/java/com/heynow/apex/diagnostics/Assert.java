/*
 * Throws AssertionError with the message whenever the condition is false.
 */
package com.heynow.apex.diagnostics;

public final class Assert {

	public static void condition(boolean inCondition, String inMessage) {
		if (!inCondition) {
			throw new AssertionError(inMessage);
		}
	}
}
