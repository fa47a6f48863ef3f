/*
 * Shows a leaderboard screen. The standings given to newInstance are stored as JSON in the
 * fragment arguments, parsed back in onCreate and handed to a LeaderboardAdapter when the views
 * are built. Title and subtitle also come from the arguments and are returned through getTitle and
 * getSubtitle.
 */
package pl.wm.coreguide.modules.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;

public class LeaderboardFragment extends DrawerBaseFragment {

    public static final String TAG = "LeaderboardFragment";

    public static final String TITLE = "LeaderboardFragment.TITLE";
    public static final String SUBTITLE = "LeaderboardFragment.SUBTITLE";
    public static final String STANDINGS = "LeaderboardFragment.STANDINGS";

    private String mTitle;
    private String mSubtitle;
    private String mJson;

    private RecyclerView mLeaderboardRecyclerView;

    private LeaderboardAdapter mLeaderboardAdapter;
    private List<MQuestsSummary.Standing> mStandingsList;

    public static LeaderboardFragment newInstance(String title, String subtitle, List<MQuestsSummary.Standing> standingList) {

        LeaderboardFragment fragment = new LeaderboardFragment();

        Bundle args = new Bundle(3);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        // Arguments are kept by Android when the fragment is recreated, so the standings travel as
        // a JSON string here rather than only in a field.
        args.putString(STANDINGS, UserUtils.getStandingsJsonFrom(standingList));
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mJson = getArguments().getString(STANDINGS, null);
        }
        // Runs even without arguments, in which case mJson is null.
        mStandingsList = UserUtils.getStandingsFrom(mJson);
        mLeaderboardAdapter = new LeaderboardAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wm_high_scores, container, false);
        bind(view);
        setupViews();
        return view;
    }

    private void bind(View v) {
        mLeaderboardRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerview_high_score);
    }

    private void setupViews() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mLeaderboardRecyclerView.setLayoutManager(llm);
        // The adapter is attached before any data, so an empty or missing list leaves the list
        // view empty.
        mLeaderboardRecyclerView.setAdapter(mLeaderboardAdapter);
        if ((mStandingsList != null) && (!mStandingsList.isEmpty())) {
            // The one-argument form shows every standing, so the user's row is bolded only when
            // the user is in this list.
            mLeaderboardAdapter.setData(mStandingsList);
        }
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }
}
