/* Stand-in for the Facebook SDK (see README). */
package com.facebook.android;

public class FacebookError extends Exception {

	public FacebookError(String inMessage) {
		super(inMessage);
	}
}
