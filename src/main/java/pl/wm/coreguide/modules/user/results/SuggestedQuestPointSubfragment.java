/*
 * Shows one suggested quest point as a card with its photo, its name, the name of its quest and a
 * readable distance. Only the point id travels in the arguments, and onCreate loads the point
 * again through MObjects. When that lookup gives null, setupViews leaves the card unfilled and
 * taps are ignored. A tap opens the map screen of the point's quest, not of the point itself.
 */
package pl.wm.coreguide.modules.user.results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.CoreBaseFragment;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.modules.quests.SOQuestFragment;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.database.quests;
import pl.wm.database.quests_points;
import pl.wm.mobilneapi.data.MObjects;

public class SuggestedQuestPointSubfragment extends CoreBaseFragment implements View.OnClickListener {

    public static final String TAG = "SuggestedQuestPointSubfragment";
    /**
     * Arguments key for the quest point id.
     */
    public static final String QUEST_POINT_ID = "SuggestedQuestPointSubfragment.QUEST_POINT_ID";

    // UI
    private ImageView mQuestPointImageView;
    private TextView mQuestPointNameTextView;
    private TextView mQuestNameTextView;
    private TextView mDistanceTextView;
    private MaterialRippleLayout mSuggestedLayout;

    // Data
    private long mQuestPointId = -1;
    /**
     * Loaded from mQuestPointId in onCreate; setupViews and onClick do nothing while it is null.
     */
    private quests_points mSuggestedQuestPoint;

    public static SuggestedQuestPointSubfragment newInstance(long quest_point_id) {
        SuggestedQuestPointSubfragment fragment = new SuggestedQuestPointSubfragment();
        Bundle args = new Bundle(1);
        // Only the id is stored; the full point object is looked up again in onCreate.
        args.putLong(QUEST_POINT_ID, quest_point_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // -1 is both the default for a missing key and the field's initial value, so without
            // arguments the lookup is made with -1.
            mQuestPointId = getArguments().getLong(QUEST_POINT_ID, -1);
        }
        mSuggestedQuestPoint = MObjects.getQuestPoint(mQuestPointId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfragment_user_suggested_point, container, false);
        bind(view);
        setupViews();
        return view;
    }

    private void bind(View view) {
        mSuggestedLayout = (MaterialRippleLayout) view.findViewById(R.id.layout_suggested);
        mQuestPointImageView = (ImageView) view.findViewById(R.id.imageview_photo);
        mQuestPointNameTextView = (TextView) view.findViewById(R.id.textview_quest_point_name);
        mQuestNameTextView = (TextView) view.findViewById(R.id.textview_quest_name);
        mDistanceTextView = (TextView) view.findViewById(R.id.textview_distance);
        mSuggestedLayout.setOnClickListener(this);
    }

    private void setupViews() {
        if (mSuggestedQuestPoint != null) {
            // Universal Image Loader fills the ImageView with the point's image URL, using options
            // built around R.color.placeholder.
            ImageLoader.getInstance().displayImage(mSuggestedQuestPoint.getImageUrl(), mQuestPointImageView, WMImageConfiguration.instantDisplayImageOptions(R.color.placeholder));
            mQuestPointNameTextView.setText(mSuggestedQuestPoint.getName());
            // The quest name comes from a second MObjects lookup by the point's quest_id.
            mQuestNameTextView.setText(MObjects.getQuest(mSuggestedQuestPoint.getQuest_id()).getName());
            mDistanceTextView.setText(CoreUtils.getReadableDistance(mSuggestedQuestPoint.getDistance()));
        }

    }

    @Override
    public void onClick(View view) {
        if (mSuggestedQuestPoint != null) {
            // Navigation goes by the quest id of the point, so the whole quest opens.
            showQuestMapFragment(mSuggestedQuestPoint.getQuest_id());
        }
    }

    protected void showQuestMapFragment(long quest_id) {
        quests quest = MObjects.getQuest(quest_id);
        // The quest is looked up again here, and a tap does nothing if the lookup gives null.
        if (quest != null) {
            // The quest name becomes the title of the opened SOQuestFragment.
            attachFragment(SOQuestFragment.newInstance(quest.getName(), null, quest_id, false), "SOQuestFragment", true);
        }
    }
}
