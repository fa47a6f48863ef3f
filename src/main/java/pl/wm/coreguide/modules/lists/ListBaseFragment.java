/*
 * Base fragment that shows the elements of one list in a RecyclerView and leaves the adapter, view
 * setup and download callback to subclasses. onCreate reads the title, subtitle and list id from
 * the arguments, loads the list from MObjects and then asks the subclass for its adapter.
 * onCreateView inflates the layout, binds the recycler and placeholder views, and only then calls
 * setupViews. Each return to the screen requests the elements from the server, and the subclass
 * callback hands results to setData. setData fills the adapter and shows the placeholder text when
 * the adapter ends up empty.
 */
package pl.wm.coreguide.modules.lists;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerEventBusFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.libraries.eventbus.LoginEvent;
import pl.wm.coreguide.misc.GridDividerDecoration;
import pl.wm.coreguide.modules.lists.adapters.ListElementsAdapter;
import pl.wm.coreguide.modules.lists.elements.ListElementsPagerFragment;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.MClient;
import pl.wm.mobilneapi.network.callbacks.MListsElementsCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MListsElements;

public abstract class ListBaseFragment extends DrawerEventBusFragment implements ElementClickListener {

    public static final String TAG = "ListFragment";

    public static final String TITLE = "ListFragment.TITLE";

    public static final String SUBTITLE = "ListFragment.SUBTITLE";

    public static final String LIST_ID = "ListFragment.LIST_ID";

    protected RecyclerView mListRecyclerView;

    protected TextView mNoElementsTextView;

    protected RecyclerView.ItemDecoration mDividerDecoration;

    protected ListElementsAdapter mListElementsAdapter;

    protected lists mList;

    protected String mTitle;

    protected String mSubtitle;

    /**
     * Stays -1 when no arguments or no list id were given, and -1 is then what MObjects.getList
     * receives.
     */
    protected long mListId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mListId = getArguments().getLong(LIST_ID, -1);
        }
        // mList has to be loaded before createListElementsAdapter runs, because subclasses build
        // the adapter from it.
        mList = MObjects.getList(mListId);
        mListElementsAdapter = createListElementsAdapter();
        AnalyticsUtils.sendEvent(getActivity(), "listelement_list_open");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutRes(), container, false);
        // The views must be bound before setupViews, since subclasses configure mListRecyclerView
        // there.
        bind(v);
        setupViews();
        return v;
    }

    @LayoutRes
    @SuppressWarnings("WeakerAccess")
    protected int getLayoutRes() {
        return R.layout.fragment_wm_list;
    }

    private void bind(View v) {
        mListRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mNoElementsTextView = (TextView) v.findViewById(R.id.placeholder);
    }

    protected abstract void setupViews();

    /**
     * Only the first call builds the decoration. Later calls return the cached one and ignore
     * their drawable argument.
     */
    @SuppressWarnings("WeakerAccess")
    protected RecyclerView.ItemDecoration getDividerDecoration(Drawable drawable) {
        if (mDividerDecoration != null) {
            return mDividerDecoration;
        }
        mDividerDecoration = new GridDividerDecoration(drawable, 1);
        return mDividerDecoration;
    }

    @SuppressWarnings("WeakerAccess")
    protected Drawable getDecoratorSpacingDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.lists_recycler_spacing);
    }

    @SuppressWarnings("WeakerAccess")
    protected Drawable getDecoratorDividerDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.lists_recycler_divider);
    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();
        // Every return to the screen starts a new download for mListId. Results arrive
        // asynchronously through the subclass callback, not here.
        getListElements();
    }

    private void getListElements() {
        MClient.get().getElements(mListId, getDownloadCallback());
    }

    protected abstract MListsElementsCallback<MListsElements> getDownloadCallback();

    /**
     * Invoked by the event bus on login. It redraws the rows already in the adapter without
     * loading new data.
     */
    @SuppressWarnings("unused")
    public void onEvent(LoginEvent event) {
        mListElementsAdapter.notifyDataSetChanged();
    }

    abstract protected ListElementsAdapter createListElementsAdapter();

    /**
     * The placeholder is refreshed after the adapter, because its visibility is read from the
     * adapter's new item count.
     */
    protected void setData(List<lists_elements> list) {
        mListElementsAdapter.setData(list);
        refreshNoElementsTextView();
    }

    private void refreshNoElementsTextView() {
        // The placeholder is null until bind has run, or when the layout has no placeholder view.
        if (mNoElementsTextView != null) {
            boolean shouldShowNoElementsLabel = (mListElementsAdapter.getItemCount() == 0);
            mNoElementsTextView.setVisibility(shouldShowNoElementsLabel ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Nothing happens if elementId is not found in MObjects. Otherwise a pager over
     * listElementsIds is opened at elementId, using the list's type.
     */
    protected void showListElementFragment(long elementId, long... listElementsIds) {
        lists_elements element = MObjects.getListElement(elementId);
        if (element != null) {
            ListElementsPagerFragment fragment = ListElementsPagerFragment.newInstance(
                    mList.getListType(),
                    elementId,
                    listElementsIds
            );
            attachFragment(fragment, "ListElementsPagerFragment", true);
        }
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }

}
