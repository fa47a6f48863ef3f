/*
 * Concrete list fragment that drives its content through a toolbar filter built for the list and
 * an optional community id. The filter supplies the initial elements, the subtitle and an optional
 * menu item that opens a filter dialog. A category choice in the filter calls back to replace the
 * data and subtitle, and a search query is passed to the adapter's own filter. After each download
 * the filtered selection is read again. A click on an element opens an image gallery, a URL or an
 * element pager, depending on the list type.
 */
package pl.wm.coreguide.modules.lists;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.List;

import pl.wm.coreguide.modules.gallery.GalleryActivity;
import pl.wm.coreguide.modules.lists.adapters.ListAdapterFactory;
import pl.wm.coreguide.modules.lists.adapters.ListElementsAdapter;
import pl.wm.coreguide.modules.lists.filter.ToolbarFilterFactory;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.IntentUtils;
import pl.wm.coreguide.utils.filter.ToolbarFilter;
import pl.wm.coreguide.utils.filter.ToolbarFilterChangeListener;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.network.callbacks.MListsElementsCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MListsElements;

/**
 * Fragment responsible for display all elements of list.
 */
public class ListFragment extends ListBaseFragment implements ToolbarFilterChangeListener<lists_elements> {

    public static final String COMMUNITY_ID = "ListFragment.COMMUNITY_ID";

    private ToolbarFilter<?, lists_elements> mListFilter;

    protected long mCommunityId = -1;

    /**
     * The arguments are read back in the onCreate methods. With this overload mCommunityId stays
     * -1.
     */
    public static ListFragment newInstance(String text, String subText, long listId) {
        ListFragment f = new ListFragment();
        Bundle args = new Bundle(3);
        args.putString(TITLE, text);
        args.putString(SUBTITLE, subText);
        args.putLong(LIST_ID, listId);
        f.setArguments(args);
        return f;
    }

    public static ListFragment newInstance(String text, String subText, long listId, long communityId) {
        ListFragment f = new ListFragment();
        Bundle args = new Bundle(4);
        args.putString(TITLE, text);
        args.putString(SUBTITLE, subText);
        args.putLong(LIST_ID, listId);
        args.putLong(COMMUNITY_ID, communityId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent onCreate runs first so that mList and the adapter exist before the filter is
        // built from them.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCommunityId = getArguments().getLong(COMMUNITY_ID, -1);
        }
        // This must follow reading mCommunityId, because the filter factory receives it.
        mListFilter = getListFilter();
        // Any subtitle passed in the arguments is replaced by the filter's currently selected
        // label.
        mSubtitle = mListFilter.getSelectedOutputLabel();
        setHasOptionsMenu(true);
    }

    @Override
    protected ListElementsAdapter createListElementsAdapter() {
        return ListAdapterFactory.createAdapter(getContext(), mList, ListFragment.this);
    }

    @NonNull
    protected ToolbarFilter<?, lists_elements> getListFilter() {
        return ToolbarFilterFactory.createListFilter(getContext(), CoreUtils.getToolbarMenuColorRes(isToolbarTransparent()), mList, mCommunityId, ListFragment.this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so that invalidateOptionsMenu does not stack duplicate filter
        // items.
        menu.clear();
        if (mListFilter.canCreateMenu()) {
            mListFilter.addMenu(menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isMenuOptionSelected;
        // Only the filter's own item is handled here, by opening its dialog. Every other item goes
        // to the parent.
        if (item.getItemId() == mListFilter.getFilterItemId()) {
            mListFilter.launchFilterDialog();
            isMenuOptionSelected = true;
        } else {
            isMenuOptionSelected = super.onOptionsItemSelected(item);
        }
        return isMenuOptionSelected;
    }

    @Override
    protected void setupViews() {
        boolean hasPadding = mList.hasPadding();
        // Padded lists get the spacing drawable and keep their padding. Other lists get the
        // divider drawable with the RecyclerView padding set to zero.
        Drawable dividerDecorationDrawable = hasPadding ? getDecoratorSpacingDrawable() : getDecoratorDividerDrawable();
        if (!hasPadding) {
            mListRecyclerView.setPadding(0, 0, 0, 0);
        }
        RecyclerView.LayoutManager lm = getLayoutManager();
        mListRecyclerView.setHasFixedSize(true);
        mListRecyclerView.setLayoutManager(lm);
        mListRecyclerView.setAdapter(mListElementsAdapter);
        RecyclerView.ItemDecoration dividerDecoration = getDividerDecoration(dividerDecorationDrawable);
        mListRecyclerView.addItemDecoration(dividerDecoration);
        // The first data comes from the filter's current selection. The network download only
        // starts in onBackOnScreen.
        setData(mListFilter.getSelectedOutputList());
    }

    @SuppressWarnings("WeakerAccess")
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected MListsElementsCallback<MListsElements> getDownloadCallback() {
        return new MListsElementsCallback<MListsElements>() {

            @Override
            protected void onListReceived(boolean result, List<lists_elements> contents) {
                // The result flag and contents are not used. The list's elements are reset and
                // then read again through the filter, so the current category stays applied.
                mList.resetLists_elementsList();
                setData(mListFilter.getSelectedOutputList());
            }

            @Override
            protected lists.Type getListType() {
                return mList.getListType();
            }

            @Override
            protected boolean sortResults() {
                // Results are not sorted, so the order of the local data is kept.
                return false;
            }
        };
    }

    @Override
    public void onItemClicked(lists_elements element) {
        // Clicks are ignored when the fragment is detached and for contact-type lists.
        if (getActivity() != null && !mList.isContactType()) {
            if (mList.isGalleryType()) {
                // Gallery elements without an image do nothing on click, but the search query
                // below is still cleared.
                if (element.hasImage()) {
                    GalleryActivity.start(getActivity(), element.getName(), element.getImageUrl());
                }
            } else if (mList.getListType() == lists.Type.URL) {
                IntentUtils.openURL(getContext(), lists.getElementUrl(element));
            } else {
                // The ids are taken from the adapter's current elements, so the pager covers the
                // rows the adapter holds, in the same order.
                long[] listElementsIds = ListsUtils.getListElementsIdsArray(mListElementsAdapter.getListsElements());
                showListElementFragment(element.getId(), listElementsIds);
            }
            // The search query is cleared after any handled click in a non-contact list.
            mListFilter.clearSearchViewQuery();
        }
    }

    @Override
    public void onFilterSearchQueryChanged(String query) {
        // Android's Filter runs this asynchronously, so the visible rows change after this call
        // returns.
        mListElementsAdapter.getFilter().filter(query);
    }

    @Override
    public void onFilterCategorySelected(String label, List<lists_elements> selectedList) {
        // The subtitle is set before setToolbarTitle so that the toolbar shows the new label. The
        // menu is then rebuilt by invalidateOptionsMenu.
        mSubtitle = label;
        setToolbarTitle();
        setData(selectedList);
        invalidateOptionsMenu();
    }

}
