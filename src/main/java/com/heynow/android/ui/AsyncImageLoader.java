/*
 * Returns a cached drawable at once or starts a download thread, then posts the result back to the
 * main thread, where it is cached and the callback is told. Reads and writes of the map stay on
 * one thread only when loadDrawable is called from the main thread.
 */
package com.heynow.android.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.heynow.apex.diagnostics.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images by URL on a background thread and keeps them; the cache is only touched on the main
 * thread.
 */
public class AsyncImageLoader {

	private static final AsyncImageLoader sInstance = new AsyncImageLoader();

	private final Map<String, Drawable> mCache = new HashMap<String, Drawable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public static AsyncImageLoader getInstance() {
		return sInstance;
	}

	public Drawable loadDrawable(final String inURL, final ImageCallback inCallback) {
		Drawable cached = mCache.get(inURL);
		// Two calls for one URL before the first finishes each start a download, and both
		// callbacks fire.
		if (cached == null) {
			new Thread() {
				public void run() {
					final Drawable drawable = fetch(inURL);
					// A failed fetch posts nothing and caches nothing, so the next call for that
					// URL tries again.
					if (drawable != null) {
						mHandler.post(new Runnable() {
							public void run() {
								mCache.put(inURL, drawable);
								inCallback.imageLoaded(drawable, inURL);
							}
						});
					}
				}
			}.start();
		}
		return cached;
	}

	private static Drawable fetch(String inURL) {
		try {
			InputStream in = new URL(inURL).openStream();
			try {
				return Drawable.createFromStream(in, inURL);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.debug("AsyncImageLoader", "Can't load %s: %s", inURL, e);
			return null;
		}
	}
}
