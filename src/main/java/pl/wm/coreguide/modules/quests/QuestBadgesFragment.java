/*
 * Screen listing badges. newInstance stores the title, subtitle and badges in the arguments, with
 * the badges serialised to a JSON string by QuestsUtils. onCreate reads them back and asks for an
 * options menu, and onCreateView inflates one row per badge. The toolbar takes its texts from
 * getTitle and getSubtitle, and the close button acts like the back key.
 */
package pl.wm.coreguide.modules.quests;

import android.os.Bundle;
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
import pl.wm.database.quests_badges;

/**
 * The badges just earned while a quest goes on (shown by SOQuestFragment), with a button back to the quest.
 * Unlike the results screens it leaves QuestHelper as the quest set it (e.g. in the test mode).
 */
public class QuestBadgesFragment extends DrawerBaseFragment {

    public static final String TITLE = "QuestBadgesFragment.TITLE";
    public static final String SUBTITLE = "QuestBadgesFragment.SUBTITLE";
    public static final String BADGES = "QuestBadgesFragment.BADGES";

    private String title, subtitle;
    private List<quests_badges> badges;

    /**
     * @param questId the quest the badges belong to (the badges are all this screen shows)
     */
    public static QuestBadgesFragment newInstance(String title, String subtitle, long questId, List<quests_badges> badges) {
        QuestBadgesFragment fragment = new QuestBadgesFragment();

        Bundle args = new Bundle(3);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        // The badges are carried as a single string, and onCreate turns it back into a list with
        // QuestsUtils.getBadgesFrom.
        args.putString(BADGES, QuestsUtils.getBadgesJsonFrom(badges));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            title = getArguments().getString(TITLE, null);
            subtitle = getArguments().getString(SUBTITLE, null);
            badges = QuestsUtils.getBadgesFrom(getArguments().getString(BADGES));
        }

        // Asking for an options menu makes onCreateOptionsMenu run, where the menu is emptied.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items already put in the menu are removed before the superclass's handling runs, so this
        // screen starts from an empty menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quest_badges, container, false);

        LinearLayout badgesLayout = (LinearLayout) rootView.findViewById(R.id.badgesLayout);
        // Each row is inflated without attaching and then added by hand, in list order; an empty
        // list leaves the layout with no rows.
        for (quests_badges badge : badges) {
            View row = inflater.inflate(R.layout.row_result_badge, badgesLayout, false);
            ImageView image = (ImageView) row.findViewById(R.id.image);
            TextView name = (TextView) row.findViewById(R.id.name);

            if (badge.hasImage())
                ImageLoader.getInstance().displayImage(badge.getImageUrl(), image);
            else
                image.setVisibility(View.GONE);
            name.setText(badge.getName());

            badgesLayout.addView(row);
        }

        rootView.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to whatever screen the back key would.
                getActivity().onBackPressed();
            }
        });

        return rootView;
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
}
