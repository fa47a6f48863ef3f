/*
 * Shows a short preview of the leaderboard and opens the full leaderboard when tapped. newInstance
 * turns the standings into a JSON string through UserUtils so they can travel in the arguments
 * Bundle, and onCreate parses them back into mStandingsList. setupViews hands that list to the
 * adapter with a row count capped at three, and onClick passes the whole list to a
 * LeaderboardFragment. When no standings arrive, the list stays null, the adapter gets no data and
 * taps do nothing.
 */
package pl.wm.coreguide.modules.user.results;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.CoreBaseFragment;
import pl.wm.coreguide.modules.user.LeaderboardAdapter;
import pl.wm.coreguide.modules.user.LeaderboardFragment;
import pl.wm.coreguide.modules.user.UserUtils;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;

public class LeaderboardSubfragment extends CoreBaseFragment implements View.OnClickListener {

    public static final String TAG = "LeaderboardSubfragment";
    /**
     * Arguments key holding the standings as a JSON string written by newInstance and read back in
     * onCreate.
     */
    public static final String STANDINGS = "LeaderboardSubfragment.STANDINGS";

    // UI
    private RecyclerView mLeaderboardRecyclerView;
    private LeaderboardAdapter mLeaderboardAdapter;
    private MaterialRippleLayout mLeaderboardLayout;

    // Data
    private String mJson;
    /**
     * Null when there were no arguments or the stored string was null; setupViews and onClick both
     * check for that.
     */
    private List<MQuestsSummary.Standing> mStandingsList;

    public static LeaderboardSubfragment newInstance(List<MQuestsSummary.Standing> standingsList) {
        LeaderboardSubfragment fragment = new LeaderboardSubfragment();
        Bundle args = new Bundle(1);
        // getStandingsJsonFrom returns null for a null list, so a null string is stored in that
        // case.
        args.putString(STANDINGS, UserUtils.getStandingsJsonFrom(standingsList));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mJson = getArguments().getString(STANDINGS, null);
        }
        // Runs even without arguments; mJson is then null and getStandingsFrom returns null.
        mStandingsList = UserUtils.getStandingsFrom(mJson);
        // Created once per fragment instance, so every view built by onCreateView is given the
        // same adapter.
        mLeaderboardAdapter = new LeaderboardAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfragment_user_high_scores, container, false);
        bind(view);
        setupViews();
        return view;
    }

    private void bind(View view) {
        mLeaderboardLayout = (MaterialRippleLayout) view.findViewById(R.id.layout_high_scores);
        mLeaderboardRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_high_score);
        // The whole section's ripple layout is the tap target, handled by onClick below.
        mLeaderboardLayout.setOnClickListener(this);
    }

    private void setupViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mLeaderboardRecyclerView.setLayoutManager(manager);
        mLeaderboardRecyclerView.setAdapter(mLeaderboardAdapter);
        // An empty list leaves the adapter without data, so the preview stays blank.
        if (mStandingsList != null && !mStandingsList.isEmpty()) {
            // The adapter gets the full list plus a count capped by Math.min: 5 standings give 3,
            // 2 standings give 2.
            mLeaderboardAdapter.setData(mStandingsList, Math.min(mStandingsList.size(), 3));
        }
    }

    @Override
    public void onClick(View view) {
        if (mStandingsList != null) {
            // Passes the complete list, not the capped preview; an empty but non-null list still
            // opens the full screen.
            showLeaderboardFragment(getString(R.string.user_results_high_scores_label), mStandingsList);
        }
    }

    protected void showLeaderboardFragment(String title, List<MQuestsSummary.Standing> standingsList) {
        LeaderboardFragment fragment = LeaderboardFragment.newInstance(title, null, standingsList);
        attachFragment(fragment, "LeaderboardFragment", true);
    }
}
