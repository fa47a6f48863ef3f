/*
 * Base for list-element detail screens. onCreate reads the element id from the arguments, loads
 * the element and creates a shared ListElementViewHolder. onCreateView inflates the layout from
 * getLayoutRes, then calls bind and setupViews, both of which subclasses extend. onResume
 * refreshes the voting area each time the screen returns. The holder owns the rating and
 * page-button views, so subclasses bind their own views on top of it.
 */
package pl.wm.coreguide.modules.lists.elements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.CoreBaseFragment;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.data.MObjects;

public abstract class ListElementBaseFragment extends CoreBaseFragment {

    public static final String TAG = "ListElementFragment";
    public static final String ELEMENT_ID = "ListElementFragment.ELEMENT_ID";

    protected lists_elements mElement;
    /**
     * -1 stays when no arguments were passed or the key is absent, and it is still looked up in
     * onCreate.
     */
    protected long mElementId = -1;
    protected ListElementViewHolder mBaseViewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mElementId = getArguments().getLong(ELEMENT_ID, -1);
        }
        mElement = MObjects.getListElement(mElementId);
        mBaseViewHolder = new ListElementViewHolder(getContext(), mElement);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bind must run before setupViews, because setup writes to the views that bind looked up.
        View view = inflater.inflate(getLayoutRes(), container, false);
        bind(view);
        setupViews();
        return view;
    }

    protected int getLayoutRes() {
        // mElement is dereferenced without a null check, so the id must resolve to a stored
        // element before a view is created.
        switch (mElement.getLists().getListType()) {
            case NEWS:
                return R.layout.fragment_wm_list_element_news;
            case PEOPLE:
                return R.layout.fragment_wm_list_element_people;
            default:
                return R.layout.fragment_wm_list_element;
        }
    }

    protected void bind(View view) {
        mBaseViewHolder.bind(view);
    }

    protected void setupViews() {
        mBaseViewHolder.setupViews();
    }

    /**
     * Runs on every resume, not only after creation, so the single-vote state or the comment score
     * is recomputed each time the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Voting type 2 is a single vote, type 1 is a score from comments
        if (mElement != null && mElement.getLists().getVoting() == lists.VOTING_SINGLE) {
            mBaseViewHolder.setSingleVoteView();
        } else if (mElement != null && mElement.getLists().getVoting() == lists.VOTING_MANY) {
            mBaseViewHolder.loadWebComments(mElement);
        }
    }
}
