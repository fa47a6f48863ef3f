/*
 * Web-content variant of the percentage screen. The element's image is partly revealed according
 * to the percentage in its content, while the description and a formatted percentage sentence are
 * loaded into mWebView as one HTML string. setupViews does not call super; it runs the holder's
 * button and voting setup itself and hides date and category. getPercent drives both the reveal
 * and the picture click, which reaches the inherited handler only at 100.
 */
package pl.wm.coreguide.modules.lists.elements;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;

import pl.wm.coreguide.R;
import pl.wm.coreguide.utils.bitmap.BitmapDownloader;
import pl.wm.coreguide.utils.bitmap.BitmapPercentRevealCallable;

public class ListElementPercentageWebMixedFragment extends ListElementWebMixedFragment {

    public static ListElementPercentageWebMixedFragment newInstance(long elementId) {
        ListElementPercentageWebMixedFragment result = new ListElementPercentageWebMixedFragment();
        Bundle bundle = new Bundle(1);
        bundle.putLong(ELEMENT_ID, elementId);
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected void setupViews() {
        if (mElement != null) {
            mBaseViewHolder.setupButtons();
            mBaseViewHolder.setupVotingView(mElement.getLists().getVoting());

            mNameTextView.setText(mElement.getName());
            // Date and category are hidden unconditionally on this screen.
            mDateTextView.setVisibility(View.GONE);
            mCategoryTextView.setVisibility(View.GONE);
            if (mElement.hasImage()) {
                downloadRevealedImage(mElement.getImageUrl());
            } else {
                mPictureImageView.setVisibility(View.GONE);
            }

            String content = getWebViewContent();
            // Visibility is judged on the text left after stripping HTML, so markup with no
            // visible text, such as an empty paragraph, hides the web view; the raw HTML is still
            // loaded.
            String result = Html.fromHtml(content).toString().trim();
            mWebView.setVisibility(!result.isEmpty() ? View.VISIBLE : View.GONE);
            mWebView.loadContent(content);
        }
    }

    private void downloadRevealedImage(String url) {
        BitmapDownloader bitmapDownloader = new BitmapDownloader(url) {
            @Override
            public void onBitmapLoaded(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    Bitmap revealedBitmap = null;
                    try {
                        revealedBitmap = new BitmapPercentRevealCallable(bitmap,
                                Color.rgb(40, 40, 50), 20, 20).withPercentRevealed(getPercent()).call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPictureImageView.setImageBitmap(revealedBitmap);
                }
            }
        };
        bitmapDownloader.download();
    }

    @Override
    protected String getWebViewContent() {
        // The description comes first, and the percentage sentence is appended directly after it
        // with no separator.
        return mElement.getNotNullDescription() + getContent();
    }

    private String getContent() {
        String content = mElement.getSpannedContent().toString().trim();
        // Empty or whitespace-only content yields an empty string, so only the description is
        // loaded. Content "75" yields the formatted sentence with 75 and a trailing %.
        return !content.isEmpty() ?
                String.format(getString(R.string.list_elements_percentage_description), content) + "%" : "";
    }

    private int getPercent() {
        int percent;
        try {
            // Same clamping as the non-web variant: unparsable or null content gives 0, and values
            // outside 0..100 are pinned to the nearest bound.
            percent = Integer.parseInt(mElement.getContent());
        } catch (NumberFormatException e) {
            percent = 0;
        }
        return Math.max(0, Math.min(percent, 100));
    }

    @Override
    public void onPictureClicked() {
        if (getPercent() == 100) {
            super.onPictureClicked();
        }
    }

}
