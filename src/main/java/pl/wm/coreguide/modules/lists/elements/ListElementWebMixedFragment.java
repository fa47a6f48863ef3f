/*
 * Shows one list element on a single page: name, category, date (only for news lists), a main
 * picture, up to four gallery thumbnails, HTML content and an audio play button. bind looks up the
 * views and setupViews fills them from mElement, building listImagesURL, which the main picture,
 * the thumbnails and onGalleryClick all index into. The play button, the AudioListener callbacks
 * and stopAudio all drive the AudioHelper player, and the progress bar's visibility shows whether
 * audio is playing.
 */
package pl.wm.coreguide.modules.lists.elements;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.modules.gallery.GalleryActivity;
import pl.wm.coreguide.utils.CoreDateUtils;
import pl.wm.coreguide.utils.audio.AudioHelper;
import pl.wm.coreguide.view.WMWebView;
import pl.wm.database.lists_categories;
import pl.wm.mobilneapi.data.DataHelpers;
import pl.wm.mobilneapi.data.MObjects;

public class ListElementWebMixedFragment extends ListElementBaseFragment implements AudioHelper.AudioListener {


	protected WMWebView mWebView;
	protected TextView mCategoryTextView;
	protected TextView mNameTextView;
	protected TextView mDateTextView;
	protected ImageView mPictureImageView;
	protected TextView mPlayerButton;
	private ProgressBar mProgressBar;
	/**
	 * Player from AudioHelper.getInstance(). setupViews fetches it again, and the play button, the
	 * listener callbacks and stopAudio all act on it.
	 */
	private AudioHelper mAudioReference = AudioHelper.getInstance();

	protected LinearLayout mGalleryLayout;
	/**
	 * Four thumbnail slots. Slot i shows entry i + 1 of listImagesURL.
	 */
	protected ImageView[] mGalleryImageView = new ImageView[4];
	protected TextView mMorePicturesTextView;
	/**
	 * Gallery URLs: the element's main image first when it has one, then the extra images. It
	 * stays null until setupViews builds it, and each setupViews call builds it afresh.
	 */
	protected List<String> listImagesURL;

	public static ListElementWebMixedFragment newInstance(long id) {
		ListElementWebMixedFragment result = new ListElementWebMixedFragment();
		Bundle bundle = new Bundle(1);
		bundle.putLong(ELEMENT_ID, id);
		result.setArguments(bundle);
		return result;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_wm_list_element_web_news;
	}

	@Override
	protected void bind(View view) {
		super.bind(view);
		mWebView = (WMWebView) view.findViewById(R.id.webView);
		mCategoryTextView = (TextView) view.findViewById(R.id.category);
		mNameTextView = (TextView) view.findViewById(R.id.name);
		mDateTextView = (TextView) view.findViewById(R.id.date);
		mPictureImageView = (ImageView) view.findViewById(R.id.image);
		mPlayerButton = (TextView) view.findViewById(R.id.audioIcon);

		mGalleryLayout = (LinearLayout) view.findViewById(R.id.layout_gallery);

		mGalleryImageView[0] = (ImageView) view.findViewById(R.id.square_gallery_0);
		mGalleryImageView[1] = (ImageView) view.findViewById(R.id.square_gallery_1);
		mGalleryImageView[2] = (ImageView) view.findViewById(R.id.square_gallery_2);
		mGalleryImageView[3] = (ImageView) view.findViewById(R.id.square_gallery_3);
		mMorePicturesTextView = (TextView) view.findViewById(R.id.textview_gallery_more);

		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBarImage);

		mPictureImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 is the main image when the element has one, otherwise the first extra
				// image.
				if (!listImagesURL.isEmpty()) {
					onGalleryClick(0);
				}
			}
		});
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		mAudioReference = AudioHelper.getInstance();

		// The button is shown only when the element has an audio URL longer than four characters.
		mPlayerButton.setVisibility(hasAudio() ? View.VISIBLE : View.GONE);
		mPlayerButton.setText(getString(R.string.icon_play));
		mPlayerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap while playing stops the audio. Otherwise it loads the element's audio, and
				// the boolean from onClick chooses the pause icon (true) or the play icon.
				if (mAudioReference.isPlaying()) {
					stopAudio();
				} else {
					setupAudio();
					mPlayerButton.setText(getString(mAudioReference.onClick() ? R.string.icon_pause : R.string.icon_play));
				}

			}
		});

		listImagesURL = new ArrayList<String>();

		if (mElement != null) {
			mNameTextView.setText(mElement.getName());

			List<String> l = new ArrayList<>();
			l = MObjects.getListsImages(mElementId);
			for (int i = 0; i < l.size(); i++) {
				String img = l.get(i);

				// Extra images come back as stored values and become full URLs through
				// DataHelpers.imageUrl.
				img = DataHelpers.imageUrl(img);

				listImagesURL.add(img);
			}


			// The main image goes in front, so the thumbnails below skip it by starting at index
			// 1.
			if (mElement.hasImage()) {
				listImagesURL.add(0, mElement.getImageUrl());
			}

			// With one image or none, the thumbnail strip is hidden. Otherwise slot i shows entry
			// i + 1 if it exists. For example, 3 URLs fill slots 0 and 1 and leave slots 2 and 3
			// empty.
			if (listImagesURL.size() > 1) {
				for (int i = 0; i < mGalleryImageView.length; i++) {
					if (i + 1 < listImagesURL.size())
						ImageLoader.getInstance().displayImage(listImagesURL.get(i + 1), mGalleryImageView[i],
								WMImageConfiguration.displayImageOptions(R.color.placeholder));
				}

				// URLs minus the four slots. With 7 URLs, moreCount is 3 and the label reads "3+".
				// With 5 URLs, moreCount is 1 and no label is shown.
				int moreCount = listImagesURL.size() - mGalleryImageView.length;

				if (moreCount > 1) {
					mMorePicturesTextView.setText(String.valueOf(moreCount) + "+");
					mMorePicturesTextView.setVisibility(View.VISIBLE);
				}

			} else {
				mGalleryLayout.setVisibility(View.GONE);
			}


			// People lists always load the element's own image URL with the instant-display
			// options. Other lists use the first gallery URL, and with no URLs the picture is
			// hidden.
			if (mElement.getLists().isPeopleType()) {
				ImageLoader.getInstance().displayImage(mElement.getImageUrl(), mPictureImageView,
						WMImageConfiguration.instantDisplayImageOptions(R.color.placeholder));
			} else if (!listImagesURL.isEmpty()) {
				ImageLoader.getInstance().displayImage(listImagesURL.get(0), mPictureImageView);
			} else {
				mPictureImageView.setVisibility(View.GONE);
			}

			// The category line is hidden both when the element has no category id and when no
			// category is found for it.
			if (mElement.getList_category_id() != null) {
				lists_categories listCategory = MObjects.getListCategory(mElement.getList_category_id());
				if (listCategory != null) {
					mCategoryTextView.setText(listCategory.getName());
				} else {
					mCategoryTextView.setVisibility(View.GONE);
				}

			} else {
				mCategoryTextView.setVisibility(View.GONE);
			}
			if (canShowDate()) {
				mDateTextView.setText(CoreDateUtils.getDate(mElement.getCreated(), DateFormat.MEDIUM));
			} else {
				mDateTextView.setVisibility(View.GONE);
			}
			String webViewContent = getWebViewContent();
			// Markup is stripped only to test for visible text. A body of bare tags or whitespace
			// hides the web view, but the raw HTML is still loaded into it.
			String content = Html.fromHtml(webViewContent).toString().trim();
			mWebView.setVisibility(!content.isEmpty() ? View.VISIBLE : View.GONE);

			mWebView.loadContent(webViewContent);

			View.OnClickListener galleryClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Arrays.asList(mGalleryImageView).indexOf(v);
					onGalleryClick(position + 1); // Thumbnails show listImagesURL from the second entry on.
				}
			};

			for (int i = 0; i < mGalleryImageView.length; i++) {
				mGalleryImageView[i].setOnClickListener(galleryClickListener);
			}

			// The progress bar grows from zero to full scale over 2000 ms.
			mProgressBar.setIndeterminate(false);
			scaleView(mProgressBar, 0f, 1f, 2000);
		}

	}

	/**
	 * The X axis always scales from 0 to 1. Only the Y range comes from startScale and endScale,
	 * and both axes pivot on the view's centre.
	 */
	public void scaleView(View v, float startScale, float endScale, int durationMS) {
		Animation anim = new ScaleAnimation(
				0f, 1f, // Start and end values for the X axis scaling
				startScale, endScale, // Start and end values for the Y axis scaling
				Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
				Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
		anim.setFillAfter(true); // Needed to keep the result of the animation
		anim.setDuration(durationMS);
		v.startAnimation(anim);
	}

	public void onGalleryClick(int index) {

		if (listImagesURL != null) {
			// The gallery gets its own ArrayList copy, starting at the given index into the same
			// ordering the thumbnails use.
			ArrayList<String> arr = new ArrayList<String>(listImagesURL);
			GalleryActivity.start(getActivity(), mElement.getName(), arr, index);
		}
	}


	/**
	 * Only news lists show a date. Subclasses can override this.
	 */
	protected boolean canShowDate() {
		return mElement.getLists().isNewsType();
	}

	/**
	 * Returns an empty string when there is no element. Community lists get only the content.
	 * Every other list, including a null lists object, gets the description followed by the
	 * content.
	 */
	protected String getWebViewContent() {
		String contentCss;

		if (mElement == null) {
			contentCss = "";
		} else {
			boolean includeDescription = mElement.getLists() == null || !mElement.getLists().isCommunityType();
			contentCss = includeDescription ? mElement.getNotNullDescription() + mElement.getNotNullContent() : mElement.getNotNullContent();
		}
		return contentCss;
	}

	public void onPictureClicked() {
		if (mElement != null && mElement.hasImage() && getActivity() != null) {
			// Community lists open the gallery with the URL alone. Other lists also pass
			// mPictureImageView.
			if (mElement.getLists().isCommunityType()) {
				GalleryActivity.start(getActivity(), mElement.getName(), mElement.getImageUrl());
			} else {
				GalleryActivity.start(getActivity(), mElement.getName(), mElement.getImageUrl(), mPictureImageView);
			}
		}
	}

	/**
	 * The audio source is set only when a usable URL exists. The listener is registered whenever
	 * an element is loaded.
	 */
	private void setupAudio() {
		if (mElement != null) {
			if (hasAudio()) {
				mAudioReference.setup(getAudio());
			}
			mAudioReference.setAudioListener(ListElementWebMixedFragment.this);
		}
	}

	private boolean hasAudio() {
		boolean result = false;
		if (mElement != null) {
			String url = mElement.getAudio();
			// Any URL longer than four characters counts as audio. For example, "a.mp3" (5
			// characters) qualifies, and ".mp3" (4 characters) does not.
			if (url != null && url.length() > 4) {
				result = true;
			}
		}
		return result;
	}

	private String getAudio() {
		String result = null;
		if (mElement != null && hasAudio()) {
			String rawUrl = mElement.getAudio();
			// Spaces are encoded before the media prefix is added. For example, "my file.mp3"
			// becomes DataHelpers.MEDIA_URL + "my%20file.mp3".
			result = DataHelpers.MEDIA_URL + rawUrl.replaceAll(" ", "%20");
		}
		return result;
	}

	@Override
	public void onProgressUpdate(int progress) {

	}

	@Override
	public void onBufferUpdate(int buffer) {

	}

	@Override
	public void onAudioStarted(int duration) {
		// Playback has begun, so the progress bar is shown.
		startAnimation();
	}

	@Override
	public void onAudioCompleted() {
		stopAnimation();
		// The icon follows the player's actual state rather than assuming playback has ended.
		mPlayerButton.setText(getString(mAudioReference.isPlaying() ? R.string.icon_pause : R.string.icon_play));
	}

	/**
	 * Resets the UI to its idle look before stopping the player. onDestroy and onDetach both call
	 * this, so audio does not keep playing once the page goes away.
	 */
	public void stopAudio() {
		stopAnimation();
		mPlayerButton.setText(getString(R.string.icon_play));
		mAudioReference.stop();
	}

	@Override
	public void onDestroy() {
		stopAudio();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		stopAudio();

		super.onDetach();
	}

	/**
	 * Only the progress bar's visibility changes. Both this method and startAnimation set the
	 * button background to transparent.
	 */
	public void stopAnimation() {
		mProgressBar.setVisibility(View.INVISIBLE);
		mPlayerButton.setBackgroundColor(getResources().getColor(R.color.transparent));
	}

	public void startAnimation() {
		mProgressBar.setVisibility(View.VISIBLE);
		mPlayerButton.setBackgroundColor(getResources().getColor(R.color.transparent));
	}

}
