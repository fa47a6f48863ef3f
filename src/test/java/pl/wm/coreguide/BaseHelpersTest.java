/*
 * Checks the date and distance helpers under Robolectric. The date checks are relative to the
 * current moment, one day ahead and one day back, and the distance checks cover one value shown in
 * metres and one in kilometres.
 */
package pl.wm.coreguide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import pl.wm.coreguide.utils.CoreDateUtils;
import pl.wm.coreguide.utils.CoreUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseHelpersTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The 1000L makes the last product
     * a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void todayAndTomorrow() {
        Date now = new Date();
        assertTrue(CoreDateUtils.isToday(now));
        assertFalse(CoreDateUtils.isTomorrow(now));
        // Adding exactly DAY to now lands on tomorrow's calendar date at the same time of day,
        // whatever the current hour.
        assertTrue(CoreDateUtils.isTomorrow(new Date(now.getTime() + DAY)));
        assertFalse(CoreDateUtils.isToday(new Date(now.getTime() - DAY)));
    }

    @Test
    public void readableDistanceInMetresThenKilometres() {
        assertEquals("850 m", CoreUtils.getReadableDistance(850));
        // The pattern allows either a dot or a comma as the decimal separator, so the check holds
        // whichever one the formatter uses for 1234 m rounded to one decimal.
        assertTrue(CoreUtils.getReadableDistance(1234).matches("1[.,]2 km"));
    }
}
