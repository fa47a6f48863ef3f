/*
 * Detail screen for an element whose content holds a percentage: the image is partly revealed
 * according to that number, and the content line shows it as a formatted sentence. setupViews
 * replaces the inherited one entirely, so it repeats the holder's button and voting setup itself
 * and never shows the category. getPercent feeds both the image reveal and the click gate, which
 * opens the gallery only at 100.
 */
package pl.wm.coreguide.modules.lists.elements;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import pl.wm.coreguide.R;
import pl.wm.coreguide.utils.bitmap.BitmapDownloader;
import pl.wm.coreguide.utils.bitmap.BitmapPercentRevealCallable;

public class ListElementPercentageFragment extends ListElementFragment {

    public static ListElementPercentageFragment newInstance(long elementId) {
        ListElementPercentageFragment result = new ListElementPercentageFragment();
        Bundle bundle = new Bundle(1);
        bundle.putLong(ELEMENT_ID, elementId);
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected void setupViews() {
        // super.setupViews is not called, so the date view is never filled or hidden here and no
        // link movement method is set.
        if (mElement != null) {
            mBaseViewHolder.setupButtons();
            mBaseViewHolder.setupVotingView(mElement.getLists().getVoting());

            mNameTextView.setText(mElement.getName());
            if (mElement.hasImage()) {
                downloadRevealedImage(mElement.getImageUrl());
            } else {
                mPictureImageView.setVisibility(View.GONE);
            }
            // The trimmed plain string is set, so spans from getSpannedDescription are not kept.
            String desc = mElement.getSpannedDescription().toString().trim();
            if (!desc.isEmpty()) {
                mDescriptionTextView.setText(desc);
                mDescriptionTextView.setVisibility(View.VISIBLE);
            } else {
                mDescriptionTextView.setVisibility(View.GONE);
            }
            String cont = mElement.getSpannedContent().toString().trim();
            if (!cont.isEmpty()) {
                // For content "40", the text is the formatted resource string with 40 inserted,
                // followed by a literal % sign.
                mContentTextView.setText(String.format(
                        getString(R.string.list_elements_percentage_description), cont) + "%");
                mContentTextView.setVisibility(View.VISIBLE);
            } else {
                mContentTextView.setVisibility(View.GONE);
            }
            mCategoryTextView.setVisibility(View.GONE);
        }
    }

    private void downloadRevealedImage(String url) {
        // The callback writes to mPictureImageView. If the reveal throws, revealedBitmap stays
        // null and the view's image is cleared.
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

    private int getPercent() {
        int percent;
        try {
            // parseInt throws NumberFormatException for null, blank or non-numeric content, which
            // maps to 0. The result is then clamped, so "150" gives 100 and "-5" gives 0.
            percent = Integer.parseInt(mElement.getContent());
        } catch (NumberFormatException e) {
            percent = 0;
        }
        return Math.max(0, Math.min(percent, 100));
    }

    @Override
    public void onPictureClicked() {
        // Clicks reach the gallery only when the clamped percent is exactly 100.
        if (getPercent() == 100) {
            super.onPictureClicked();
        }
    }
}
