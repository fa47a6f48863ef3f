/*
 * Carries the database name, database version, app id, font version and the Context that Cache and
 * DatabaseHelper use. A Configuration can only be built through Builder.create. create fills the
 * fields from the app's Android resources: R.string.m_db_name and the R.integer entries
 * m_db_version, m_app_id and m_font_version. The Builder also has private helpers that read
 * manifest metadata through ReflectionUtils under the M_ keys, with a fallback database name.
 */
package pl.wm.mobilneapi;

import android.content.Context;

import pl.wm.mobilneapi.util.ReflectionUtils;

/**
 * Configuration holder.
 * It is provided via DatabaseHelper constructor when Cache.initialize called
 *
 * CONSTANTS:
 * @see Builder
 *
 * @see DatabaseHelper
 * @see Cache
 */
public class Configuration {

    private String mDatabaseName;
    private int mDatabaseVersion;
    private int mAppId;
    private int mFontVersion;
    private Context mContext;

    /**
     * Private, so only the nested Builder creates instances, and it sets the fields directly.
     */
    private Configuration(Context context) {
        mContext = context;
    }

    public String getDatabaseName() {
        return mDatabaseName;
    }

    public int getDatabaseVersion() {
        return mDatabaseVersion;
    }

    public int getFontVersion() {
        return mFontVersion;
    }

    public int getAppId() {
        return mAppId;
    }

    /**
     * Return context of configuration.
     *
     * @return context
     */
    public Context getContext() {
        return mContext;
    }

    /*
     * Builder class to construct new Configuration
     */
    public static class Builder {
        /**
         * The metadata keys that ReflectionUtils.getMetaData looks up in the given context.
         */
        private static final String M_DB_NAME = "M_DB_NAME";
        private static final String M_DB_VERSION = "M_DB_VERSION";
        private static final String M_APP_ID = "M_APP_ID";
        private static final String M_FONT_VERSION = "M_FONT_VERSION";
        /**
         * Returned as the name when the M_DB_NAME metadata lookup gives null. DatabaseHelper later
         * appends ".sqlite" to it.
         */
        private static final String DEFAULT_DB_NAME = "Application.db";
        private Context mContext;

        /**
         * Create Builder of default Configuration
         *
         * @param context
         */
        public Builder(Context context) {
            mContext = context;
        }

        private int getMetaDataAppId() {
            // Integer.valueOf throws NumberFormatException if the metadata value is null or not a
            // decimal integer.
            return Integer.valueOf(ReflectionUtils.getMetaData(mContext, M_APP_ID));
        }

        private String getMetaDataDatabaseNameOrDefault() {
            String metadata = ReflectionUtils.getMetaData(mContext, M_DB_NAME);
            // Only the name has a fallback; the integer helpers have none.
            return metadata != null ? metadata : DEFAULT_DB_NAME;
        }

        private int getMetaDataDatabaseVersionOrDefault() {
            return Integer.valueOf(ReflectionUtils.getMetaData(mContext, M_DB_VERSION));
        }

        private int getMetaDataFontVersionOrDefault() {
            return Integer.valueOf(ReflectionUtils.getMetaData(mContext, M_FONT_VERSION));
        }

        private int getValuesAppId() {
            // Resources.getInteger throws Resources.NotFoundException if the app does not define
            // the entry.
            return mContext.getResources().getInteger(R.integer.m_app_id);
        }

        private String getValuesDatabaseName() {
            return mContext.getResources().getString(R.string.m_db_name);
        }

        private int getValuesDatabaseVersion() {
            return mContext.getResources().getInteger(R.integer.m_db_version);
        }

        private int getValuesFontVersion() {
            return mContext.getResources().getInteger(R.integer.m_font_version);
        }

        /**
         * Create new configuration from resource values
         *
         * @return new configuration
         */
        public Configuration create() {
            // The Context given to the Builder is passed on unchanged and later becomes the
            // context Cache stores.
            Configuration configuration = new Configuration(mContext);
            configuration.mDatabaseName = getValuesDatabaseName();
            configuration.mDatabaseVersion = getValuesDatabaseVersion();
            configuration.mAppId = getValuesAppId();
            // All four values come from resources, so a missing resource makes create throw
            // instead of returning a partial configuration.
            configuration.mFontVersion = getValuesFontVersion();
            return configuration;
        }
    }
}
