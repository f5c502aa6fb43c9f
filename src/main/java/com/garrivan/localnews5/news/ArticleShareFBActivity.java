/*
 * Shows a preview of an article and lets a signed-in Facebook user post it to their stream.
 * onCreate tracks the impression, loads the article icon, restores any saved session and registers
 * auth and logout listeners, which onDestroy removes. updateView then either requests the user's
 * profile, whose reply reveals the preview and publish button, or hides them. Publishing builds a
 * JSON attachment and opens the stream.publish dialog; a returned post id brings up a confirmation
 * whose OK button closes the activity.
 */
package com.garrivan.localnews5.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseDialogListener;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.LoginButton;
import com.facebook.android.SessionEvents;
import com.facebook.android.SessionStore;
import com.facebook.android.Util;
import com.heynow.android.ui.AsyncImageLoader;
import com.heynow.apex.diagnostics.Assert;
import com.heynow.apex.util.StringUtils;
import com.garrivan.localnews5.Category;
import com.garrivan.localnews5.LSNActivity;
import com.garrivan.localnews5.LocalWireless;
import com.garrivan.localnews5.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleShareFBActivity extends LSNActivity {
	private static final String TAG = ArticleShareFBActivity.class.getName();
	private static final String FACEBOOK_APPLICATION_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Requested when the login button starts authorization.
	 */
	private static final String[] FACEBOOK_PERMISSIONS = {"publish_stream"}; 
	
    private LoginButton mLoginButton;
    private TextView mLabel;
    private TextView mTitle;    
    private ImageView mImageView;    
    private Button mFeedButton;
   
    private Facebook mFacebook;
    private AsyncFacebookRunner mAsyncRunner;
    /**
     * Kept as fields so onDestroy removes the same instances that onCreate registered.
     */
    private AuthListenerImpl mAuthListener = new AuthListenerImpl();
    private LogoutListenerImpl mLogoutListener = new LogoutListenerImpl();
    
    private Category mArticle;
    /**
     * The article description, used both for the analytics URL and for the link in the post.
     */
    private String 	 mFeed;
    
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        
        LocalWireless lw = LocalWireless.getInstance();        
        
        mArticle = getCategoryParam();
		
        // Checked before any use of mArticle below.
        Assert.condition(mArticle != null, "expected category param!");

		// Store the current feed value
		mFeed = mArticle.getDesc();
		
        // Track impression
		String pageURL = lw.getURLStringForAnalytics(mArticle.getSiteDomain(), mFeed);
		// The page URL is set before viewDidAppear so the impression carries this article's URL.
		getAnalytics().setPageURL(pageURL);
        viewDidAppear();		         
		
		// Config the view
        setContentView(R.layout.article_share_via_fb);
        setTitle(R.string.share_on_facebook);
        
        // Connect UI elements 
        mLoginButton = findViewById(R.id.login);
        mLabel = findViewById(R.id.label);
        
        mImageView = findViewById(R.id.icon);

        String imageURLStr = lw.getURLStringForIcon(mArticle.getSiteDomain(), mArticle.getIconURLStr());
		AsyncImageLoader loader = AsyncImageLoader.getInstance();
		// A non-null return is a drawable that is already cached and is shown at once; otherwise
		// the refresh icon stands in until the callback supplies the image.
		Drawable cachedImage = loader.loadDrawable(imageURLStr, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				mImageView.setImageDrawable(imageDrawable);
			}
		});

		if (cachedImage != null) {
			mImageView.setImageDrawable(cachedImage);
		} else {
			mImageView.setImageResource(R.drawable.ic_menu_refresh);
		}

        mTitle = findViewById(R.id.title);
		mTitle.setText(mArticle.getTitle());
		
		mFeedButton = findViewById(R.id.publishButton);
		mFeedButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				publishFeed();
			}
		});
		
		
		// Check for cached session
		mFacebook = new Facebook(FACEBOOK_APPLICATION_ID);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		
		// Restored before the login button is set up and before updateView, so a saved session
		// already counts as valid.
		SessionStore.restore(mFacebook, this);
		SessionEvents.addAuthListener(mAuthListener);
		SessionEvents.addLogoutListener(mLogoutListener);
		
		// Connect the login button and get going
		mLoginButton.init(this, mFacebook, FACEBOOK_PERMISSIONS);
		
		
		updateView();
    }
    
    @Override
	protected void onDestroy() {
		SessionEvents.removeAuthListener(mAuthListener);
		SessionEvents.removeLogoutListener(mLogoutListener);
		super.onDestroy();
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result of the login screen back to the Facebook object so it can finish
		// authorization; the outcome reaches AuthListenerImpl.
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	// Escapes a value for use inside a JSON string literal
	private static String jsonEscape(String value) {
		// quote wraps the value in double quotes and escapes it; stripping the first and last
		// characters leaves only the escaped body, so a title of say "hi" becomes say \"hi\" ready
		// to sit inside the template's quotes.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}
	
    // Setup and launch the publish dialog
	private void publishFeed() {
        LocalWireless lw = LocalWireless.getInstance();
        String urlStr = "";
		
		// When the feed is not a link, urlStr stays blank, and so do the two href fields in the
		// attachment.
		if (LocalWireless.isLink(mFeed)) {
			urlStr = lw.getURLStringForFeedExternalized(
					mArticle.getSiteDomain(), mFeed);
		}
		
        String iconURLStr = lw.getURLStringForIcon(mArticle.getSiteDomain(), mArticle.getIconURLStr());
        
        String title = mArticle.getTitle();
        
        String storyLead = StringUtils.unescapeForHTML(mArticle.getHeadline());
        if(storyLead.length() == 0){
        	storyLead = getResources().getString(R.string.breaking_news);
		}        
        
        // Title, caption and story lead pass through jsonEscape because they can hold quotes; the
        // properties block adds a labelled link line beneath the post.
        String attachment = String.format("{" +
        						 "\"name\":\"%s\"," +
        						 "\"href\":\"%s\"," +
        						 "\"caption\":\"%s\"," +
        						 "\"description\":\"%s\"," +
        						 "\"media\":[" +
        						 "{\"type\":\"image\",\"src\":\"%s\",\"href\":\"%s\"}" +
        						 "]," +
        						 "\"properties\":{\"%s\":{\"text\":\"%s\",\"href\":\"%s\"}}" +
        						 "}", 
        				jsonEscape(title),
        				urlStr,
        				jsonEscape(getResources().getString(R.string.shared_from_localnews)),
        				jsonEscape(storyLead),
        				iconURLStr, urlStr,
        				"Android Market", "LSN Local News\u2122", "http://www.android.com/market/#app=com.garrivan.localnews5");

    	Bundle parameters = new Bundle();
    	parameters.putString("userMessagePrompt",getResources().getString(R.string.message));
    	parameters.putString("attachment", attachment);
    	// The outcome of the dialog arrives in DialogListenerImpl.onComplete.
    	mFacebook.dialog(this, "stream.publish", parameters, new DialogListenerImpl()); 
    	
    }
	
	// Pop the confirmation and close the activity
	private void feedPublished() {
    	// The activity stays open until the user taps OK on this confirmation.
    	AlertDialog.Builder alert = new AlertDialog.Builder(this); 
    	alert.setMessage(getResources().getString(R.string.story_published)); 
    	alert.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() { 
    	public void onClick(DialogInterface dialog, int which) { 
    	    	finish();
    	    } 
    	}); 
    	alert.show();
    }
	
	private void updateView() {
        // With a valid session, the asynchronous "me" request must succeed before the preview and
        // publish button become visible; without one, they are hidden so nothing can be published.
        if (mFacebook.isSessionValid()) {
            mAsyncRunner.request("me", new RequestListenerImpl());
        } else {
            mLabel.setText(getResources().getString(R.string.disconnected));
            mFeedButton.setVisibility(View.INVISIBLE);
            mTitle.setVisibility(View.INVISIBLE);
            mImageView.setVisibility(View.INVISIBLE);
        }		
	}
    
    
    //
    //  Facebook listeners: auth, logout, dialog, request
    //
    
    public class AuthListenerImpl implements SessionEvents.AuthListener {
        public void onAuthSucceed() {
        	// Rechecks the session, which now triggers the profile request.
        	updateView();
		}

		public void onAuthFail(String error) {
			Log.e(TAG, "Authtication failed!");
			mLabel.setText(error);
		}    	
    }
	
	public class LogoutListenerImpl implements SessionEvents.LogoutListener {
		public void onLogoutBegin() {
			mLabel.setText(R.string.logging_out);
        }		
		public void onLogoutFinish() {
            // Returns the screen to the same signed-out state that updateView sets.
            mLabel.setText(getResources().getString(R.string.disconnected));
            mFeedButton.setVisibility(View.INVISIBLE);
            mTitle.setVisibility(View.INVISIBLE);
            mImageView.setVisibility(View.INVISIBLE);
        }		
	}
	
	public class DialogListenerImpl extends BaseDialogListener {
		public void onComplete(Bundle values) {
			final String postId = values.getString("post_id");
			// Without a post id no post was made, so the confirmation is skipped and the activity
			// stays open.
			if (postId != null) {
				Log.d(TAG, "Dialog Success! post_id=" + postId);
				feedPublished();
			} else {
				Log.d(TAG, "No wall post made");
			}
		}
	}

	public class RequestListenerImpl extends BaseRequestListener {
		public void onComplete(final String response, final Object state) {
			JSONObject jsonObject;
			try {
				// process the response here: executed in background thread
				Log.d(TAG, "Response: " + response);
				jsonObject = Util.parseJson(response);
				final String name = jsonObject.getString("name");

				// Views may only be changed on the UI thread, so the update is posted there; the
				// name is read first so a missing field ends in the JSONException branch.
				runOnUiThread(new Runnable() {
					public void run() {
					    mFeedButton.setVisibility(View.VISIBLE);
					    mTitle.setVisibility(View.VISIBLE);
					    mImageView.setVisibility(View.VISIBLE);
						mLabel.setText(String.format(getResources().getString(R.string.logged_in_as), name));
					}
				});

			} catch (JSONException e) {
				// On either failure the preview stays hidden and the label keeps its previous
				// text.
				Log.w(TAG, "JSON Error in response");
			} catch (FacebookError e) {
				Log.w(TAG, "Facebook Error: " + e.getMessage());
			}
		}
	}
}
