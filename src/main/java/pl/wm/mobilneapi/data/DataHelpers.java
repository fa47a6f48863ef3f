package pl.wm.mobilneapi.data;

import android.graphics.PointF;

/**
 * Helpers for the data read from the content database.
 */
public final class DataHelpers {

    /** Base URL of the media server; the system property points runs at another host. */
    public static final String MEDIA_URL = System.getProperty("mobilneapi.media_url", "https://guide-media.example/media/");

    /**
     * Mean Earth radius in metres. range / EARTH_RADIUS gives the angle, e.g. 1000 m is about
     * 0.000157 rad.
     */
    private static final double EARTH_RADIUS = 6371000; // m

    private DataHelpers() {
    }

    /**
     * URL of a stored image in its normal size ("n"); other sizes replace "/n/".
     */
    public static String imageUrl(String image) {
        if (image == null || image.isEmpty()) return null;
        // Values starting with http, including https, are already full URLs and pass through
        // unchanged.
        if (image.startsWith("http")) return image;
        return MEDIA_URL + "n/" + image;
    }

    /**
     * Trails keep either a full map URL or a stored image.
     */
    public static String trailsImageUrl(String image) {
        String url = imageUrl(image);
        // Returns an empty string instead of null when there is no image.
        return url == null ? "" : url;
    }

    /**
     * Point at the given distance (m) and bearing (degrees) from the point,
     * whose x is taken as the first coordinate and y as the second.
     */
    public static PointF calculateDerivedPosition(PointF point, double range, int bearing) {
        double latA = Math.toRadians(point.x);
        double lonA = Math.toRadians(point.y);
        double angularDistance = range / EARTH_RADIUS;
        double trueCourse = Math.toRadians(bearing);

        double lat = Math.asin(Math.sin(latA) * Math.cos(angularDistance)
                + Math.cos(latA) * Math.sin(angularDistance) * Math.cos(trueCourse));
        double dlon = Math.atan2(Math.sin(trueCourse) * Math.sin(angularDistance) * Math.cos(latA),
                Math.cos(angularDistance) - Math.sin(latA) * Math.sin(lat));
        // Wraps the longitude back into range, e.g. 190° becomes -170°.
        double lon = ((lonA + dlon + Math.PI) % (Math.PI * 2)) - Math.PI;

        // Narrowed to float, which keeps about seven significant digits.
        return new PointF((float) Math.toDegrees(lat), (float) Math.toDegrees(lon));
    }
}
