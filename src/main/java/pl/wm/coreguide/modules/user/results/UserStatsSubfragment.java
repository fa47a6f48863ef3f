/*
 * Shows the stored user's avatar and name, plus their quest totals, in a small card. newInstance
 * turns an MQuestsSummary.Stats into JSON and stores it in the arguments under STATS. onCreate
 * parses that JSON back into mUserStats, and onCreateView binds the views and fills them from that
 * object and from UserPreferences. Tapping the avatar opens UserProfileFragment. Subclasses can
 * override showUserPlace to reveal the ranking badge and onUserImageClicked to change what a tap
 * does.
 */
package pl.wm.coreguide.modules.user.results;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.CoreBaseFragment;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.modules.user.UserProfileFragment;
import pl.wm.coreguide.modules.user.UserUtils;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;

public class UserStatsSubfragment extends CoreBaseFragment {

    public static final String TAG = "UserStatsSubfragment";
    /**
     * Argument key for the JSON form of the stats. The TAG prefix keeps it apart from other
     * fragments' keys.
     */
    public static final String STATS = TAG + ".STATS";

    private ImageView mUserAvatarImageView;
    private TextView mUserPlaceTextView;
    private TextView mUserNameTextView;
    private TextView mQuestProgressPercentageTextView;
    private TextView mQuestProgressTextView;
    private TextView mQuestScorePercentageTextView;
    private TextView mQuestScoreTextView;

    /**
     * Raw JSON read from the arguments. It stays null when the fragment was created without
     * arguments.
     */
    private String mJson;
    private MQuestsSummary.Stats mUserStats;


    /**
     * Stats are passed as a JSON string rather than as the object itself, so the fragment can be
     * rebuilt from its arguments alone.
     */
    public static UserStatsSubfragment newInstance(@NonNull MQuestsSummary.Stats stats) {
        UserStatsSubfragment result = new UserStatsSubfragment();

        Bundle bundle = new Bundle(1);
        bundle.putString(STATS, UserUtils.getStatsJsonFrom(stats));

        result.setArguments(bundle);
        return result;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mJson = getArguments().getString(STATS, null);
        }
        // Runs even when no arguments were set, in which case null is handed to the parser.
        // setupViews handles mUserStats being null.
        mUserStats = UserUtils.getStatsFrom(mJson);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfragment_user_info, container, false);

        // bind must run first, because setupViews writes to the fields it assigns.
        bind(view);
        setupViews();

        return view;
    }

    private void bind(@NonNull View view) {
        mUserAvatarImageView = (ImageView) view.findViewById(R.id.image);
        mUserPlaceTextView = (TextView) view.findViewById(R.id.user_place);
        mUserNameTextView = (TextView) view.findViewById(R.id.name);
        mQuestProgressPercentageTextView = (TextView) view.findViewById(R.id.textview_quest_progress_percentage);
        mQuestProgressTextView = (TextView) view.findViewById(R.id.textview_quest_progress);
        mQuestScorePercentageTextView = (TextView) view.findViewById(R.id.textview_quest_score_percentage);
        mQuestScoreTextView = (TextView) view.findViewById(R.id.textview_quest_score);

        // The listener is attached whether or not a user is stored. showUserProfileFragment does
        // its own user check.
        mUserAvatarImageView.setOnClickListener(x -> onUserImageClicked());
    }

    private void setupViews() {
        // With no user stored, none of the views are filled and they keep whatever the layout
        // defines.
        if (UserPreferences.getInstance().hasUser()) {
            ImageLoader.getInstance().displayImage(UserPreferences.getInstance().getUserImage(), mUserAvatarImageView,
                    WMImageConfiguration.instantDisplayImageOptions(R.color.placeholder));
            mUserNameTextView.setText(UserPreferences.getInstance().getName());

            if (mUserStats != null) {
                // Each pair is shown as "user/total". For example, 7 of 20 points gives "7/20",
                // and the percentage text comes from the same Stats entry.
                mQuestProgressTextView.setText(mUserStats.points.user + "/" + mUserStats.points.total);
                mQuestProgressPercentageTextView.setText(mUserStats.points.getPercentage());

                mQuestScoreTextView.setText(mUserStats.score.user + "/" + mUserStats.score.total);
                mQuestScorePercentageTextView.setText(mUserStats.score.getPercentage());

                // The place badge stays hidden here because showUserPlace returns false unless a
                // subclass overrides it.
                if (showUserPlace()) {
                    setupUserPlaceView(mUserStats.standing);
                    mUserPlaceTextView.setVisibility(View.VISIBLE);
                } else {
                    mUserPlaceTextView.setVisibility(View.GONE);
                }
            } else {
                // Without stats, the counters show a dash and the badge is hidden.
                mQuestProgressTextView.setText("-");
                mQuestScoreTextView.setText("-");
                mUserPlaceTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hook for subclasses. Returning true makes setupViews fill and show the badge from
     * mUserStats.standing.
     */
    protected boolean showUserPlace() {
        return false;
    }

    private void setupUserPlaceView(int place) {
        // Places above 99 are capped for display, so 150 becomes "99+". The colour is still chosen
        // from the real value.
        String placeText = place > 99 ? "99+" : Integer.toString(place);
        mUserPlaceTextView.setText(placeText);

        // mutate() gives this view its own drawable state, so the colour filter does not tint
        // other views whose background came from the same resource.
        Drawable circularBg = mUserPlaceTextView.getBackground().mutate();
        // SRC_ATOP paints the colour only over the drawable's existing pixels, which keeps its
        // shape while replacing its colour.
        circularBg.setColorFilter(getColorForPlace(place), PorterDuff.Mode.SRC_ATOP);
        CoreUtils.setBackground(mUserPlaceTextView, circularBg);
    }

    /**
     * Places 1, 2 and 3 each get a distinct colour. Any other value, including 0 or a negative
     * number, falls to the default branch.
     */
    private int getColorForPlace(int place) {
        int color;
        switch (place) {
            case 1:
                color = 0xFFFFB528;
                break;
            case 2:
                color = 0xFF949494;
                break;
            case 3:
                color = 0xFFA15B28;
                break;
            default:
                color = 0xFF000000;
                break;
        }
        return color;
    }


    /*******************************************************************************************************************
 * CLICK LISTENERS
     *******************************************************************************************************************/

    protected void onUserImageClicked() {
        // Protected so subclasses can replace the tap action. By default it opens the profile.
        showUserProfileFragment();
    }

    /**
     * Shows user profile fragment
     */
    private void showUserProfileFragment() {
        // Checked again at tap time, so no profile screen opens if no user is stored at that
        // moment.
        if (UserPreferences.getInstance().hasUser()) {
            attachFragment(UserProfileFragment.newInstance(
                    getString(R.string.toolbar_user),
                    UserPreferences.getInstance().getName()
            ), "UserProfileFragment", true);
        }
    }
}
