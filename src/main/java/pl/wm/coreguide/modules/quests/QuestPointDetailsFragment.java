package pl.wm.coreguide.modules.quests;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.modules.quests.point.SOQuestPointFragment;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;

/**
 * A quest point opened from the quest's map or after its QR code was scanned: the point's questions
 * (SOQuestPointFragment) once it is unlocked by the device's location and its QR code, if it has one, was scanned.
 * Until then its description and hint, what is missing, and the scanner for its code.
 */
public class QuestPointDetailsFragment extends SOQuestPointFragment {

    public static final String QUEST_ID = "QuestPointDetailsFragment.QUEST_ID";

    /**
     * The shared helper, which must already be initialised before the lock checks run.
     */
    private final QuestHelper questHelper = QuestHelper.getInstance();

    private long questId;

    public static QuestPointDetailsFragment newInstance(String title, String subtitle, long questId, long questPointId) {
        QuestPointDetailsFragment result = new QuestPointDetailsFragment();
        Bundle bundle = new Bundle(4);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        bundle.putLong(QUEST_ID, questId);
        // QUEST_POINT, TITLE and SUBTITLE are keys shared with SOQuestPointFragment.
        bundle.putLong(QUEST_POINT, questPointId);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing quest id becomes -1.
            questId = getArguments().getLong(QUEST_ID, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isUnlocked()) {
            // the quest's time runs from the first point opened (no-op once started)
            questHelper.setStartTime(questId);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View view = inflater.inflate(R.layout.fragment_quest_point_details, container, false);
        setupLockedView(view);
        return view;
    }

    /** Open when answering has begun, or when the location unlocks the point and its QR code (if any) was scanned. */
    private boolean isUnlocked() {
        // Once any answer is stored, the point stays open even if the device moves away or the QR
        // state changes. The && binds before the ||.
        return !UserDatabaseObjects.getAllPointAnswers(point).isEmpty()
                || questHelper.isLocationUnlocked(point) && !isQrMissing();
    }

    private boolean isQrMissing() {
        return point.isQrRequired() && !UserDatabaseObjects.isQrScanned(point.getQrdata());
    }

    private void setupLockedView(View view) {
        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView description = (TextView) view.findViewById(R.id.description);
        TextView hint = (TextView) view.findViewById(R.id.quest_point_hint);
        TextView status = (TextView) view.findViewById(R.id.quest_point_status);
        View scanButton = view.findViewById(R.id.quest_point_scan);

        if (point.hasImage()) {
            ImageLoader.getInstance().displayImage(point.getImageUrl(), image,
                    WMImageConfiguration.displayImageOptions(R.color.placeholder));
        } else {
            image.setVisibility(View.GONE);
        }
        description.setText(point.getDescription());

        if (point.getHint() != null && !point.getHint().isEmpty()) {
            hint.setText(getString(R.string.quest_point_hint_format, point.getHint()));
        } else {
            hint.setVisibility(View.GONE);
        }

        Location location = questHelper.currentLocation;
        // The location lock takes priority over the QR lock. With no fix, a generic message is
        // shown instead of a distance.
        if (!questHelper.isLocationUnlocked(point)) {
            status.setText(location == null ? getString(R.string.quest_point_locked_location)
                    : getString(R.string.quest_point_locked_distance, CoreUtils.getReadableDistance(
                    point.getDistanceFromLocation(new LatLng(location.getLatitude(), location.getLongitude())))));
        } else {
            // The location already unlocks the point, so isUnlocked failed only because the QR
            // code is missing.
            status.setText(R.string.quest_point_locked_qr);
        }

        // The scanner is offered whenever the code is still missing, even while the location also
        // locks the point.
        scanButton.setVisibility(isQrMissing() ? View.VISIBLE : View.GONE);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
    }

    /** This screen gives way to the scanner, which opens the point again after a right scan. */
    private void scan() {
        // The top back-stack entry is popped before the scanner is attached with addToBackStack
        // set to true.
        getFragmentManager().popBackStack();
        attachFragment(QuestPointScanner.newInstance(MObjects.getQuest(questId).getName(), point.getName(), questId,
                point.getId()), QuestPointScanner.TAG, true);
    }
}
