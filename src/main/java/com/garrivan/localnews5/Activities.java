/*
 * Builds the intents that move between screens. In-app screens get the site domain as a
 * "siteDomain" extra plus one extra carrying their input, while video, photo and Twitter links
 * become view intents for other apps. The extra names here must match what the receiving screens
 * read, such as LSNActivity.getSiteDomain, getFeedParam and getCategoryParam.
 */
package com.garrivan.localnews5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garrivan.localnews5.link.LinkViewActivity;
import com.garrivan.localnews5.news.ArticleShareFBActivity;
import com.garrivan.localnews5.slideshow.SlideshowActivity;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Node;

public class Activities {

	/**
	 * Every in-app intent starts here so the screen can read the domain back; if it is null, the
	 * reader falls back to the app's own site.
	 */
	private static Intent create(Context inContext, Class<?> inClass, String inSiteDomain) {
		return new Intent(inContext, inClass).putExtra("siteDomain", inSiteDomain);
	}

	public static Intent createLinkViewActivityWithFeed(Context inContext, String inFeed,
			String inSiteDomain) {
		return create(inContext, LinkViewActivity.class, inSiteDomain).putExtra("feed", inFeed);
	}

	public static Intent createArticleShareFBActivityWithCategory(Context inContext,
			Category inCategory, String inSiteDomain) {
		return create(inContext, ArticleShareFBActivity.class, inSiteDomain)
				.putExtra("category", inCategory);
	}

	public static Intent createSlideshowActivityWithNodes(Context inContext, List<Node> inNodes,
			String inSiteDomain) {
		// Copying into an ArrayList makes the Serializable overload of putExtra apply; the List
		// type alone does not select it.
		return create(inContext, SlideshowActivity.class, inSiteDomain)
				.putExtra("nodes", new ArrayList<Node>(inNodes));
	}

	public static Intent createMovieViewActivityWithFeed(Context inContext, String inURL,
			String inSiteDomain) {
		return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(inURL), "video/3gpp");
	}

	public static Intent createPhotoShareActivityWithFeed(Context inContext, String inURL,
			String inSiteDomain) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(inURL));
	}

	public static Intent createArticleShareTwitterActivityWithCategory(Context inContext,
			Category inCategory, String inSiteDomain) {
		LocalWireless lw = LocalWireless.getInstance();
		String desc = inCategory.getDesc();
		// Only a description that is a link becomes an absolute analytics URL. The status is the
		// title, a space, and the short link, or the long URL when shortening fails.
		String urlStr = LocalWireless.isLink(desc) ? lw.getURLStringForAnalytics(inSiteDomain, desc) : "";
		String status = inCategory.getTitle() + " " + lw.getTinyURLStringForURLString(urlStr);
		return new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://twitter.com/home?status=" + Uri.encode(status)));
	}
}
