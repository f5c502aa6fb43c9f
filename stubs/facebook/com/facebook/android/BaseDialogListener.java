/* Stand-in for the Facebook SDK (see README). */
package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

public abstract class BaseDialogListener {

	public abstract void onComplete(Bundle values);

	public void onError(Exception e) {
		Log.e("Facebook", "Dialog failed", e);
	}
}
