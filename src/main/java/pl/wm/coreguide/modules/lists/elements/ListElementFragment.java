/*
 * Default detail screen for a list element: name, image, optional category, date, description and
 * content are shown in native views alongside the holder's voting and button area. bind adds its
 * own view lookups after the holder's, and setupViews fills them after the holder has built
 * buttons and voting. Any field with nothing to show is set to GONE. Clicking the picture opens
 * GalleryActivity. Subclasses reuse these view fields and can override canShowDate and
 * onPictureClicked.
 */
package pl.wm.coreguide.modules.lists.elements;

import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.modules.gallery.GalleryActivity;
import pl.wm.coreguide.utils.CoreDateUtils;
import pl.wm.database.lists_categories;
import pl.wm.mobilneapi.data.MObjects;

public class ListElementFragment extends ListElementBaseFragment {

    protected TextView mCategoryTextView;
    protected TextView mNameTextView;
    protected TextView mDateTextView;
    protected TextView mDescriptionTextView;
    protected TextView mContentTextView;
    protected ImageView mPictureImageView;

    /**
     * Stores the id under ELEMENT_ID, which onCreate reads back; a fragment created without this
     * factory keeps id -1.
     */
    public static ListElementFragment newInstance(long elementId) {
        ListElementFragment result = new ListElementFragment();
        Bundle bundle = new Bundle(1);
        bundle.putLong(ELEMENT_ID, elementId);
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected int getLayoutRes() {
        // Always returns the generic layout, so the base class's NEWS and PEOPLE layout choice
        // never applies here unless a subclass overrides this again.
        return R.layout.fragment_wm_list_element;
    }

    @Override
    protected void bind(View view) {
        super.bind(view);
        mCategoryTextView = (TextView) view.findViewById(R.id.category);
        mNameTextView = (TextView) view.findViewById(R.id.name);
        mDateTextView = (TextView) view.findViewById(R.id.date);
        mDescriptionTextView = (TextView) view.findViewById(R.id.description);
        mContentTextView = (TextView) view.findViewById(R.id.content);
        mPictureImageView = (ImageView) view.findViewById(R.id.image);
        // Clicks go through onPictureClicked so subclasses can gate them.
        mPictureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPictureClicked();
            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        if (mElement != null) {
            mNameTextView.setText(mElement.getName());
            // People-type lists load the URL even when hasImage is false, and they use the
            // placeholder colour while it loads. Other types hide the view when there is no image.
            if (mElement.getLists().isPeopleType()) {
                ImageLoader.getInstance().displayImage(mElement.getImageUrl(), mPictureImageView,
                        WMImageConfiguration.instantDisplayImageOptions(R.color.placeholder));
            } else if (mElement.hasImage()) {
                ImageLoader.getInstance().displayImage(mElement.getImageUrl(), mPictureImageView);
            } else {
                mPictureImageView.setVisibility(View.GONE);
            }

            // The category is shown only when the element has a category id and that id resolves
            // to a stored category; both other cases hide the label.
            if (mElement.getList_category_id() != null) {
                lists_categories listCategory = MObjects.getListCategory(mElement.getList_category_id());
                if (listCategory != null) {
                    mCategoryTextView.setText(listCategory.getName());
                }
                else {
                    mCategoryTextView.setVisibility(View.GONE);
                }
            }
            else {
                mCategoryTextView.setVisibility(View.GONE);
            }

            if (canShowDate()) {
                mDateTextView.setText(CoreDateUtils.getDate(mElement.getCreated(), DateFormat.MEDIUM));
            } else {
                mDateTextView.setVisibility(View.GONE);
            }

            // Only element-type lists get LinkMovementMethod, which makes links in the spanned
            // text respond to taps; other types keep the views' default movement method.
            if (mElement.getLists().isElementType()) {
                mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
                mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }

            Spanned desc = mElement.getSpannedDescription();
            // Text that is blank after trimming, such as whitespace only, hides the view; VISIBLE
            // is set explicitly in the other branch.
            if (!desc.toString().trim().isEmpty()) {
                mDescriptionTextView.setText(desc);
                mDescriptionTextView.setVisibility(View.VISIBLE);
            } else {
                mDescriptionTextView.setVisibility(View.GONE);
            }

            Spanned cont = mElement.getSpannedContent();
            if (!cont.toString().trim().isEmpty()) {
                mContentTextView.setText(cont);
                mContentTextView.setVisibility(View.VISIBLE);
            } else {
                mContentTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only news lists show the date; subclasses may override this rule.
     */
    protected boolean canShowDate() {
        return mElement.getLists().isNewsType();
    }

    public void onPictureClicked() {
        // An image and an attached activity are both required; without either, the click is
        // ignored.
        if (mElement != null && mElement.hasImage() && getActivity() != null) {
            // Community lists open the gallery without the image view; other lists also pass
            // mPictureImageView to GalleryActivity.start.
            if (mElement.getLists().isCommunityType()) {
                GalleryActivity.start(getActivity(), mElement.getName(), mElement.getImageUrl());
            } else {
                GalleryActivity.start(getActivity(), mElement.getName(), mElement.getImageUrl(), mPictureImageView);
            }
        }
    }
}
