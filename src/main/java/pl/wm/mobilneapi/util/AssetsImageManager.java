/*
 * Unpacks a bundled image archive into the image loader's disk cache when the configured database
 * version is newer than the one stored in preferences. init checks the version and that the asset
 * exists, then starts a background task. That task first copies the archive from assets to the
 * app's data directory, then opens that copy as a zip and saves each entry into the disk cache
 * under its URL-decoded name. A static flag makes a task that starts while another copy is running
 * return without doing any work.
 */
package pl.wm.mobilneapi.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pl.wm.mobilneapi.Configuration;

public class AssetsImageManager {

    private static final String FILENAME = "pictures.zip";

    public static void init(Context context, Configuration configuration) {
        // Example: a configured version of 5 against a stored 3 (or -1 when none is stored) gives
        // 5 > 3, so copying starts if the asset opens; equal versions skip it.
        if (Versions.isNewestVersionInAssets(configuration.getDatabaseVersion(), configuration.getDatabaseName()) && hasAssetsFile(context)) {
            copyAssetsFile(context);
        }
    }

    private static boolean hasAssetsFile(Context context) {
        try {
            // Only tests that the asset can be opened; the stream is not read.
            context.getResources().getAssets().open(FILENAME);
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    //////////////////////////////////////

    public static void copyAssetsFile(final Context context) {
        // Returns at once; the copy runs on an AsyncTask, so the cache is filled later.
        new CopyTask(context).execute();
    }

    private static class CopyTask extends AsyncTask<Void, Void, Void> {
        /**
         * Shared by all task instances; while it is true, a newly run task skips both copy steps.
         */
        private static boolean isCopying = false;
        private Context context;
        private DiskCache diskCache;

        public CopyTask(Context context) {
            this.context = context;
            // The disk cache is taken from the image loader when the task is created, on the
            // calling thread.
            this.diskCache = ImageLoader.getInstance().getDiskCache();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (!isCopying) {
                isCopying = true;

                // Order matters: copyZipAssets opens the file that copyZipFile writes at the same
                // path.
                copyZipFile(context);
                copyZipAssets(context, diskCache);

                isCopying = false;
            }
            return null;
        }

        /**
         * Funkcja kopiuje plik z assets do systemowego folderu aplikacji.
         */
        public static void copyZipFile(Context context) {
            try {

                InputStream myInput = context.getAssets().open(FILENAME);
                String outFileName = getPath(context) + File.separator + FILENAME;
                OutputStream myOutput = new FileOutputStream(outFileName);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                    myOutput.flush();
                }
                myInput.close();
                myOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //////////////////////////////////////////////////////

        /**
         * Funkcja zwraca scieżke dostępu do folderu aplikacji.
         */
        public static String getPath(Context context) {
            String dataPath;
            // From API 17 the path comes from the application info; older versions build it from
            // the package name. Either way it ends with a slash.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                dataPath = context.getApplicationInfo().dataDir + "/";
            else
                dataPath = "/data/data/" + context.getPackageName() + "/";

            return dataPath;
        }

        //////////////////////////////////////////////////////

        /**
         * Funkcja służy do kopiowania plików z archiwum zip do pamięci telefonu.
         */
        private static void copyZipAssets(Context context, DiskCache diskCache) {
            ZipFile zipFile = null;
            Enumeration<? extends ZipEntry> zipFileEntries = null;

            try {
                zipFile = new ZipFile(getPath(context) + File.separator + FILENAME);
                zipFileEntries = zipFile.entries();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If the archive cannot be opened there is nothing to extract, and the method returns
            // quietly.
            if (zipFileEntries == null)
                return;

            while (zipFileEntries.hasMoreElements()) {

                ZipEntry entry = zipFileEntries.nextElement();

                InputStream inputStream = null;
                OutputStream outputStream = null;

                // An I/O error on one entry is ignored, so the remaining entries are still copied.
                try {
                    inputStream = zipFile.getInputStream(entry);
                    // Entry names are URL-decoded as UTF-8 to form the cache key, e.g.
                    // img%20one.png becomes img one.png.
                    String filepath = URLDecoder.decode(entry.getName(), "UTF-8");
                    copyFile(inputStream, diskCache, filepath);

                } catch (IOException e) {
                } finally {
                    if (inputStream != null)
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    if (outputStream != null)
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                        }
                }
            }
        }

        ///////////////////////////////////////////

        private static void copyFile(InputStream is, DiskCache diskCache, String name) throws IOException {
            diskCache.save(name, is, new IoUtils.CopyListener() {
                @Override
                public boolean onBytesCopied(int current, int total) {
                    // Returning true tells the cache to keep copying, so each entry is written in
                    // full.
                    return true;
                }
            });
        }
    }
}
