/*
 * Takes the slide elements from the intent, builds a vertical image-over-title layout in code, and
 * shows one slide at a time. Each element is wrapped in a Category to read its title and icon.
 * Taps advance an index that showSlide also reads. Images arrive through the shared loader, and
 * only the current slide's image is kept.
 */
package com.garrivan.localnews5.slideshow;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heynow.android.ui.AsyncImageLoader;
import com.garrivan.localnews5.Category;
import com.garrivan.localnews5.LSNActivity;
import com.garrivan.localnews5.LocalWireless;

import java.util.List;

import org.dom4j.Node;

/**
 * Shows the slides of a slideshow feed one at a time, image and title; a tap moves to the next.
 */
public class SlideshowActivity extends LSNActivity {

	private List<Node> mNodes;
	private int mIndex;
	private String mImageURL;
	private ImageView mImageView;
	private TextView mTitleView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle inState) {
		super.onCreate(inState);
		mNodes = (List<Node>) getIntent().getSerializableExtra("nodes");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mImageView = new ImageView(this);
		mTitleView = new TextView(this);
		layout.addView(mImageView);
		layout.addView(mTitleView);
		setContentView(layout);

		// An empty list gets no tap handler and no slide, since showSlide would read past the end.
		if (!mNodes.isEmpty()) {
			layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Wraps to the start: with three slides, index 2 becomes (2 + 1) % 3 = 0.
					mIndex = (mIndex + 1) % mNodes.size();
					showSlide();
				}
			});
			showSlide();
		}
	}

	private void showSlide() {
		Category slide = new Category(mNodes.get(mIndex), getSiteDomain());
		mTitleView.setText(slide.getTitle());
		mImageURL = LocalWireless.getInstance().getURLStringForIcon(getSiteDomain(),
				slide.getIconURLStr());
		// A cached image shows at once; otherwise null clears the old image until the callback,
		// which the loader runs on the main thread.
		mImageView.setImageDrawable(AsyncImageLoader.getInstance().loadDrawable(mImageURL,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						// A later slide may be showing by now.
						if (imageUrl.equals(mImageURL)) {
							mImageView.setImageDrawable(imageDrawable);
						}
					}
				}));
	}
}
