/*
 * Shows contact elements grouped under category headers. setData stores the elements and records
 * the position of the first element of each distinct category in indexes, and getItemViewType
 * turns those positions into header rows. Header rows use their own layout, which shows the
 * category name as well as the same contact content. Each contact string is split on ";" into
 * mailto or tel links joined by a localized delimiter.
 */
package pl.wm.coreguide.modules.lists.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.modules.lists.ElementClickListener;
import pl.wm.database.lists;
import pl.wm.database.lists_categories;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.data.MObjects;

public class ListElementsContactsAdapter<T extends ListElementsContactsAdapter.ElementContactViewHolder> extends ListElementsVotingAdapter<T> {
    /**
     * Positions in mFilteredElementsList that are drawn as header rows.
     */
    protected List<Integer> indexes = new ArrayList<>();
    private final String mOrDelimeter;

    private static final int VIEW_TYPE_HEADER = 0, VIEW_TYPE_ITEM = 1;

    public ListElementsContactsAdapter(Context context, lists list, ElementClickListener elementClickListener) {
        super(context, list, elementClickListener);

        mOrDelimeter = context.getString(R.string.list_contact_delimeter);
    }

    @Override
    public void setData(List<lists_elements> elements) {
        setFilteredData(elements);
        mElementsList.clear();
        mElementsList.addAll(elements);

        indexes.clear();
        addCategoryHeaders();

        notifyDataSetChanged();
    }

    /**
     * Only the first occurrence of each category id becomes a header. For ids [3, 3, 7, 3],
     * indexes becomes [0, 2], and the element at position 3 appears under the header for 7.
     */
    private void addCategoryHeaders() {
        List<Long> categories = new ArrayList<>();

        for (int i = 0; i < mFilteredElementsList.size(); i++) {
            lists_elements single = mFilteredElementsList.get(i);

            if (!categories.contains(single.getCategoryId())) {
                categories.add(single.getCategoryId());
                indexes.add(i);
            }
        }
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and item layouts replace mLayoutRes for this adapter.
        boolean isHeaderItem = viewType == VIEW_TYPE_HEADER;
        View view = mInflater.inflate(isHeaderItem ? R.layout.row_list_contact_header : R.layout.row_list_contact, parent, false);
        return (T) (isHeaderItem ?
                new ListElementsContactsAdapter.ElementContactHeaderViewHolder(view) :
                new ListElementsContactsAdapter.ElementContactViewHolder(view));
    }

    /**
     * A value with "@" becomes a mailto link, and anything else becomes a tel link. The href uses
     * the trimmed value, while the link text keeps the original spacing.
     */
    private String getContactHtml(String cont) {
        return cont.contains("@") ? //check contains @ is email or phone
                "<b><a href=\"mailto:" + cont.trim() + "\" >" + cont + "</a></b>" :
                "<b><a href=\"tel:" + cont.trim() + "\" >" + cont + "</a></b>";
    }

    @Override
    public int getItemViewType(int position) {
        // A row is a header exactly when its position was recorded by addCategoryHeaders.
        boolean isHeaderPosition = indexes.contains(position);
        return isHeaderPosition ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    /**
     * A header holder is also a full contact holder, so the header and the contact appear in one
     * item.
     */
    public class ElementContactHeaderViewHolder extends ElementContactViewHolder {

        public TextView categoryHeaderTextView;

        public ElementContactHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(View view) {
            super.bind(view);
            categoryHeaderTextView = (TextView) view.findViewById(R.id.categoryName);
        }

        @Override
        protected void setupViews() {
            super.setupViews();

            lists_categories category = MObjects.getListCategory(mElement.getCategoryId());
            // A category that MObjects cannot find is shown under the "other" string.
            categoryHeaderTextView.setText(category != null ? category.getName() : mContext.getString(R.string.lists_categories_other));
        }
    }

    public class ElementContactViewHolder extends ElementVotingViewHolder {
        public TextView communityTextView, contentTextView;

        public ElementContactViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(View view) {
            super.bind(view);
            contentTextView = (TextView) view.findViewById(R.id.content);
            communityTextView = (TextView) view.findViewById(R.id.community);
        }

        @Override
        protected void setupViews() {
            // Calls setupVotingViews instead of super.setupViews, which replaces the base image
            // logic. The image shows only when the element has one, with no forced placeholder or
            // smaller variant.
            setupVotingViews();

            if (mElement.hasImage()) {
                ImageLoader.getInstance().displayImage(mElement.getImageUrl(), pictureImageView,
                        WMImageConfiguration.displayImageOptions(mImagePlaceholderRes));
                pictureImageView.setVisibility(View.VISIBLE);
            } else {
                pictureImageView.setVisibility(View.GONE);
            }

            nameTextView.setText(mElement.getName());

            String contact = Html.fromHtml(mElement.getNotNullContent()).toString();
            String[] contacts = contact.split(";");

            // Splitting an empty string would give one empty entry, so empty content hides the
            // view before any link is built.
            if (!contact.isEmpty()) {
                for (int i = 0; i < contacts.length; i++) {
                    contacts[i] = getContactHtml(contacts[i]);
                }
                contact = TextUtils.join(" " + mOrDelimeter + " ", contacts);

                // Needed so taps on the generated anchors open their links.
                contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                contentTextView.setText(Html.fromHtml(contact));
                contentTextView.setVisibility(View.VISIBLE);
            } else {
                contentTextView.setVisibility(View.GONE);
            }

            boolean hasCommunity = mElement.getGeoCommunity() != null;
            if (hasCommunity) {
                communityTextView.setText(mElement.getGeoCommunity().getName());
            }
            communityTextView.setVisibility(hasCommunity ? View.VISIBLE : View.GONE);

            String desc = Html.fromHtml(mElement.getNotNullDescription()).toString().trim();
            if (!desc.isEmpty()) {
                descriptionTextView.setText(desc);
                descriptionTextView.setVisibility(View.VISIBLE);
            } else {
                descriptionTextView.setVisibility(View.GONE);
            }
        }
    }
}
