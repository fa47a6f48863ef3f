/*
 * Plain JUnit checks of MessageParser, with no Android runtime. Bytes turned into a String and
 * back must come out equal for all 256 byte values, including when they are embedded after a
 * "version:" prefix. An image request encoded with StringFromImageInfo must decode to the same id,
 * size and URL.
 */
package pl.wm.mobilneapi.wear.helpers;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class MessageParserTest {

    @Test
    public void binaryDataAndImageRequestsSurviveTheRoundTrip() {
        // Filling the array with 0 to 255 covers every byte value; the cast makes 128 to 255
        // negative.
        byte[] data = new byte[256];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        // "version:bytes" as the phone sends a database and the watch splits it (at the first ':')
        String message = MessageParser.bytesToString(MessageParser.stringToBytes(
                7 + ":" + MessageParser.bytesToString(data)));
        assertEquals("7", message.substring(0, message.indexOf(":")));
        assertArrayEquals(data, MessageParser.stringToBytes(message.substring(message.indexOf(":") + 1)));

        MessageParser.ImageInfo info = MessageParser.ImageInfoFromString(
                MessageParser.StringFromImageInfo(42L, 120, 80, "http://127.0.0.1:8080/media/a.jpg"));
        assertEquals(42L, info.getId());
        assertEquals(120, info.getWidth());
        assertEquals(80, info.getHeight());
        assertEquals("http://127.0.0.1:8080/media/a.jpg", info.getUrl());
    }
}
