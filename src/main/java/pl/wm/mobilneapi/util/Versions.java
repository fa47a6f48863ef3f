package pl.wm.mobilneapi.util;

/**
 * Klasa z ogólnymi informacjami
 */
public final class Versions {


    /**
     * Database versions are stored per database under "version.value." followed by the database
     * name.
     */
    private static final String VERSION = "version.value";

    /**
     * getDatabaseVersion zwraca aktualną wersję bazy danych ze zmiennych aplikacji
     * jeśli nie znajdzie wersji wówczas zwraca -1
     *
     * @return aktualna wersja DB
     */
    public static int getDatabaseVersion(final String databaseFullName) {

        // Returns -1 when nothing is stored, so any asset version of 0 or more counts as newer.
        return SharedPrefsCache.getInt(VERSION + "." + databaseFullName, -1);
    }

    /**
     * setDatabaseVersion zapisuje wersję DB do zmiennych aplikacji
     *
     * @param intDBVersion nowa wersja DB
     */
    public static void setDatabaseVersion(final int intDBVersion, final String databaseFullName) {
        SharedPrefsCache.putInt(VERSION + "." + databaseFullName, intDBVersion);
    }


    /**
     * isNewestVersionInAssets sprawdza czy w assetsach jest nowa wersja bd. poprzez porównanie
     * numerów wersji DB.
     *
     * @return TRUE jesli assets mają noewszą wersję od aktualnie używanej.
     */
    public static boolean isNewestVersionInAssets(final int assetsVersion, final String databaseFullName) {

        // The comparison is strictly greater, so an equal version is not treated as newer.
        return assetsVersion > getDatabaseVersion(databaseFullName);
    }


    /**
     * font
     */
    private static final String FONT_VERSION = "font_version.value";

    /**
     * getFontVersion zwraca aktualną wersję czcionki ze zmiennych aplikacji
     * jeśli nie znajdzie wersji wówczas zwraca -1
     *
     * @return aktualna wersja font
     */
    public static int getFontVersion() {

        // One font version is kept for the whole app, not one per database. Returns -1 when unset.
        return SharedPrefsCache.getInt(FONT_VERSION, -1);
    }

    /**
     * setFontVersion zapisuje wersję font do zmiennych aplikacji
     *
     * @param fontVersion nowa wersja font
     */
    public static void setFontVersion(final int fontVersion) {
        SharedPrefsCache.putInt(FONT_VERSION, fontVersion);
    }


    /**
     * isNewestFontVersionInAssets sprawdza czy w assetsach jest nowa wersja czcionki poprzez porównanie
     * numerów wersji czcionki.
     *
     * @return TRUE jesli assets mają noewszą wersję od aktualnie używanej.
     */
    public static boolean isNewestFontVersionInAssets(final int assetsFontVersion) {

        return assetsFontVersion > getFontVersion();
    }


}
