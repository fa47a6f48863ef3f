/*
 * Displays list elements in a RecyclerView, keeping two lists: the full data in mElementsList and
 * the rows actually shown in mFilteredElementsList. setData replaces both. The filter reads the
 * full list through getFilteredItems and writes its matches back through onItemsFiltered, so each
 * query starts from all elements. The row layout, image placeholder and image-loading options all
 * derive from the list type, which is fixed in the constructor. Subclasses extend the view holder
 * through its bind and setupViews hooks and supply their own holder in onCreateViewHolder.
 */
package pl.wm.coreguide.modules.lists.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.modules.lists.ElementClickListener;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.filter.GenericFilter;
import pl.wm.coreguide.utils.filter.GenericFilterable;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;

public class ListElementsAdapter<T extends ListElementsAdapter.ElementViewHolder> extends RecyclerView.Adapter<T>
        implements GenericFilterable<lists_elements>, Filterable {
    /**
     * Created on the first getFilter call and reused after that.
     */
    protected Filter mFilter;
    /**
     * The rows that are displayed. getItem, getItemCount and getListsElements all read this list,
     * so positions always refer to it.
     */
    protected List<lists_elements> mFilteredElementsList = new ArrayList<>();
    /**
     * The unfiltered source that every filter query searches.
     */
    protected List<lists_elements> mElementsList = new ArrayList<>();
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ElementClickListener mElementClickListener;
    protected final lists.Type mListType;
    /**
     * Both are resolved once in the constructor through overridable hooks.
     */
    protected final int mLayoutRes;
    protected final int mImagePlaceholderRes;

    /**
     * Each subclass overrides bind to find its extra views and calls super first, so the base
     * fields are already set.
     */
    public class ElementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView nameTextView, descriptionTextView;
        public ImageView pictureImageView;
        protected lists_elements mElement;

        public ElementViewHolder(View itemView) {
            super(itemView);
            // bind runs during construction, and so do subclass overrides of it.
            bind(itemView);
        }

        protected void bind(View view) {
            // Every row layout must contain a view with this id, because setOnClickListener on a
            // null result would throw.
            rootView = view.findViewById(R.id.relativeRestaurant);
            nameTextView = (TextView) view.findViewById(R.id.name);
            descriptionTextView = (TextView) view.findViewById(R.id.description);
            pictureImageView = (ImageView) view.findViewById(R.id.image);

            rootView.setOnClickListener(this);
        }

        /**
         * Called on every rebind, and the stored element is what onClick reports.
         */
        protected void setElement(lists_elements element) {
            mElement = element;

            setupViews();
        }

        protected void setupViews() {

            // PEOPLE and COMMUNITY lists keep the image view visible even without an image, so the
            // placeholder fills it. For example, a COMMUNITY element with no image shows the
            // transparent placeholder.
            if (mElement.hasImage() || showEmptyImage()) {
                // PEOPLE lists pass the URL through CoreUtils.convertImageUrl with the "z1"
                // argument, and other types use it unchanged.
                String imgUrl = showSmallerImage() ? CoreUtils.convertImageUrl(mElement.getImageUrl(), "z1") : mElement.getImageUrl();
                // COMMUNITY and ELEMENT lists use the memCache options, and the rest use
                // displayImageOptions. Both are built with the same placeholder.
                DisplayImageOptions cache = cacheInMemory() ?
                        WMImageConfiguration.memCache(mImagePlaceholderRes) :
                        WMImageConfiguration.displayImageOptions(mImagePlaceholderRes);
                ImageLoader.getInstance().displayImage(imgUrl, pictureImageView, cache);
                pictureImageView.setVisibility(View.VISIBLE);
            } else {
                pictureImageView.setVisibility(View.GONE);
            }

            nameTextView.setText(mElement.getName());

            // The HTML is flattened to plain text and trimmed, so a description made only of tags
            // or whitespace hides the view.
            String desc = Html.fromHtml(mElement.getNotNullDescription()).toString().trim();
            if (!desc.isEmpty()) {
                descriptionTextView.setText(desc);
                descriptionTextView.setVisibility(View.VISIBLE);
            } else {
                descriptionTextView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks when there is no listener or the holder has not been bound yet.
            if (mElementClickListener != null && mElement != null) {
                mElementClickListener.onItemClicked(mElement);
            }
        }
    }

    /**
     * The hooks run after mListType is assigned, so overrides may read it. Subclass fields
     * assigned in subclass constructors, such as mVotingType, are still unset at this point.
     */
    public ListElementsAdapter(Context context, lists list,
                               ElementClickListener elementClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mElementClickListener = elementClickListener;
        mListType = list.getListType();

        mLayoutRes = getLayoutRes();
        mImagePlaceholderRes = getImagePlaceholderRes();
    }

    /**
     * Maps the list type to a row layout, and unlisted types get row_list_base. The news and
     * percent adapters override this with fixed layouts.
     */
    protected int getLayoutRes() {
        switch (mListType) {
            case ELEMENT:
                return R.layout.row_list_element;
            case NEWS:
                return R.layout.row_list_news;
            case COMMUNITY:
                return R.layout.row_list_community;
            case PRODUCT:
                return R.layout.row_list_product;
            case PEOPLE:
                return R.layout.row_list_people;
            case GALLERY:
                return R.layout.row_list_gallery;
            default:
                return R.layout.row_list_base;
        }
    }

    protected int getImagePlaceholderRes() {
        // COMMUNITY uses a transparent placeholder, and all other types use the placeholder color.
        return mListType == lists.Type.COMMUNITY ? R.color.transparent : R.color.placeholder;
    }

    public void setData(List<lists_elements> elements) {
        // Row count shown before the update, which is smaller than the full list when a filter is
        // active.
        int shownSize = getItemCount();
        // The shown rows are replaced with the whole new list, which clears any active filter.
        setFilteredData(elements);

        //inform the system about item changes
        List<lists_elements> elementsTemp = new ArrayList<>(elements);
        int elementsTempSize = elementsTemp.size();

        // Per-item diffing happens only when the size is unchanged and nothing was filtered out.
        // Any other case replaces everything.
        if (elementsTemp.size() == mElementsList.size() && shownSize == mElementsList.size()) {

            //comparing old data with changes
            for (int i = 0; i < elementsTempSize; i++) {
                lists_elements elements_old = mElementsList.get(i);
                lists_elements elements_new = elementsTemp.get(i);
                if (!elements_old.equals(elements_new)) {
                    // At the first mismatch the whole list is replaced and only rows from that
                    // index onward are refreshed. For example, with 5 old and 5 new elements
                    // differing first at index 2, rows 2 to 4 are notified. If every element is
                    // equal, nothing is notified.
                    mElementsList.clear();
                    mElementsList.addAll(elements);
                    //notify adapter about changes
                    notifyItemRangeChanged(i, elementsTempSize - i);
                    break;
                }

            }
        } else {
            mElementsList.clear();
            mElementsList.addAll(elements);
            notifyDataSetChanged();
        }

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    protected void setFilteredData(Collection<lists_elements> elements) {
        // Refilling in place keeps the list object returned by getListsElements the same.
        mFilteredElementsList.clear();
        mFilteredElementsList.addAll(elements);
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(mLayoutRes, parent, false);
        // The cast is unchecked, and subclasses whose T is a narrower holder override this method
        // to build their own.
        return (T) new ElementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        // The position indexes the filtered list, not the full one.
        holder.setElement(getItem(position));
    }

    private boolean showSmallerImage() {
        return mListType == lists.Type.PEOPLE;
    }

    private boolean showEmptyImage() {
        return mListType == lists.Type.PEOPLE || mListType == lists.Type.COMMUNITY;
    }

    private boolean cacheInMemory() {
        return mListType == lists.Type.COMMUNITY || mListType == lists.Type.ELEMENT;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new GenericFilter<lists_elements>(this) {
                @Override
                protected boolean isValid(lists_elements listsElements, String s) {
                    // Matches when the query appears in the lowercased name or the lowercased
                    // description. Unlike the row display, the description here is not passed
                    // through Html.fromHtml.
                    return listsElements.getName().toLowerCase().contains(s)
                            || listsElements.getNotNullDescription().toLowerCase().contains(s);
                }
            };
        }

        return mFilter;
    }

    @Override
    public Collection<lists_elements> getFilteredItems() {
        // Returning the full list makes each filter pass start from all elements, not from the
        // previous result.
        return mElementsList;
    }

    @Override
    public void onItemsFiltered(Collection<lists_elements> outputItems) {
        // Only the shown rows change. The full list stays as it is, so clearing the query can
        // restore it.
        setFilteredData(outputItems);

        notifyDataSetChanged();
    }

    public lists_elements getItem(int position) {
        return mFilteredElementsList.get(position);
    }

    /**
     * Returns the live list, which changes on the next setData or filter pass.
     */
    public List<lists_elements> getListsElements() {
        return mFilteredElementsList;
    }

    @Override
    public int getItemCount() {
        return mFilteredElementsList.size();
    }
}
