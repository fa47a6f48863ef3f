/*
 * Translates the icon codes carried by weather entries into drawable resource names, which
 * WeatherDayAdapter then resolves to resource ids. One eagerly created instance holds the table,
 * which is built only on the first lookup and kept afterwards. Lookups are exact string matches,
 * so a code with no entry gives null.
 */
package pl.wm.coreguide.modules.weather;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;

public class WeatherIconMap {

    /*******************************************************************************************************************
 * SINGLETON
 *******************************************************************************************************************/

        private static final WeatherIconMap INSTANCE = new WeatherIconMap();

        /**
         * Returns the same instance on every call. The private constructor prevents any other
         * copies.
         */
        public static WeatherIconMap getInstance() {
            return INSTANCE;
        }

        private WeatherIconMap() {
        }


    /*******************************************************************************************************************
     * FIELDS
     *******************************************************************************************************************/

    private HashMap<String, String> mIconMap;


    /*******************************************************************************************************************
     * MAP FILLING
     *******************************************************************************************************************/

    /**
     * Returns drawable name of the symbol for given weather icon
     */
    @Nullable
    public String getSymbol(@NonNull String font) {
        // Lazy fill: mIconMap is null until the first call builds the whole table, and later calls
        // only read it.
        if (mIconMap == null) {
            initIconMap();
        }
        // Matching is case-sensitive. Any code not listed in initIconMap, including one with a
        // suffix other than -day or -night, returns null.
        return mIconMap.get(font);
    }

    /**
     * Codes come in -day and -night pairs. Some pairs map to two different names and others use
     * one name for both. Several codes also share a name, so the mapping is many-to-one and cannot
     * be reversed.
     */
    private void initIconMap() {
        mIconMap = new HashMap<>();
        mIconMap.put("Symbol1-day", "meteocons_25");
        mIconMap.put("Symbol1-night", "meteocons_26");
        mIconMap.put("Symbol2-day", "meteocons_27");
        mIconMap.put("Symbol2-night", "meteocons_28");
        mIconMap.put("Symbol3-day", "meteocons_27");
        mIconMap.put("Symbol3-night", "meteocons_28");
        mIconMap.put("Symbol4-day", "meteocons_29");
        mIconMap.put("Symbol4-night", "meteocons_29");
        mIconMap.put("Symbol5-day", "meteocons_31");
        mIconMap.put("Symbol5-night", "meteocons_31");
        mIconMap.put("Symbol6-day", "meteocons_30");
        mIconMap.put("Symbol6-night", "meteocons_30");
        mIconMap.put("Symbol7-day", "meteocons_47");
        mIconMap.put("Symbol7-night", "meteocons_47");
        mIconMap.put("Symbol8-day", "meteocons_45");
        mIconMap.put("Symbol8-night", "meteocons_45");
        mIconMap.put("Symbol9-day", "meteocons_32");
        mIconMap.put("Symbol9-night", "meteocons_32");
        mIconMap.put("Symbol10-day", "meteocons_32");
        mIconMap.put("Symbol10-night", "meteocons_32");
        mIconMap.put("Symbol11-day", "meteocons_49");
        mIconMap.put("Symbol11-night", "meteocons_49");
        mIconMap.put("Symbol12-day", "meteocons_47");
        mIconMap.put("Symbol12-night", "meteocons_47");
        mIconMap.put("Symbol13-day", "meteocons_46");
        mIconMap.put("Symbol13-night", "meteocons_46");
        mIconMap.put("Symbol14-day", "meteocons_49");
        mIconMap.put("Symbol14-night", "meteocons_49");
        mIconMap.put("Symbol15-day", "meteocons_48");
        mIconMap.put("Symbol15-night", "meteocons_48");
    }
}
