/*
 * Shows a finished quest's results: score percentage, total time and the badges passed in.
 * newInstance turns the badge list into a JSON string in the arguments. onCreate decodes it, loads
 * the quest by id and asks questHelper for the score and time spans. onCreateView binds the views
 * and fills them from those values, and both the close button and close() go back through the
 * activity.
 */
package pl.wm.coreguide.modules.quests;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.quests;
import pl.wm.database.quests_badges;
import pl.wm.mobilneapi.data.MObjects;

public class SOQuestResultsFragment extends DrawerBaseFragment {

    /**
     * The shared QuestHelper instance is initialised in onCreate before any span is requested from
     * it.
     */
    protected QuestHelper questHelper = QuestHelper.getInstance();

    public static final String TAG = "SOQuestResultsFragment";

    public static final String TITLE = "SOQuestResultsFragment.TITLE";
    public static final String SUBTITLE = "SOQuestResultsFragment.SUBTITLE";
    public static final String QUEST_ID = "SOQuestResultsFragment.QUEST_ID";
    public static final String BADGES = "SOQuestResultsFragment.BADGES";

    public static SOQuestResultsFragment newInstance(String title, String subtitle,
                                                     long questId, List<quests_badges> badges) {
        SOQuestResultsFragment fragment = new SOQuestResultsFragment();

        Bundle args = new Bundle(4);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        args.putLong(QUEST_ID, questId);
        // Badges are stored as a JSON string made by QuestsUtils and decoded with
        // QuestsUtils.getBadgesFrom in onCreate.
        args.putString(BADGES, QuestsUtils.getBadgesJsonFrom(badges));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    private String title, subtitle;
    private long questId;
    private Spannable score, time;

    protected quests quest;

    public List<quests_badges> badges;

    protected LinearLayout badgesLayout;
    protected TextView scoreTV, timeTV, badgesLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            title = getArguments().getString(TITLE, null);
            subtitle = getArguments().getString(SUBTITLE, null);
            // Long.MIN_VALUE is used as the id when the argument is missing.
            questId = getArguments().getLong(QUEST_ID, Long.MIN_VALUE);
            quest = MObjects.getQuest(questId);
            badges = QuestsUtils.getBadgesFrom(getArguments().getString(BADGES));
        }

        // init must come before getPercentageSpan and getTimeSpan, which read the quest through
        // the helper.
        questHelper.init(getContext(), false);
        score = questHelper.getPercentageSpan(quest);
        time = questHelper.getTimeSpan(quest);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing menu items are cleared before the base class runs, so this screen shows no
        // inherited actions.
        menu.clear();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quest_results, container, false);

        bind(rootView);
        setupViews();

        return rootView;
    }

    protected void bind(View rootView) {
        badgesLayout = (LinearLayout) rootView.findViewById(R.id.badgesLayout);
        scoreTV = (TextView) rootView.findViewById(R.id.score);
        timeTV = (TextView) rootView.findViewById(R.id.time);
        badgesLabel = (TextView) rootView.findViewById(R.id.badges_label);

        rootView.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    protected void setupViews() {
        // score and time were computed in onCreate, which runs before onCreateView, so both are
        // set by this point.
        scoreTV.setText(score);
        timeTV.setText(time);

        for (quests_badges badge : badges)
            addBadge(badge);

        // With an empty badge list the label is hidden as well, leaving no empty section.
        if (badges.size() == 0)
            badgesLabel.setVisibility(View.GONE);
    }

    protected void addBadge(quests_badges badge) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout badgeLayout =
                (LinearLayout) inflater.inflate(R.layout.row_result_badge, null);

        ImageView icon = (ImageView) badgeLayout.findViewById(R.id.image);
        TextView name = (TextView) badgeLayout.findViewById(R.id.name);

        // A badge with a null or empty image field keeps its name row but has its icon hidden
        // instead of loaded.
        if (badge.getImage() == null || badge.getImage().length() == 0)
            icon.setVisibility(View.GONE);
        else
            ImageLoader.getInstance().displayImage(badge.getImageUrl(), icon);

        name.setText(badge.getName());

        badgesLayout.addView(badgeLayout);
    }

    public void close() {
        // Closing is the same as pressing back in the host activity.
        getActivity().onBackPressed();
    }
}
