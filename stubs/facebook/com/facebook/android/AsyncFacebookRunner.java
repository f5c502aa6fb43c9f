/* Stand-in for the Facebook SDK (see README). */
package com.facebook.android;

import java.io.IOException;

public class AsyncFacebookRunner {

	private final Facebook mFacebook;

	public AsyncFacebookRunner(Facebook inFacebook) {
		mFacebook = inFacebook;
	}

	public void request(final String inPath, final BaseRequestListener inListener) {
		new Thread() {
			public void run() {
				try {
					inListener.onComplete(mFacebook.request(inPath), null);
				} catch (IOException e) {
					inListener.onIOException(e, null);
				}
			}
		}.start();
	}
}
