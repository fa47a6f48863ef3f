/*
 * Reports the server's database version and name and the font version and download URL; getDb and
 * getFont return null if those objects were never set.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

public class MDbVersion extends MBase {
    private DB db;
    private Font font;

    public DB getDb() {
        return db;
    }

    public Font getFont() {
        return font;
    }

    public class DB {
        private int version;
        private String update;
        private String name;

        public int getVersion() {
            return version;
        }

        public String getName() {
            return name;
        }
    }

    public class Font {
        private int version;
        private String url;

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
