/*
 * Lists the badges of every priority quest in rows grouped by quest and shows the ones the user
 * has not collected in greyscale. The user's badges reach it only as their ids, written to JSON by
 * newInstance and parsed back in onCreate. setupViews walks the priority quests in order and adds
 * a row with the quest name and one view per badge, with a separator before each row except the
 * first. A badge counts as collected when its id appears in mUserBadgeIdsList.
 */
package pl.wm.coreguide.modules.user.results;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.modules.user.UserUtils;
import pl.wm.database.quests;
import pl.wm.database.quests_badges;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;
import pl.wm.mobilneapi.ui.controllers.fragments.ContextFragment;

public class UserBadgesSubfragment extends ContextFragment {

    public static final String TAG = "UserBadgesSubfragment";
    /**
     * Arguments key holding a JSON array of badge ids, not the full badge objects.
     */
    public static final String BADGE_IDS = "UserBadgesSubfragment.BADGE_IDS";
    // UI
    private LinearLayout mBadgesLayout;
    // Data
    private String mJson;
    /**
     * Never null once onCreate has run, so addBadge can call contains on it directly.
     */
    private List<Long> mUserBadgeIdsList;

    /**
     * Package-private factory used by UserResultsFragment.
     */
    static UserBadgesSubfragment newInstance(List<MQuestsSummary.Stats.Badge> userBadgesList) {
        UserBadgesSubfragment fragment = new UserBadgesSubfragment();
        Bundle args = new Bundle(1);
        // Only ids are kept: badges with ids 4 and 9 are stored as the string [4,9].
        args.putString(BADGE_IDS, UserUtils.getBadgeIdsJsonFrom(userBadgesList));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mJson = getArguments().getString(BADGE_IDS, null);
        }
        // Gives null when there were no arguments or the stored string was null.
        mUserBadgeIdsList = UserUtils.getBadgeIdsFrom(mJson);
        if (mUserBadgeIdsList == null) {
            // An empty list makes every badge count as not collected, so all of them show in grey.
            mUserBadgeIdsList = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfragment_user_badges, container, false);
        bind(view);
        setupViews();
        return view;
    }

    private void bind(View view) {
        mBadgesLayout = (LinearLayout) view.findViewById(R.id.layout_badges);
    }

    private void setupViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        List<quests> questsList = MObjects.getAllPriorityQuests();
        int questsAmount = questsList.size();
        for (int i = 0; i < questsAmount; i++) {
            // A separator goes in only when something is already in the layout and this quest will
            // get a row; with quests A (2 badges), B (none) and C (1 badge), A gets a row with no
            // separator, B is skipped, and C gets a separator and then a row.
            if (mBadgesLayout.getChildCount() > 0 && !questsList.get(i).getQuests_badgesList().isEmpty()) { // between rows only
                addSeparator(layoutInflater);
            }
            addQuestBadges(questsList.get(i), layoutInflater);
        }
    }

    public void addSeparator(LayoutInflater inflater) {
        // attachToRoot is true, so the separator becomes a child of mBadgesLayout and raises its
        // child count.
        inflater.inflate(R.layout.view_user_results_badges_separator, mBadgesLayout, true);
    }

    /* PRIVATE METHODS */
    private void addQuestBadges(quests quest, LayoutInflater inflater) {
        // Quests without badges get no row and no name.
        if (!quest.getQuests_badgesList().isEmpty()) {
            // Inflated against mBadgesLayout for layout params but not attached, because with
            // attachToRoot true inflate would return mBadgesLayout instead of the row; the row is
            // then added by hand.
            LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.row_user_badges, mBadgesLayout, false);
            mBadgesLayout.addView(rowLayout);
            TextView nameTextView = (TextView) rowLayout.findViewById(R.id.textview_badges_quest_name);
            nameTextView.setText(quest.getName());
            for (quests_badges badge : quest.getQuests_badgesList()) {
                addBadge(badge, ((LinearLayout) rowLayout.findViewById(R.id.layout_badges_row)), inflater);
            }
        }
    }

    private void addBadge(quests_badges badge, LinearLayout layoutBadgesRow, LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes from the XML are not applied; addView
        // then gives the view the row's default params.
        LinearLayout badgeLayout = (LinearLayout) inflater.inflate(R.layout.view_user_results_badge, null);
        ImageView image = (ImageView) badgeLayout.findViewById(R.id.image);
        TextView nameTextView = (TextView) badgeLayout.findViewById(R.id.name);
        ImageLoader.getInstance().displayImage(badge.getImageUrl(), image, WMImageConfiguration.instantDisplayImageOptions(R.color.transparent));
        // A linear search of the parsed id list for each badge.
        boolean isCollected = mUserBadgeIdsList.contains(badge.getId());
        // Badges the user hasn't collected are shown in greyscale
        if (!isCollected) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 removes all colour; collected badges get no filter at all.
            matrix.setSaturation(0);
            image.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        nameTextView.setText(badge.getName());
        layoutBadgesRow.addView(badgeLayout);
    }
}
