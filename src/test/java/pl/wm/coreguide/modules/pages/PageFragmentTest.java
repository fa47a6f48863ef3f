/*
 * Opens a content page from the home menu and checks what it shows and how it reacts. The HTML in
 * its web view must hold the page content and the app style from MObjects, and its two buttons
 * must appear in order, each starting its own intent. Links that the web view client intercepts
 * are routed: a video link goes to YouTubePlayerActivity with the video id, and a stream link goes
 * to a VideoStreamFragment that back returns from.
 */
package pl.wm.coreguide.modules.pages;

import android.content.Intent;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.home.HomeFragment;
import pl.wm.coreguide.modules.stream.VideoStreamFragment;
import pl.wm.coreguide.view.WMWebView;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.libraries.youtube.YouTubePlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.wm.jasnagora.AppStartTest.launch;
import static pl.wm.jasnagora.AppStartTest.screen;

@RunWith(RobolectricTestRunner.class)
public class PageFragmentTest {

    @Test
    public void aPageShowsItsContentAndButtonsAndPlaysItsMediaLinks() {
        JGMainActivity activity = launch();
        ((HomeFragment) screen(activity)).mMainMenuRecyclerView.getChildAt(6).performClick(); // "O sanktuarium": showText 1
        PageFragment page = (PageFragment) screen(activity);
        assertEquals("O sanktuarium", activity.getSupportActionBar().getTitle().toString());

        WMWebView web = page.getView().findViewById(R.id.webView);
        // Taken from the last loadDataWithBaseURL call, so the checks cover what the page actually
        // loaded.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(MObjects.getPage(1).getContent()));
        assertTrue(html.contains(MObjects.getApp(1).getStyle()));

        // its buttons by priority, each running its own action
        LinearLayout buttons = page.getView().findViewById(R.id.buttons_layout);
        // There must be exactly two buttons, and their order is checked by the label of each one.
        assertEquals(2, buttons.getChildCount());
        TextView site = buttons.getChildAt(0).findViewById(R.id.button);
        assertEquals("Strona sanktuarium", site.getText().toString());
        assertEquals("Zagraj w grę terenową", ((TextView) buttons.getChildAt(1).findViewById(R.id.button)).getText().toString());
        site.performClick();
        assertEquals("https://www.jasnagora.com", shadowOf(activity).getNextStartedActivity().getDataString());

        // links in the content: YouTube to its player, a stream to the in-app player over the page
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling shouldOverrideUrlLoading directly runs the page's link routing without loading
        // anything.
        client.shouldOverrideUrlLoading(web, "https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        Intent youtube = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("dQw4w9WgXcQ", youtube.getStringExtra(YouTubePlayerActivity.EXTRA_VIDEO_ID));

        String stream = "rtsp://stream.example/live";
        // Robolectric's ShadowMediaPlayer rejects a data source it has no media info for, so the
        // stream is registered before a player uses it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo());
        client.shouldOverrideUrlLoading(web, stream);
        VideoStreamFragment video = (VideoStreamFragment) screen(activity);
        assertEquals(stream, video.getArguments().getString(VideoStreamFragment.URL));
        // Back pops the stream screen and leaves the very same page instance on top.
        activity.onBackPressed();
        assertSame(page, screen(activity));
    }
}
