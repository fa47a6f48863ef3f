/*
 * Checks how DeepLinkParams.from parses a shared link of the form module/id. It checks that a
 * valid link yields a type and a numeric item id, and that malformed links are reported through
 * isValid rather than by throwing.
 */
package pl.wm.coreguide.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkParamsTest {

    @Test
    public void readsModuleAndIdOfASharedLink() {
        // The "ep" prefix maps to EVENT_PROGRAM, and the part after the slash becomes the item id,
        // so "ep/42" gives 42.
        DeepLinkParams params = DeepLinkParams.from("ep/42");
        assertTrue(params.isValid());
        assertEquals(DeepLinkParams.Type.EVENT_PROGRAM, params.getType());
        assertEquals(42, params.getItemId());
    }

    @Test
    public void refusesUnknownModuleMissingOrBadId() {
        // The three inputs cover, in order, the cases in the test name: an unrecognised prefix, an
        // empty id after the slash, and an id that is not a number.
        assertFalse(DeepLinkParams.from("x/5").isValid());
        assertFalse(DeepLinkParams.from("o/").isValid());
        assertFalse(DeepLinkParams.from("t/abc").isValid());
    }
}
