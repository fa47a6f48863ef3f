package pl.wm.mobilneapi.wear.helpers;

import java.nio.charset.Charset;

/**
 * Conversions of the messages exchanged between the phone and the watch.
 *
 * Bytes and strings are converted with ISO-8859-1, one char a byte, so that binary data (a database,
 * an image) survives bytes -> string -> bytes unchanged and can be joined to a text prefix, as in
 * "version:bytes" (database) and "id:bytes" (image).
 */
public final class MessageParser {

    /**
     * ISO-8859-1 maps each byte 0..255 to the char of the same value and back, so no byte is lost
     * or replaced.
     */
    private static final Charset CHARSET = Charset.forName("ISO-8859-1");

    private static final String SEPARATOR = ":";

    private MessageParser() {
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, CHARSET);
    }

    public static byte[] stringToBytes(String string) {
        return string.getBytes(CHARSET);
    }

    /** An image request as "id:width:height:url". */
    public static String StringFromImageInfo(long id, int width, int height, String url) {
        return id + SEPARATOR + width + SEPARATOR + height + SEPARATOR + url;
    }

    public static ImageInfo ImageInfoFromString(String string) {
        // the url may hold ':' itself, so it is the rest after the third one
        String[] parts = string.split(SEPARATOR, 4);
        // Fewer than three separators throw ArrayIndexOutOfBoundsException. Non-numeric fields
        // throw NumberFormatException.
        return new ImageInfo(Long.parseLong(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), parts[3]);
    }

    /** A requested image: the id handed back with it, the size to scale it to, and where it is. */
    public static class ImageInfo {
        private final long id;
        private final int width;
        private final int height;
        private final String url;

        public ImageInfo(long id, int width, int height, String url) {
            this.id = id;
            this.width = width;
            this.height = height;
            this.url = url;
        }

        public long getId() {
            return id;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }
    }
}
