package pl.wm.mobilneapi;

/**
 * Entry point of the library for code outside it.
 */
public final class MobileApi {

    /**
     * No instances; the class only offers static entry points.
     */
    private MobileApi() {
    }

    /**
     * Reopens the content database (Cache), e.g. after its file was replaced by one received from the phone,
     * so that what is read from now on comes from the new file.
     */
    public static void refresh() {
        Cache.refresh();
    }
}
