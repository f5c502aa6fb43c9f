/* Stand-in for the Facebook SDK (see README). */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class LoginButton extends Button {

	public LoginButton(Context inContext, AttributeSet inAttrs) {
		super(inContext, inAttrs);
	}

	public void init(final Activity inActivity, final Facebook inFacebook,
			final String[] inPermissions) {
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (inFacebook.isSessionValid()) {
					// The session ends now; the end is told once the click is done.
					SessionEvents.onLogoutBegin();
					inFacebook.setAccessToken(null);
					SessionStore.clear(getContext());
					post(new Runnable() {
						public void run() {
							SessionEvents.onLogoutFinish();
						}
					});
				} else {
					inFacebook.authorize(inActivity, inPermissions);
				}
			}
		});
	}
}
