/*
 * Base map screen for playing one quest: it loads the quest named by the fragment arguments, shows
 * its points on a Google map, and tracks elapsed time, progress and badges. Subclasses do the
 * drawing through refreshMap, refreshButton, loadMapPoints and setTime, and say whether the quest
 * is a test one. Per-quest state such as start and finish times and which dialogs were shown lives
 * in the shared QuestHelper keyed by questId, so it outlives this fragment. Between onStart and
 * onStop, a one-second timer refreshes the time display and location updates flow through the
 * shared LocationManager, each one redrawing the map.
 */
package pl.wm.coreguide.modules.quests;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.mikepenz.iconics.IconicsDrawable;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerMapFragment;
import pl.wm.coreguide.interfaces.BackOnScreenFragment;
import pl.wm.coreguide.interfaces.DrawerFragment;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.misc.ProgressDrawable;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.LocationManager;
import pl.wm.coreguide.utils.MarkerUtils;
import pl.wm.coreguide.utils.PermissionUtils;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.database.quests;
import pl.wm.database.quests_badges;
import pl.wm.database.quests_points;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsPoints;

public abstract class SOBaseQuestFragment extends DrawerMapFragment implements GoogleMap.OnMarkerClickListener, GoogleApiClient
        .ConnectionCallbacks, LocationListener, BackOnScreenFragment, DrawerFragment {

    public static final String TAG = "SOQuestFragment";
    protected static final String BUNDLE_QUEST = "bundle_quest";
    protected static final String BUNDLE_TEST = "bundle_test";

    protected static final String TITLE = "SOBaseQuestFragment.TITLE";
    protected static final String SUBTITLE = "SOBaseQuestFragment.SUBTITLE";

    /**
     * Menu item ids for this screen's toolbar actions; they must differ from each other and from
     * any ids the base class handles, because unmatched items fall through to
     * super.onOptionsItemSelected.
     */
    private static final int MAP_CHANGER = 255;
    private static final int RESTART = 57;
    private static final int QR_SCANNER = 15;
    private static final int INFO = 567;
    private static final int DESCRIPTION = 562;

    protected GoogleApiClient mGoogleApiClient;

    protected quests quest;
    protected long questId;
    protected boolean test;

    protected ProgressBar progressBar;
    protected TextView pointsView;
    protected TextView percentView;
    protected TextView timeView;
    protected LinearLayout badgesLayout;
    protected Button showResultsButton;

    /**
     * Badge list handed to the results screen and emptied when the quest is reset.
     */
    protected List<quests_badges> badges = new ArrayList<>();
    /**
     * Replaced in onCreate by the quest's own point list; its size sets the progress bar range.
     */
    protected List<quests_points> points = new ArrayList<>();
    /**
     * Must stay in the same order as the quest's point list, because markMarkerAsSelected maps a
     * marker to its point by index.
     */
    protected List<Marker> markers = new ArrayList<>();
    protected List<Polyline> polylineList = new ArrayList<>();
    /**
     * Null until the first selection.
     */
    protected Marker selectedMarker;

    /**
     * A new Timer is made on every start, because a cancelled Timer cannot schedule tasks again.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Bound to the looper of the thread that constructs the fragment; the timer task posts its
     * updates through it.
     */
    final Handler handler = new Handler();

    protected final QuestHelper questHelper = QuestHelper.getInstance();

    protected abstract void refreshMap(boolean checkBadges);

    protected abstract void refreshButton();

    protected abstract void loadMapPoints();

    protected abstract void setTime(long time);

    protected abstract boolean isTestQuest();

    //<editor-fold desc="Timer">
    public void initializeTimerTask() {
        // A fresh task is built for each startTimer call, since a TimerTask that has already been
        // scheduled cannot be scheduled again. The null check skips ticks that arrive before
        // onCreateView has bound the views. Passing isFinished() makes getTotalTime record the
        // finish time on every tick once the quest is finished.
        timerTask = new TimerTask() {
            public void run() {
                //use a handler to update the time view on the main thread
                handler.post(new Runnable() {
                    public void run() {
                        if (timeView != null) {
                            setTime(getTotalTime(isFinished()));
                        }
                    }
                });
            }
        };
    }
    //</editor-fold>

    //<editor-fold desc="Fragment Lifecycle">

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The quest id defaults to Long.MIN_VALUE when absent. Because points is read from quest
        // right after, the fragment expects arguments naming an existing quest. The helper is
        // initialised with the test flag before anything reads its per-quest state.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questId = getArguments().getLong(BUNDLE_QUEST, Long.MIN_VALUE);
            test = getArguments().getBoolean(BUNDLE_TEST, false);
            quest = MObjects.getQuest(questId);
        }

        questHelper.init(getContext(), isTestQuest());
        points = quest.getQuests_pointsList();

        setHasOptionsMenu(true);
        // The location API is added only if it is available on the device; onConnected follows
        // once the connect() call in onStart succeeds.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addApiIfAvailable(LocationServices.API)
                .addConnectionCallbacks(this)
                .build();
    }

    /**
     * Returns true as soon as any point requires a QR code; an empty point list gives false, which
     * hides the scanner action.
     */
    protected boolean isScannerNeeded() {
        for (quests_points point : points) {
            if (point.isQrRequired()) {
                return true;
            }
        }
        return false;
    }

    /**
     * && binds tighter than ||, so Restart appears for a finished, resettable quest or for any
     * test quest: a test quest that has not started still gets it, while an unfinished normal
     * quest does not. The menu is rebuilt from scratch each time, and resetQuestData invalidates
     * it so this check runs again.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        if (isFinished() && quest.canReset() || isTestQuest()) {
            ToolbarUtils.addMenu(menu, getContext(), RESTART, R.string.toolbar_action_quest_restart, CoreFont.Icon
                    .sod_restart, false, false);
        }
        if (isScannerNeeded()) {
            ToolbarUtils.addMenu(menu, getContext(), QR_SCANNER, R.string.toolbar_action_quest_scanner, CoreFont.Icon
                    .sod_camera);
        }
        ToolbarUtils.addMenu(menu, getContext(), MAP_CHANGER, R.string.toolbar_action_map_type, CoreFont.Icon
                .sod_map_sattelite);

        if (quest.hasDescription()) {
            ToolbarUtils.addMenu(menu, getContext(), DESCRIPTION, R.string.toolbar_action_quest_description,
                    CoreFont.Icon.sod_question, false, false);
        }

        ToolbarUtils.addMenu(menu, getContext(), INFO, R.string.toolbar_action_quest_hint, CoreFont.Icon.sod_question,
                false, false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Each of this screen's ids is consumed here; any other item goes to the base class, and its
     * result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        if (item.getItemId() == MAP_CHANGER) {
            toggle(item);
        } else if (item.getItemId() == RESTART) {
            showConfirmDialog();
        } else if (item.getItemId() == QR_SCANNER) {
            setupScannerView(quest, null);
        } else if (item.getItemId() == INFO) {
            AnalyticsUtils.sendEvent(getActivity(), "quest_guide_open");
            showInfoDialog();
        } else if (item.getItemId() == DESCRIPTION) {
            AnalyticsUtils.sendEvent(getActivity(), "quest_description_open");
            showDescriptionDialog();
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    /**
     * A null point opens the scanner in lookup-by-hash mode, as the toolbar action does; a given
     * point makes the scanner accept only that point's code and puts its name in the subtitle.
     */
    protected void setupScannerView(quests quest, quests_points point) {
        if (point == null) {
            attachFragment(QuestPointScanner.newInstance(quest.getName(), null, quest.getId()), QuestPointScanner.TAG,
                    true);
        } else {
            attachFragment(QuestPointScanner.newInstance(quest.getName(), point.getName(), quest.getId(), point.getId
                    ()), QuestPointScanner.TAG, true);
        }
    }

    /**
     * Flips between the normal and satellite maps; any other map type takes the else branch and
     * switches to normal. Route lines turn white on satellite imagery and gray on the normal map,
     * and the item icon always shows the type that the next tap switches to. Does nothing until
     * the map is ready.
     */
    private void toggle(MenuItem item) {
        if (mMap != null) {
            CoreFont.Icon icon;
            if (mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                icon = CoreFont.Icon.sod_map;
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

                for (Polyline polyline : polylineList) {
                    polyline.setColor(Color.WHITE);
                }
            } else {
                icon = CoreFont.Icon.sod_map_sattelite;
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                for (Polyline polyline : polylineList) {
                    polyline.setColor(Color.GRAY);
                }
            }

            int color = getResources().getColor(R.color.toolbar_text_default);
            Drawable d = new IconicsDrawable(getContext(), icon).color(color).sizeDp(24);

            item.setIcon(d);
        }
    }

    /**
     * The hint is marked as shown right after it is displayed, not when it is dismissed. Closing
     * it chains into the quest description the first time for this quest, so a first visit sees
     * the hint and then the description.
     */
    protected void showInfoDialog() {
        Context context = getContext();
        if (context != null) {
            new MaterialDialog.Builder(context)
                    .title(getString(R.string.dialog_quest_hint_title))
                    .customView(R.layout.dialog_quest_tutorial, true)
                    .positiveText(getString(R.string.dialog_quest_hint_confirm))
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (quest.hasDescription() && !questHelper.wasDescriptionShown(questId)) {
                                showDescriptionDialog();
                            }
                        }
                    })
                    .show();

            questHelper.setHintShown();
        }
    }

    /**
     * The views are looked up after show(), once the custom view has been created. The description
     * text is rendered as HTML. The shown flag is stored per questId, and the hint dialog checks
     * that same flag.
     */
    protected void showDescriptionDialog() {
        Context context = getContext();
        if (context != null) {
            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .customView(R.layout.dialog_quest_description, false)
                    .positiveText(getString(R.string.dialog_quest_hint_confirm))
                    .show();

            View parent = dialog.getCustomView();
            ImageView image = (ImageView) parent.findViewById(R.id.image);
            TextView name = (TextView) parent.findViewById(R.id.name);
            TextView description = (TextView) parent.findViewById(R.id.description);

            ImageLoader.getInstance().displayImage(quest.getImageUrl(), image, WMImageConfiguration
                    .displayImageOptions(R.color.placeholder));
            name.setText(quest.getName());
            description.setText(Html.fromHtml(quest.getDescription()));

            questHelper.setDescriptionShown(questId);
        }
    }

    /**
     * Only the positive button resets the quest; the negative one just cancels the dialog.
     */
    private void showConfirmDialog() {
        Context context = getContext();
        if (context != null) {
            new MaterialDialog.Builder(context)
                    .title(quest.getName())
                    .content(getString(R.string.dialog_quest_restart_text))
                    .positiveText(getString(R.string.dialog_quest_restart_confirm))
                    .negativeText(getString(R.string.dialog_cancel))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            resetQuestData();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }

    /**
     * Clears the badges on screen and in memory and wipes the stored progress in both the user
     * database and the helper. It then rebuilds the menu so the Restart check runs again, and
     * redraws without badge checks.
     */
    private void resetQuestData() {
        AnalyticsUtils.sendEvent(getActivity(), "quest_reset");
        badgesLayout.removeAllViews();
        badges.clear();

        UserDatabaseObjects.resetQuestData(quest);
        questHelper.resetQuestData(questId);
        invalidateOptionsMenu();

        refreshViews(false);
    }

    /**
     * checkBadges is passed only to refreshMap; the button refresh takes no flag.
     */
    public void refreshViews(boolean checkBadges) {
        refreshMap(checkBadges);
        refreshButton();
    }

    private long getTimeStarted() {
        return questHelper.getStartTime(questId);
    }

    private long getTimeStopped() {
        return questHelper.getFinishTime(questId);
    }

    protected boolean wasResultShown() {
        return questHelper.wasResultShown(questId);
    }

    protected void setResultShown() {
        questHelper.setResultShown(questId);
    }

    protected void setStartTime() {
        questHelper.setStartTime(questId);
    }

    private void setFinishTime() {
        questHelper.setFinishTime(questId);
    }

    protected boolean hasStarted() {
        return questHelper.hasStarted(questId);
    }

    protected boolean isFinished() {
        return questHelper.hasFinished(questId);
    }


    /**
     * Plain difference of the stored finish and start times in milliseconds; it is meaningful only
     * once both are set.
     */
    protected long getTotalTime() {
        long start = getTimeStarted();
        long stop = getTimeStopped();
        return stop - start;
    }

    /**
     * Example: a quest that has not started gives 0; one started 90,000 ms ago and not finished
     * gives 90000 from the wall clock; a finished one gives finish minus start. When finished is
     * true, the finish time is recorded first so the check below already sees it.
     */
    protected long getTotalTime(boolean finished) {

        if (finished) {
            setFinishTime();
        }

        if (!hasStarted()) {
            return 0;
        }
        if (isFinished()) {
            return getTotalTime();
        } else {
            return (System.currentTimeMillis() - getTimeStarted());
        }
    }

    //</editor-fold>

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quest, container, false);
        bind(view);

        // The progress drawable and the bar range are both sized by the point count, so a quest
        // with 5 points has progress values from 0 to 5.
        Drawable d = new ProgressDrawable(points.size(),
                getResources().getDimension(R.dimen.f_quest_status_progressbar_border),
                getResources().getColor(R.color.quest_stats_progress),
                getResources().getColor(R.color.quest_stats_bg));
        progressBar.setProgressDrawable(d);
        progressBar.setMax(points.size());
        return view;
    }

    /**
     * Caches the views that subclasses update; the results button opens the results screen with
     * the current badges.
     */
    private void bind(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        pointsView = (TextView) view.findViewById(R.id.points);
        percentView = (TextView) view.findViewById(R.id.percentage);
        timeView = (TextView) view.findViewById(R.id.time);
        badgesLayout = (LinearLayout) view.findViewById(R.id.badgesLayout);
        showResultsButton = (Button) view.findViewById(R.id.results_button);

        showResultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuestResults();
            }
        });
    }

    /**
     * Skipped when the fragment is detached, since attaching a fragment needs the activity.
     */
    protected void showQuestResults() {
        if (getActivity() != null) {
            setupQuestResultsVerifyView(quest, badges);
        }
    }

    protected void setupQuestResultsVerifyView(quests quest, List<quests_badges> badges) {
        attachFragment(SOQuestResultsVerifyFragment.newInstance(quest.getName(), null, quest.getId(), badges), "SOQuestResultsFragment", true);
    }

    //<editor-fold desc="Map">

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The marker listener and the points are set up only once the map exists.
        super.onMapReady(googleMap);
        mMap.setOnMarkerClickListener(this);
        loadMapPoints();
    }

    /**
     * Returning true consumes the tap, so the map neither centers on the marker nor opens its info
     * window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    /**
     * index must be valid for markers; the previous selection is reset and the camera moves to the
     * new marker.
     */
    public void select(int index) {
        if (mMap != null) {
            markMarkerAsSelected(selectedMarker, markers.get(index), true);
        }
    }

    /**
     * Selecting the current marker again returns early without moving the camera. Icons come from
     * the quest point at the marker's index in markers, so that list must match the quest's point
     * order and to must be one of its entries.
     */
    protected void markMarkerAsSelected(Marker from, Marker to, boolean withMoveInto) {
        List<quests_points> questPoints = quest.getQuests_pointsList();
        if (from != null) {
            if (from.equals(to)) {
                return;
            }
            from.setIcon(MarkerUtils.Quests.getIcon(questPoints.get(markers.indexOf(from)), false));
        }
        to.setIcon(MarkerUtils.Quests.getIcon(questPoints.get(markers.indexOf(to)), true));

        selectedMarker = to;

        if (withMoveInto) {
            CameraUpdate cu = CameraUpdateFactory.newLatLng(selectedMarker.getPosition());
            mMap.animateCamera(cu);
        }
    }

    //</editor-fold>

    //<editor-fold desc="Google Map Api">

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("onConnectionSuspended", "googleapi");

    }

    /**
     * High-accuracy fixes every 5 s are requested only when PermissionUtils reports the location
     * permissions; otherwise no updates are requested. Fixes go to the shared LocationManager,
     * with which onStart registered this fragment and the helper.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (PermissionUtils.hasPermissions(getContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                .ACCESS_COARSE_LOCATION)) {
            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(5000)         // 5 seconds, in milliseconds
                    .setFastestInterval(5000); // 5 seconds, in milliseconds

            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest,
                    pl.wm.coreguide.utils.LocationManager.get());
        }
    }
    //</editor-fold>

    //<editor-fold desc="Timer">

    @Override
    public void onStart() {
        // Starts the timer, registers the helper and this fragment for location updates, and then
        // connects the API client, which leads to onConnected.
        super.onStart();
        startTimer();

        pl.wm.coreguide.utils.LocationManager.get().registerListener(questHelper);
        pl.wm.coreguide.utils.LocationManager.get().registerListener(this);
        mGoogleApiClient.connect();
    }

    /**
     * The first tick runs immediately, then one runs every 1000 ms.
     */
    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Undoes onStart; the client is disconnected only if it actually connected.
     */
    @Override
    public void onStop() {
        pl.wm.coreguide.utils.LocationManager.get().unregisterListener(questHelper);
        pl.wm.coreguide.utils.LocationManager.get().unregisterListener(this);
        super.onStop();
        stopTimer();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Does nothing when no timer exists; nulling the field lets the next startTimer create a new
     * one.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    //</editor-fold>

    @Override
    public void onLocationChanged(Location loc) {
        // Every location change redraws the map without badge checks.
        Log.d("QuestLocation", "onLocationChanged");
        refreshMap(false);
    }


    /**
     * Reads the location kept by the helper, which onStart registers for location updates.
     */
    protected Location getCurrentLocation() {
        return questHelper.currentLocation;
    }

    //<editor-fold desc="BackOnScreen">

    public MQuestsPoints getSyncData() {
        // The helper builds the sync payload for this quest from its stored progress.
        return questHelper.generateSyncData(quest);
    }

    /**
     * When this screen is back on top, the helper is re-initialised with this quest's test flag
     * before onBackOnScreen runs.
     */
    @Override
    public void onBackStackChanged(boolean onTop) {
        if (onTop) {
            questHelper.init(getContext(), isTestQuest()); // the results screens set it out of the test mode
            onBackOnScreen();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //</editor-fold>
}
