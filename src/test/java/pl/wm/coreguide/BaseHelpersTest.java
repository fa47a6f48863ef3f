package pl.wm.coreguide;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import pl.wm.coreguide.modules.events.details.EventsPagerFragment;
import pl.wm.coreguide.modules.objects.ObjectsMainFragment;
import pl.wm.coreguide.utils.AppIntentUtils;
import pl.wm.coreguide.utils.CoreDateUtils;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.data.MObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseHelpersTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void todayAndTomorrow() {
        Date now = new Date();
        assertTrue(CoreDateUtils.isToday(now));
        assertFalse(CoreDateUtils.isTomorrow(now));
        assertTrue(CoreDateUtils.isTomorrow(new Date(now.getTime() + DAY)));
        assertFalse(CoreDateUtils.isToday(new Date(now.getTime() - DAY)));
    }

    @Test
    public void readableDistanceInMetresThenKilometres() {
        assertEquals("850 m", CoreUtils.getReadableDistance(850));
        assertTrue(CoreUtils.getReadableDistance(1234).matches("1[.,]2 km"));
    }

    private Fragment openScreen(Intent intent) {
        JGMainActivity activity = Robolectric.buildActivity(JGMainActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(pl.wm.coreguide.R.id.basic_container);
    }

    @Test
    public void theNotificationIntentOpensItsEvent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JGMainActivity.class);
        AppIntentUtils.imbueIntent(intent, 2, MObjects.getAllEvents().get(0).getId());
        assertTrue(openScreen(intent) instanceof EventsPagerFragment);
    }

    @Test
    public void aSharedLinkOpensItsObject() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://guide.example/jasnagora/o/"
                + MObjects.getAllObjects().get(0).getId()));
        assertTrue(openScreen(intent) instanceof ObjectsMainFragment);
    }
}
