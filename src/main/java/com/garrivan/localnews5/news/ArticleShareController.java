package com.garrivan.localnews5.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;

import com.heynow.apex.util.StringUtils;
import com.garrivan.localnews5.Activities;
import com.garrivan.localnews5.Category;
import com.garrivan.localnews5.LocalWireless;
import com.garrivan.localnews5.R;

import org.dom4j.Node;

public class ArticleShareController {
	
	/**
	 * Shows a chooser of share channels; the item order in allitems must match the case numbers in
	 * the switch.
	 */
	public static void shareAction(final Activity inActivity, final Category inArticle){
		
		Resources r = inActivity.getResources();
		
		final CharSequence[] allitems = {
				r.getString(R.string.text_message),
				r.getString(R.string.twitter),
				r.getString(R.string.facebook),
				r.getString(R.string.email)
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(inActivity);
		builder.setTitle(r.getString(R.string.share_article_title));
		builder.setItems(allitems, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        switch (item) {
		        case 0: // sms
		        	shareViaText(inActivity, inArticle);
		            break;
		        case 1: // Twitter
		        	shareViaTwitter(inActivity, inArticle);
					break;
		        case 2: // Facebook
		        	shareViaFacebook(inActivity, inArticle);
					break;
		        case 3: // email
		        	shareViaEmail(inActivity, inArticle);
					break;
		        }
		    }
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Will share the current story using a text message.
	 * 
	 * We generate a tinyURL and send it along with the title.
	 * 
	 * If the user does not have a message handler, this will open the
	 * online share page in a link view.
	 */
	private static void shareViaText(final Activity inActivity, Category inArticle) {
		LocalWireless lw = LocalWireless.getInstance();
		// Stays empty when the description is not a link, and is still passed to the tiny URL
		// lookup.
		String urlStr = "";
		String desc = inArticle.getDesc();

		if (LocalWireless.isLink(desc)) {
			urlStr = lw.getURLStringForAnalytics(inArticle.getSiteDomain(),
					desc);
		}
		
		String tinyUrlStr = lw.getTinyURLStringForURLString(urlStr);

		// Replaces each double quote with a backslash and quote in the message text.
		String title = inArticle.getTitle().replace("\"", "\\\"");

		String smsBody = String.format("%s %s", title, tinyUrlStr);

		// If no app handles the SMS intent, startActivity throws and the online share page opens
		// instead.
		try {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", smsBody);
			sendIntent.setType("vnd.android-dir/mms-sms");
			inActivity.startActivity(sendIntent);
		} catch (Exception e) {
			// No message handler! Show the online share page in a link view
			Node share = inArticle.getShare();
			// Assumes the article has a share node; if it does not, this fallback fails.
			String feed = lw.getURLStringForFeed(inArticle.getSiteDomain(),
					share.getStringValue());

			Intent intent = Activities.createLinkViewActivityWithFeed(
					inActivity, feed, inArticle.getSiteDomain());
			intent.putExtra("title",
					inActivity.getResources().getString(R.string.share));
			inActivity.startActivity(intent);
		}
	}

	/**
	 * Will share the current story by email
	 * 
	 * The body holds the story lead and a link to the story.
	 */
	private static void shareViaEmail(final Activity inActivity, Category inArticle) {
		LocalWireless lw = LocalWireless.getInstance();

		String title = inArticle.getTitle();

		// The link stays empty for non-link descriptions, so the body is then only the lead.
		String link = "";
		String feed = inArticle.getDesc();
		if (LocalWireless.isLink(feed)) {
			link = lw.getURLStringForAnalytics(inArticle.getSiteDomain(), feed);
		}

		String storyLead = StringUtils.unescapeForHTML(inArticle.getHeadline());
		// An empty headline is replaced with the generic breaking news text.
		if(storyLead.length() == 0){
			storyLead = inActivity.getResources().getString(R.string.breaking_news);
		}
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, storyLead + "\n\n" + link);
		intent.setType("text/plain");
		inActivity.startActivity(Intent.createChooser(intent,
				inActivity.getString(R.string.choose_app)));

	}

	/**
	 * Will share the current story with facebook
	 */
	private static void shareViaFacebook(final Activity inActivity, Category inArticle) {
		Intent intent = Activities
				.createArticleShareFBActivityWithCategory(inActivity,
						inArticle, inArticle.getSiteDomain());
		inActivity.startActivity(intent);
	}

	/**
	 * Will share the current story with twitter
	 */
	private static void shareViaTwitter(final Activity inActivity, Category inArticle) {
		Intent intent = Activities.createArticleShareTwitterActivityWithCategory(inActivity, inArticle, inArticle.getSiteDomain());
		inActivity.startActivity(intent);
	}

}
