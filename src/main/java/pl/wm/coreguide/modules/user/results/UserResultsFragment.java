/*
 * Builds the user's results screen as a stack of child fragments and separator lines inside
 * mRootLayout. Each time the view is created, it shows the progress overlay, removes the child
 * fragments left from an earlier view and asks MConnection for the quests summary. On success it
 * adds the stats section, the badges section, the suggested point if one exists and the
 * leaderboard if there are standings, with a separator line between sections. On error it adds
 * only the stats section with null stats and the suggested point. Both callbacks do nothing once
 * the fragment is no longer added, and title and subtitle come from the arguments.
 */
package pl.wm.coreguide.modules.user.results;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.quests;
import pl.wm.database.quests_points;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.managers.ProximityManager;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;

public class UserResultsFragment extends DrawerBaseFragment {

    // Info
    public static final String TAG = "UserResultsFragment";
    // TAGS
    public static final String TITLE = "UserResultsFragment.TITLE";
    /**
     * Arguments key for the toolbar subtitle; TITLE above holds the title.
     */
    public static final String SUBTITLE = "UserResultsFragment.SUBTITLE";
    // UI
    private LinearLayout mRootLayout;
    /**
     * Shown when the request starts and hidden at the end of whichever callback runs.
     */
    private RelativeLayout mProgressLayout;
    // Data
    private String mTitle;
    private String mSubtitle;

    /**
     * Title and subtitle are kept only in the arguments and read back in onCreate.
     */
    public static UserResultsFragment newInstance(String title, String subtitle) {
        UserResultsFragment fragment = new UserResultsFragment();
        Bundle args = new Bundle(2);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wm_user_results, container, false);
        bind(view);
        setupViews();
        return view;
    }

    private void bind(View view) {
        mRootLayout = (LinearLayout) view.findViewById(R.id.layout_root);
        mProgressLayout = (RelativeLayout) view.findViewById(R.id.progressLayout);
    }

    private void setupViews() {
        // Each view creation starts a new request, so the sections are rebuilt every time.
        requestSummary();
    }

    private void requestSummary() {
        mProgressLayout.setVisibility(View.VISIBLE);
        for (Fragment old : getChildFragmentManager().getFragments()) { // the sections of an earlier view: a new set follows
            // Each old section is removed in its own committed transaction.
            getChildFragmentManager().beginTransaction().remove(old).commit();
        }
        MConnection.get().getQuestsSummary(new MBaseCallback<MQuestsSummary>() {
            @Override
            protected void onMSuccess(MQuestsSummary data) {
                // The answer can arrive after the fragment has left its activity; then getContext
                // would be null and nothing is built.
                if (isAdded()) {
                    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The order of these calls sets the order of the sections on screen, since
                    // each addFragment runs its transaction at once.
                    addUserInfoFragment(data.stats);
                    addSeparatorLine(layoutInflater);
                    addUserBadgesFragment(data.stats.badgesList);
                    quests_points suggestedQuestPoint = getSuggestedQuestPoint();
                    if (suggestedQuestPoint != null) {
                        addSeparatorLine(layoutInflater);
                        addSuggestedPointFragment(suggestedQuestPoint);
                    }
                    // The leaderboard section and its separator appear only when there is at least
                    // one standing.
                    if (!data.standingsList.isEmpty()) {
                        addSeparatorLine(layoutInflater);
                        addHighScoresFragment(data.standingsList);
                    }
                    mProgressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMError(String s) {
                if (isAdded()) {
                    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The stats section is still added, given null stats; badges and leaderboard
                    // are left out.
                    addUserInfoFragment(null);
                    quests_points suggestedQuestPoint = getSuggestedQuestPoint();
                    if (suggestedQuestPoint != null) {
                        addSeparatorLine(layoutInflater);
                        addSuggestedPointFragment(suggestedQuestPoint);
                    }
                    mProgressLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void addSeparatorLine(LayoutInflater layoutInflater) {
        // attachToRoot is true, so the separator goes straight to the end of mRootLayout.
        layoutInflater.inflate(R.layout.view_user_results_separator, mRootLayout, true);
    }

    private void addUserInfoFragment(MQuestsSummary.Stats stats) {
        UserStatsSubfragment fragment = UserStatsSubfragment.newInstance(stats);
        addFragment(fragment);
    }

    private void addUserBadgesFragment(List<MQuestsSummary.Stats.Badge> userBadgesList) {
        UserBadgesSubfragment fragment = UserBadgesSubfragment.newInstance(userBadgesList);
        addFragment(fragment);
    }

    private void addSuggestedPointFragment(quests_points questPoint) {
        SuggestedQuestPointSubfragment fragment = SuggestedQuestPointSubfragment.newInstance(questPoint.getId());
        addFragment(fragment);
    }

    private void addHighScoresFragment(List<MQuestsSummary.Standing> standingsList) {
        LeaderboardSubfragment fragment = LeaderboardSubfragment.newInstance(standingsList);
        addFragment(fragment);
    }

    private void addFragment(Fragment fragment) {
        FragmentManager manager = getChildFragmentManager();
        manager.beginTransaction().add(R.id.layout_root, fragment).commitAllowingStateLoss(); // the answer may come in the background
        // Runs the add at once so the fragment's view is in mRootLayout before the next separator
        // is inflated; without it the separators could end up grouped ahead of the sections.
        manager.executePendingTransactions();
    }

    /**
     * Collects the points of all priority quests, sorts them by distance from the current best
     * location and returns the nearest one not yet completed, or the nearest overall when all are
     * completed; for P1 at 1 km (completed), P2 at 3 km and P3 at 5 km, P2 is returned. Returns
     * null when the priority quests have no points.
     */
    protected quests_points getSuggestedQuestPoint() {
        List<quests_points> closestQuestsPointList;
        quests_points suggestedQuestPoint = null;
        List<quests> priorityQuestsList = MObjects.getAllPriorityQuests();
        List<quests_points> questsPoints = new ArrayList<>();
        for (quests quest : priorityQuestsList) {
            List<quests_points> pointsList = quest.getPointsList();
            questsPoints.addAll(pointsList);
        }
        if (!questsPoints.isEmpty()) {
            // The location comes from ProximityManager at the time of the call.
            LatLng userLocation = ProximityManager.getCurentBestLocation();
            closestQuestsPointList = quests_points.sortByDistance(questsPoints, userLocation);
            // Closest not yet completed point, or the closest one if all are completed
            for (quests_points point : closestQuestsPointList) {
                if (!point.isCompleted()) {
                    suggestedQuestPoint = point;
                    break;
                }
            }
            if (suggestedQuestPoint == null) {
                suggestedQuestPoint = closestQuestsPointList.get(0);
            }
        }
        return suggestedQuestPoint;
    }

    /* PUBLIC METHODS */
    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
    }
    
    @Override
    public String getTitle() {
        // Taken from the arguments; null when none were given.
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        // Taken from the arguments; null when none were given.
        return mSubtitle;
    }
}
