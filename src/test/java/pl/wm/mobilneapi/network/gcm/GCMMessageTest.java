/*
 * Builds GCMMessage objects from Bundles shaped like push data and checks, under Robolectric, how
 * the type string maps to a Type, which messages count as valid, and that the fields come back
 * unchanged through a Parcel. The expectations say that a known type needs a related id that
 * points at an item (2 passes, 999 does not). An unknown or missing type stays valid without a
 * related id.
 */
package pl.wm.mobilneapi.network.gcm;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GCMMessageTest {

    /**
     * Only type, related id and title vary between cases. The id "12", the text and the image are
     * fixed, so the parcel test can check them against constants.
     */
    private static GCMMessage message(String type, String relatedId, String title) {
        Bundle data = new Bundle();
        data.putString("id", "12");
        data.putString("type", type);
        data.putString("related_id", relatedId);
        data.putString("title", title);
        data.putString("message", "Treść");
        data.putString("image", "https://guide.example/push.jpg");
        return new GCMMessage(data);
    }

    @Test
    public void theTypeSaysWhatThePushIsAboutAndValidityNeedsItsItem() {
        assertEquals(GCMMessage.Type.EVENT, message("event", "1", "t").getMessageType());
        assertEquals(GCMMessage.Type.LIST_ELEMENT, message("LIST-ELEMENT", "1", "t").getMessageType());
        assertEquals(GCMMessage.Type.OBJECT, message("object", "1", "t").getMessageType());
        // An unknown type string and a null type (next line) both give UNDEFINED rather than an
        // error.
        assertEquals(GCMMessage.Type.UNDEFINED, message("news", null, "t").getMessageType());
        assertEquals(GCMMessage.Type.UNDEFINED, message(null, null, "t").getMessageType());

        assertTrue(message("event", "2", "t").isValid());
        assertTrue(message("news", null, "t").isValid());
        assertFalse(message("event", "999", "t").isValid());
        assertFalse(message("object", null, "t").isValid());
        // A null title fails validity even though type and related id are the same as the valid
        // case above.
        assertFalse(message("event", "2", null).isValid());
    }

    @Test
    public void aMessageKeepsItsFieldsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        message("object", "2", "Kaplica").writeToParcel(parcel, 0);
        // Writing leaves the read position at the end of the data; without rewinding,
        // createFromParcel would read past what was written.
        parcel.setDataPosition(0);
        GCMMessage read = GCMMessage.CREATOR.createFromParcel(parcel);

        // The Bundle held the id and related id as strings ("12", "2"), but the message read back
        // gives them as numbers.
        assertEquals(12, read.getId());
        assertEquals(2, read.getRelatedId());
        assertEquals(GCMMessage.Type.OBJECT, read.getMessageType());
        assertEquals("Kaplica", read.getTitle());
        assertEquals("Treść", read.getMessage());
        assertEquals("https://guide.example/push.jpg", read.getImageUrl());
    }
}
