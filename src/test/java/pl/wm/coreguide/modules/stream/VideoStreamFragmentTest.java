/*
 * Tests the video stream screen with Robolectric's shadow MediaPlayer. The first test registers
 * media info for the URL of the stream menu row, opens it and creates the surface by hand, so
 * playback starts. It then opens a text page, follows the page's stream link through its
 * WebViewClient, and checks that a new player plays the link while the first one has reached END.
 * The second test makes the data source throw IOException and checks that the screen stays
 * attached with its title.
 */
package pl.wm.coreguide.modules.stream;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import pl.wm.coreguide.R;
import pl.wm.database.menus;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.Cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoStreamFragmentTest {

    @Test
    public void theStreamMenuAndAPagesStreamLinkPlayTheirUrl() {
        // The slot holds the player created last, so after the link it refers to the second
        // player.
        MediaPlayer[] player = new MediaPlayer[1];
        // Registered before launch, so every player the app creates is captured.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        JGMainActivity activity = AppStartTest.launch();
        menus menu = Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq("showVideoStream")).unique();
        // the device's media stack knows the stream
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(menu.getParams()), new ShadowMediaPlayer.MediaInfo(3600000, 200));
        activity.clickMain(menu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        VideoStreamFragment stream = (VideoStreamFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoStreamFragment");
        assertEquals(menu.getName(), stream.getTitle());
        SurfaceView surface = stream.getView().findViewById(R.id.surfaceview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake holder never creates a surface on its own, so the callbacks are run here; the
        // player is prepared only after that.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DataSource.toDataSource(menu.getParams()), shadowOf(player[0]).getDataSource());
        assertTrue(player[0].isPlaying());
        // Kept so the test can check later that the first player was released.
        MediaPlayer first = player[0];

        // The text page whose params are "1"; unique() expects exactly one such row.
        activity.clickMain(Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq("showText"), menusDao.Properties.Params.eq("1")).unique());
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = activity.getSupportFragmentManager().findFragmentByTag("PageFragment").getView().findViewById(R.id.webView);
        String link = "https://www.jasnagora.com/transmisja/kaplica.m3u8";
        // The page's HTML holds the stream link as an href.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("href=\"" + link + "\""));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);  // the user taps the link
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        stream = (VideoStreamFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoStreamFragment");
        // The new stream screen takes its title from the page that held the link.
        assertEquals("O sanktuarium", stream.getTitle());
        assertEquals(DataSource.toDataSource(link), shadowOf(player[0]).getDataSource());
        // END is the state a player reaches once it is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void aStreamThatCannotBeOpenedLeavesTheScreenStanding() {
        JGMainActivity activity = AppStartTest.launch();
        String url = "https://www.jasnagora.com/transmisja/brak.m3u8";
        // Setting this data source on a player will throw the IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
        // The screen is attached directly with a title and the URL, without a menu row.
        activity.attachFragment(VideoStreamFragment.newInstance("Transmisja", null, url), "VideoStreamFragment", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the failed open the fragment is still found under its tag and keeps its title.
        assertEquals("Transmisja", ((VideoStreamFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoStreamFragment")).getTitle());
    }
}
