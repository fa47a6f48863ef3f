/*
 * Drives the trails screens through the launched main activity under Robolectric. Each test opens
 * a screen by clicking a menu row looked up in the menus DAO, then runs the main looper so
 * fragment transactions, map callbacks and media-player events have happened before anything is
 * checked. The helpers find fragments by tag, reach the points map and pager through the trail
 * fragment's nested child fragment managers, and read text views on rows and pages. The tests
 * cover the trail list, the route and point order, a point's gallery, navigation and audio, audio
 * state after pause, stop, reset and a failed load, and opening a trail at a point taken from an
 * intent.
 */
package pl.wm.coreguide.modules.trails;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.modules.gallery.GalleryActivity;
import pl.wm.coreguide.modules.trails.map.TrailMapFragment;
import pl.wm.coreguide.modules.trails.map.TrailPointsMapFragment;
import pl.wm.coreguide.utils.audio.AudioHelper;
import pl.wm.database.menusDao;
import pl.wm.database.trails;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.data.MObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrailsTest {

    /**
     * Replaced in setUp, so each test starts from a freshly launched app.
     */
    private JGMainActivity activity;

    @Before
    public void setUp() {
        activity = AppStartTest.launch();
    }

    /**
     * Expects exactly one menu row with this action and params pair, since unique() yields a
     * single result.
     */
    private void run(String action, String params) {
        activity.clickMain(Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq(action), menusDao.Properties.Params.eq(params)).unique());
        // Without this idle the fragment shown by the click may not be attached yet, and the tag
        // lookups in the other helpers would return null.
        idle();
    }

    /**
     * Advances the main looper's clock by one second, so delayed posts due within that second run
     * too, not only what is queued now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private TrailsListFragment list() {
        return (TrailsListFragment) activity.getSupportFragmentManager().findFragmentByTag("TrailsListFragment");
    }

    @SuppressWarnings("unchecked")
    private List<String> listedTrails() {
        // Reads names from the adapter rather than from visible rows, so trails beyond the screen
        // are counted as well.
        CoreAdapter<trails, ?> adapter = (CoreAdapter<trails, ?>) list().mTrailsRecyclerView.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItemAt(i).getName());
        return names;
    }

    private TrailMapFragment trail() {
        return (TrailMapFragment) activity.getSupportFragmentManager().findFragmentByTag("TrailMapFragment");
    }

    /**
     * The map is only handed out through getMapAsync's callback, so a one-element array carries it
     * out of the lambda, and idle() lets the callback run; without the idle the method would
     * return null.
     */
    private GoogleMap map() {
        // The points map sits two levels down: the trail fragment's child holds a
        // SupportMapFragment as its own child.
        Fragment points = trail().getChildFragmentManager().findFragmentById(R.id.trail_point_map_content);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) points.getChildFragmentManager().findFragmentById(R.id.map_map_all_points))
                .getMapAsync(googleMap -> map[0] = googleMap);
        idle();
        return map[0];
    }

    private ViewPager pager() {
        return trail().getChildFragmentManager().findFragmentById(R.id.trail_point_points_content).getView().findViewById(R.id.pager);
    }

    private View page(int position) {
        ViewPager pager = pager();
        // The pager holds its pages as fragments, so the adapter is asked for the fragment at the
        // position and its view is returned.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> positions(List<LatLng> points) {
        List<String> result = new ArrayList<>();
        // Locale.US keeps a dot as the decimal separator whatever the default locale is, and five
        // places make, for example, 50.8112, 19.0952 into "50.81120,19.09520" so doubles compare
        // as fixed text.
        for (LatLng p : points) result.add(String.format(java.util.Locale.US, "%.5f,%.5f", p.latitude, p.longitude));
        return result;
    }

    @Test
    public void theTrailsMenusListTheTrailsOfTheirTypesAndATapOpensTheTrail() {
        // Empty params list every trail, three in the test data; params "1" list only the two
        // trails of that type.
        run("showListTrails", "");
        assertEquals(3, listedTrails().size());

        run("showListTrails", "1");
        assertEquals(Arrays.asList("Wokół Wzgórza Jasnogórskiego", "Aleją NMP do Starego Rynku"), listedTrails());
        // Only the first row is read, which is already laid out after the idle in run().
        View row = list().mTrailsRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Typ: Piesze | bardzo łatwy", text(row, R.id.type));
        assertEquals("Długość: 2,1 km | 45 min", text(row, R.id.length));

        row.findViewById(R.id.parent).performClick();
        idle();
        assertEquals("Wokół Wzgórza Jasnogórskiego", trail().getTitle());
        assertEquals(3, map().getMarkers().size());

        trails unranked = new trails(); // no stored priority: ranked as 0
        // Sorting a list holding the unranked trail first and trail 1 second must put the unranked
        // trail in the second slot.
        assertEquals(unranked, trails.getSortedByPriorityPoints(new ArrayList<>(Arrays.asList(unranked, MObjects.getTrail(1)))).get(1));
    }

    @Test
    public void aTrailShowsItsRouteAndPointsInOrderAndAPointItsTextImageAudioAndNavigation() {
        run("showMapTrail", "1");
        // The four points of trail 1 in order; the markers must come back in this same order.
        List<String> points = Arrays.asList("50.81120,19.09520", "50.81085,19.09580", "50.81075,19.09760", "50.81110,19.09840");
        List<LatLng> markers = new ArrayList<>();
        for (Marker marker : map().getMarkers()) markers.add(marker.getPosition());
        assertEquals(points, positions(markers));
        List<String> route = positions(map().getPolylines().get(0).getPoints());
        // The route has five vertices, one more than the markers: an extra vertex sits between the
        // second and third points, and the last equals the fourth point.
        assertEquals(Arrays.asList(points.get(0), points.get(1), "50.81065,19.09660", points.get(2), "50.81110,19.09840"), route);

        // One pager page per point, four in all.
        assertEquals(4, pager().getAdapter().getCount());
        // the map made ready again, as when its view comes back
        ((TrailPointsMapFragment) trail().getChildFragmentManager().findFragmentById(R.id.trail_point_map_content)).setupMap();
        // Tapping the third marker after the map is set up a second time must still move the pager
        // to page index 2.
        map().clickMarker(map().getMarkers().get(2));
        idle();
        assertEquals(2, pager().getCurrentItem());
        // Back to the first page so page(0) shows station I.
        pager().setCurrentItem(0);
        idle();

        View page = page(0);
        assertEquals("Stacja I – Jezus na śmierć skazany", text(page, R.id.name));
        assertEquals("Początek Drogi Krzyżowej.", text(page, R.id.description));
        // The shown coordinates drop trailing zeros, unlike the five-place form built by
        // positions().
        assertEquals("50.8112, 19.0952", text(page, R.id.trailLatLng));
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearGallery).getVisibility());

        page.findViewById(R.id.linearGallery).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so the next check sees
        // the navigation intent rather than the gallery one.
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.linearLatLng).performClick();
        // Navigation opens a google.navigation:q=latitude,longitude URI for the point.
        assertEquals("google.navigation:q=50.8112,19.0952", shadowOf(activity).getNextStartedActivity().getDataString());

        // the device's media stack knows the recording
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://guide-media.example/media/audio/droga_krzyzowa_stacja_1.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 100));
        // The registered info gives the recording 3000 ms of duration and a 100 ms preparation
        // delay.
        page.findViewById(R.id.audioButtonLayout).performClick();
        // 500 ms is past the 100 ms preparation delay, so playback has started by the checks
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, page.findViewById(R.id.audioPlayerLayout).getVisibility());
        assertEquals("❚❚", text(page, R.id.playButton));
        // A maximum of 3 matches the 3000 ms duration counted in whole seconds.
        assertEquals(3, ((ProgressBar) page.findViewById(R.id.progressBar)).getMax());
        assertTrue(AudioHelper.getInstance().isPlaying());
        // Four seconds pass the three-second end, so completion has fired, playback has stopped
        // and the button is back to ▶.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(AudioHelper.getInstance().isPlaying());
        assertEquals("▶", text(page, R.id.playButton));
    }

    @Test
    public void aPointsAudioComesFromItsRawResourceAndAPointWithoutAudioOffersNone() {
        List<DataSource> played = new ArrayList<>();
        // Every data source the player is given is recorded and answered with a one-second
        // recording that has no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        run("showMapTrail", "1");
        pager().setCurrentItem(2);
        idle();
        // The third point has no audio, so its whole audio section is gone.
        assertEquals(View.GONE, page(2).findViewById(R.id.audioLayout).getVisibility());

        pager().setCurrentItem(1);
        idle();
        View page = page(1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.audioLayout).getVisibility());
        page.findViewById(R.id.audioButtonLayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(AudioHelper.getInstance().isPlaying());
        assertEquals(1, played.size());
        assertNotEquals(DataSource.toDataSource("assets://droga_krzyzowa_stacja_4.mp3"), played.get(0));
    }

    @Test
    public void aPointsAudioPlaysAgainAfterAStopOrResetAndATrackThatFailsToLoadDoesNotPlayTheLastOne() {
        // Only station 1's recording is registered, so loading the second point's track fails.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://guide-media.example/media/audio/droga_krzyzowa_stacja_1.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 100)); // the device knows this recording, not the next point's
        run("showMapTrail", "1");
        AudioHelper audio = AudioHelper.getInstance();
        // The player is a private field of the AudioHelper singleton, read by reflection so its
        // state can be checked.
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(audio, "player"));
        // EMULATE is switched back to SILENT on the last line.
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device's player
        page(0).findViewById(R.id.audioButtonLayout).performClick();
        idle();
        // Station 1 is paused before the second point's track is asked for.
        page(0).findViewById(R.id.playButton).performClick(); // pause
        pager().setCurrentItem(1);
        idle();
        page(1).findViewById(R.id.audioButtonLayout).performClick();
        idle();
        // After the failed load the player is left IDLE and page 1 shows ▶, instead of resuming
        // the paused station 1.
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
        assertEquals("▶", text(page(1), R.id.playButton));

        pager().setCurrentItem(0);
        idle();
        page(0).findViewById(R.id.audioButtonLayout).performClick();
        idle();
        audio.stop(); // as another screen does when it closes
        page(0).findViewById(R.id.playButton).performClick();
        idle();
        // After stop(), pressing play starts the track again.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        audio.reset();
        page(0).findViewById(R.id.playButton).performClick();
        idle();
        // After reset(), pressing play leaves the player IDLE and the button at ▶.
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
        assertEquals("▶", text(page(0), R.id.playButton));
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT);
    }

    @Test
    public void anIntentsTrailPointOpensItsTrailAtThatPointAndAnotherTrailsPointAtTheStart() {
        Intent intent = new Intent();
        // imbueIntent sets the show-trail-point action and puts point id 3 into the extra read
        // below, with -1 when it is absent.
        TrailPointIntent.imbueIntent(intent, 3);
        assertEquals(TrailPointIntent.ACTION_SHOW_TRAIL_POINT, intent.getAction());
        activity.attachFragment(TrailMapFragment.newInstance("Droga", null, 1,
                intent.getLongExtra(TrailPointIntent.PARAM_TRAIL_POINT_ID, -1)), "TrailMapFragment", false);
        idle();
        // Point 3 is the third point of trail 1, so the pager opens at index 2 and the camera
        // centres on that point's coordinates at zoom 14 or closer.
        assertEquals(2, pager().getCurrentItem());
        assertEquals(positions(Arrays.asList(new LatLng(50.81075, 19.0976))),
                positions(Arrays.asList(map().getCameraPosition().target)));
        assertTrue(map().getCameraPosition().zoom >= 14);

        // Point 7 is not on trail 1, so the trail opens at its first page.
        activity.attachFragment(TrailMapFragment.newInstance("Droga", null, 1, 7), "TrailMapFragment", false);
        idle();
        assertEquals(0, pager().getCurrentItem());
    }
}
