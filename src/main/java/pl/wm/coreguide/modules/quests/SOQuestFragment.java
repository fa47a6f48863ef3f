/*
 * Shows one quest on a map, with a marker for each quest point, a gray trail, counters for
 * completed points, score percentage and time, and a strip of earned badges. loadMapPoints adds
 * one marker per point in the order of points. refreshMap later looks markers up by that same
 * index to change their icons, recomputes the counters and, if asked, announces newly earned
 * badges. onBackOnScreen refreshes the views, shows the hint or description dialog, re-checks
 * visit badges, shows the result once the quest is finished and posts sync data. The badges list
 * and the children of badgesLayout are kept in the same order, so a badge's list index is also its
 * view index.
 */
package pl.wm.coreguide.modules.quests;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.MarkerUtils;
import pl.wm.database.quests;
import pl.wm.database.quests_badges;
import pl.wm.database.quests_points;
import pl.wm.database.trails;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MQuestCallback;

public class SOQuestFragment extends SOBaseQuestFragment {

    /**
     * Set only at the end of loadBadges and reset in onCreate. It keeps checkVisitedBadges from
     * running in onBackOnScreen before the initial badge set has been built.
     */
    private boolean badgesLoaded = false;

    /**
     * Title and subtitle are read back in onCreate under the same keys. The quest id and test flag
     * go under keys this class does not read itself.
     */
    public static SOQuestFragment newInstance(String title, String subtitle, long questId, boolean test) {
        SOQuestFragment fragment = new SOQuestFragment();

        Bundle args = new Bundle(4);
        args.putString("SOBaseQuestFragment.TITLE", title);
        args.putString("SOBaseQuestFragment.SUBTITLE", subtitle);
        args.putLong("bundle_quest", questId);
        args.putBoolean("bundle_test", test);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();
        refreshViews(true);

        // At most one dialog is shown per return, and the hint wins. The description appears only
        // after the hint has been seen, and only if it has not been shown for this quest id.
        if (!questHelper.wasHintShown())
            showInfoDialog();
        else if (quest.hasDescription() && !questHelper.wasDescriptionShown(questId))
            showDescriptionDialog();

        // Visit badges are no longer re-evaluated once the quest is finished.
        if (badgesLoaded && !isFinished())
            checkVisitedBadges();

        checkIfCompleted();

        sendQuestData();
    }

    private void sendQuestData() {
        // Nothing is posted for a quest that has not started, and the callback is a plain
        // MQuestCallback with no handling added here.
        if (hasStarted())
            MConnection.get().postQuestInfo(getSyncData(), new MQuestCallback<>());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        badgesLoaded = false;

        if (getArguments() != null) {
            title = getArguments().getString("SOBaseQuestFragment.TITLE", null);
            subtitle = getArguments().getString("SOBaseQuestFragment.SUBTITLE", null);
        }

        AnalyticsUtils.sendEvent(getActivity(), "quest_open");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker's position in markers is used as the index into points, which holds because
        // loadMapPoints adds markers in the same order as points.
        int index = markers.indexOf(marker);
        quests_points questPoint = points.get(index);

        setupQuestPointDetailsView(quest, questPoint);

        return super.onMarkerClick(marker);
    }

    protected void setupQuestPointDetailsView(quests quest, quests_points questPoint) {
        QuestPointDetailsFragment fragment = QuestPointDetailsFragment.newInstance(
                questPoint.getName(), null,  quest.getId(), questPoint.getId());
        attachFragment(fragment, "QuestPointDetailsFragment", true);
    }

    public void checkIfCompleted() {
        // setResultShown runs right away, not inside the delayed runnable, so a second call within
        // the 250 ms delay sees the flag and does not queue another result.
        if (isFinished()) {
            if (!wasResultShown()) {
                showDelayedResult(250);
                setResultShown();
            }
        }
    }

    public void showDelayedResult(long delay) {
        // The Handler binds to the looper of the calling thread, so showQuestResults runs on that
        // thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showQuestResults();
            }
        }, delay);
    }

    @Override
    protected void loadMapPoints() {
        if (mMap != null) {
            mMap.getUiSettings().setCompassEnabled(false);

            prepareTrail();

            // Distances are updated only when a location fix exists; otherwise points keep
            // whatever values they already had.
            if (getCurrentLocation() != null)
                quests_points.getDistance(points, new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude()));

            int questPointsSize = points.size();

            int completedCount = 0;

            int score = 0;
            int maxScore = 0;

            for (int i = 0; i < questPointsSize; i++) {
                quests_points questPoint = points.get(i);

                // In a test quest every point counts as unlocked, whatever questHelper says.
                boolean unlocked = isQuestPointActive(questPoint);

                markers.add(mMap
                        .addMarker(MarkerUtils.Quests.getMarkerObjects(questPoint, unlocked)));

                if (questPoint.isCompleted())
                    completedCount++;

                score += UserDatabaseObjects.getScore(questPoint);
                maxScore += QuestHelper.getMaxPointScore(questPoint);
            }

            // Float division truncated to int, e.g. score 2 and maxScore 3 give 0.666 × 100 = 66.
            // When both are 0, the result is NaN, which casts to 0.
            int percentage = (int) ((float) score / (float) maxScore * 100f);
            // With zero points, completedCount == questPointsSize is true, so the quest counts as
            // complete for the time calculation.
            long time = getTotalTime(completedCount == questPointsSize);

            setPoints(completedCount, questPointsSize);
            setPercentage(percentage);
            setTime(time);

            CameraUpdate cameraUpdate = buildMarkerBounds(markers, !isTestQuest());
            center(cameraUpdate, false);

            // The badge strip is built from the totals just computed. Finish-only badges are
            // included only when every point is completed.
            loadBadges(completedCount == questPointsSize, score, maxScore, time);
        }
    }

    private void prepareTrail() {
        String coordsEncoded = quest.getCoordinates_encoded();
        // A null or empty encoded string means no trail is drawn.
        if (coordsEncoded == null || coordsEncoded.length() == 0)
            return;

        List<PolylineOptions> lines = trails.getPolylineOptionsList(coordsEncoded);
        for (PolylineOptions options : lines) {
            options.color(Color.GRAY);
            // The 2 dp width is converted to pixels for the current screen density.
            options.width(CoreUtils.dpToPx(getContext(), 2));

            // Each added line is kept in polylineList alongside the markers.
            Polyline polyline = mMap.addPolyline(options);
            polylineList.add(polyline);
        }
    }

    @Override
    protected boolean isTestQuest() {
        return test;
    }

    protected boolean isQuestPointActive(quests_points questPoint) {
        return isTestQuest() || questHelper.isLocationUnlocked(questPoint);
    }



	@Override
	public void refreshMap(boolean checkBadges) {
		if (mMap != null) {
			if (getCurrentLocation() != null)
				quests_points.getDistance(points, new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude()));

			int questPointsSize = points.size();
			int completedCount = 0;
			int score = 0;
			int maxScore = 0;

			for (int i = 0; i < questPointsSize; i++) {
				quests_points questPoint = points.get(i);

				boolean unlocked = isQuestPointActive(questPoint);
				// The markers list is reused rather than rebuilt, so refreshMap relies on
				// loadMapPoints having already created one marker per point in the same order.
				markers.get(i).setIcon(MarkerUtils.Quests.getIcon(questPoint, unlocked));

				if (questPoint.isCompleted())
					completedCount++;

				score += UserDatabaseObjects.getScore(questPoint);
				maxScore += QuestHelper.getMaxPointScore(questPoint);
			}

			int percentage = (int) ((float) score / (float) maxScore * 100f);
			long time = getTotalTime(completedCount == questPointsSize);

			setPoints(completedCount, questPointsSize);
			setPercentage(percentage);
			setTime(time);

			// Badges are re-evaluated, and new ones announced, only when the caller asks for it.
			if (checkBadges)
				checkBadges(completedCount == questPointsSize, score, maxScore, time);

			Log.d("localquest", "refreshMap");
		}
	}

	@Override
	protected void refreshButton() {
		// The results button shows only for a finished quest.
		showResultsButton.setVisibility(isFinished() ? View.VISIBLE : View.GONE);
	}

	private void checkVisitedBadges() {
		ArrayList<quests_badges> newBadges = new ArrayList<>();

		for (quests_badges badge : quest.getQuests_badgesList()) {
			// Only active visit badges are handled here. Badges checked on finish are left to
			// loadBadges and checkBadges.
			if (!badge.isActive() || !badge.isVisitBadge() || badge.checkOnFinish())
				continue;

			if (badge.visitedAllRequired()) {
				if (!badges.contains(badge)) {
					newBadges.add(badge);
					badges.add(badge);

					addBadge(badge);
				}
			} else {
				if (badges.contains(badge)) {
					// The view is removed before the list entry, while indexOf still returns the
					// badge's position, which matches its child index in badgesLayout.
					badgesLayout.removeViewAt(badges.indexOf(badge));
					badges.remove(badge);
				}
			}
		}

		if (newBadges.size() > 0) {
			// New visit badges are announced 250 ms later in a QuestBadgesFragment with only the
			// newly earned ones.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setupBadgesReceivedView(quest, newBadges);
				}
			}, 250);
		}

		Log.d("checkVisitedBadges", newBadges.size() + " " + badges.size());
	}

    protected void setupBadgesReceivedView(quests quest, List<quests_badges> badges) {
        QuestBadgesFragment fragment =
                QuestBadgesFragment.newInstance(quest.getName(), null, quest.getId(), badges);
        attachFragment(fragment, "SOQuestBadgesReceivedFragment", true);
    }

    private void loadBadges(boolean finished, int score, int maxScore, long time) {
		for (quests_badges badge : quest.getQuests_badgesList()) {
			// Unlike checkBadges, this pass never opens the badges-received screen. It only syncs
			// the strip with the current score, maxScore and time.
			if (!badge.isActive() || (badge.checkOnFinish() && !finished))
				continue;

			if (badge.isReceived(score, maxScore, time)) {
				if (!badges.contains(badge)) {
					badges.add(badge);
					addBadge(badge);
				}
			} else {
				if (badges.contains(badge)) {
					badgesLayout.removeViewAt(badges.indexOf(badge));
					badges.remove(badge);
				}
			}
		}

		badgesLoaded = true;
	}

	private void checkBadges(boolean finished, int score, int maxScore, long time) {
		ArrayList<quests_badges> newBadges = new ArrayList<>();

		for (quests_badges badge : quest.getQuests_badgesList()) {
			if (!badge.isActive() || (badge.checkOnFinish() && !finished))
				continue;

			if (badge.isReceived(score, maxScore, time)) {
				if (!badges.contains(badge)) {
					newBadges.add(badge);
					badges.add(badge);

					addBadge(badge);
				}
			} else {
				if (badges.contains(badge)) {
					badgesLayout.removeViewAt(badges.indexOf(badge));
					badges.remove(badge);
				}
			}
		}

		// Newly earned badges get their own screen only while the quest is unfinished.
		if (newBadges.size() > 0 && !finished) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setupBadgesReceivedView(quest, newBadges);
				}
			}, 250);
		}

		Log.d("checkBadges", newBadges.size() + " " + badges.size());
	}

	/**
	 * Each badge row is appended at the end of badgesLayout, keeping view order equal to the order
	 * of the badges list. Tapping the image toggles the name label.
	 */
	private void addBadge(quests_badges badge) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout badgeLayout = (LinearLayout) inflater.inflate(R.layout.row_badge, null);

		ImageView image = (ImageView) badgeLayout.findViewById(R.id.image);
		final TextView name = (TextView) badgeLayout.findViewById(R.id.name);

		ImageLoader.getInstance().displayImage(badge.getImageUrl(), image);
		name.setText(badge.getName());

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name.setVisibility(name.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});

		badgesLayout.addView(badgeLayout);
	}

	private void setPoints(int completed, int total) {
		String string = completed + "/" + total;
		final SpannableString pointsSpan = new SpannableString(string);

		// For "3/10" only "3", the part before the slash, is drawn at 1.5 times size.
		pointsSpan.setSpan(new RelativeSizeSpan(1.5f), 0, string.indexOf("/"), 0);
		pointsView.setText(pointsSpan);

		// The bar receives the completed count, so its maximum must be set to the total number of
		// points for it to fill correctly.
		progressBar.setProgress(completed);
	}

	private void setPercentage(int percent) {
		String string = percent + "%";
		SpannableString percentSpan = new SpannableString(string);

		// For "75%" the digits "75" are enlarged and the percent sign keeps its normal size.
		percentSpan
				.setSpan(new RelativeSizeSpan(1.5f), 0, string.indexOf("%"), 0);
		percentView.setText(percentSpan);
	}

	@Override
	protected void setTime(long time) {
		SpannableString ss = questHelper.getTimeSpan(time);
		timeView.setText(ss);
	}

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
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
}
