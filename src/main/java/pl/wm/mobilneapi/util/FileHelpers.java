/*
 * Copies files between paths, optionally deleting the source, and checks that a file opens as a
 * SQLite database before moving it. Errors are caught and reported through the package's Log,
 * which prints only when enabled, so callers see only a boolean result. readAsset loads a text
 * asset into one string.
 */
package pl.wm.mobilneapi.util;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * FileHelpers obsługuje akcje na plikach
 */
public class FileHelpers {

    /**
     * moveFile przenosi plik z podanej ścieżki do nowej
     *
     * @param inputPath  ścieżka obecna
     * @param outputPath docelowa ścieżka
     * @return <b>TRUE</b> success, <b>FALSE</b> baza uszkodzona lub nieskopiowana.
     */
    public static boolean moveFile(final String inputPath, final String outputPath) {
        // A file that does not open read-only, or cannot list sqlite_master, is neither copied nor
        // deleted.
        if (!isDatabaseCorrect(inputPath))
            return false;

        return copyFile(inputPath, outputPath);
    }


    /**
     * copyFile kopiój plik z inputPath do outPhatrh. pliki są usuwane!
     *
     * @param inputPath  ścieżka
     * @param outputPath ściezka docelowa
     * @return <b>TRUE</b> gdy plik skopiowano
     */
    public static boolean copyFile(final String inputPath, final String outputPath) {
        // The two-argument form always deletes the source after a successful copy, so it behaves
        // as a move.
        return copyFile(inputPath, outputPath, true);
    }

    /**
     * Kopiuje plik
     */
    public static boolean copyFile(final String inputPath, final String outputPath, boolean deletePrevFile) {
        InputStream in = null;
        OutputStream out = null;

        try {
            File outputFile = new File(outputPath);
            if (!outputFile.exists()) {
                // The output is created if missing; FileOutputStream then overwrites any existing
                // contents from the start.
                outputFile.createNewFile();
            }

            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Streams are closed here and again in finally; closing an already closed stream has
            // no effect.
            in.close();
            out.flush();
            out.close();

            // The source is deleted only after the whole copy has finished, and true is returned
            // whatever delete reports.
            if (deletePrevFile)
                new File(inputPath).delete();
            return true;

        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
        // Reached only after an exception, so false means nothing was deleted, though the output
        // file may already exist or be partly written.
        return false;
    }

    /**
     * isDatabaseCorrect Sprawdza czy baza daynch jest uszkodzona
     *
     * @param inputPath Ścieżka pliku Db
     * @return TRUE OK, FALSE baza uszkodzona
     */
    private static boolean isDatabaseCorrect(final String inputPath) {
        String databasePath = inputPath;
        SQLiteDatabase sqliteDatabase;

        try {
            // Opening read-only leaves the file unchanged; an open failure counts as a damaged
            // database.
            sqliteDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            return false;
        }

        boolean databaseCorrect = true;

        if (sqliteDatabase != null) {
            try {
                // Reading the schema table makes SQLite read the file, so a file that opened but
                // is not readable as a database fails here.
                Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM sqlite_master", null);
                cursor.close();
            } catch (SQLiteException e) {
                databaseCorrect = false;
            }

            sqliteDatabase.close();
        }
        return sqliteDatabase != null && databaseCorrect;
    }

    /**
     * Wczytuje plik z asseta
     */
    public static String readAsset(AssetManager mgr, String path) {


        String contents = "";

        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = mgr.open(path);
            reader = new BufferedReader(new InputStreamReader(is));
            // The first line is taken as is and each later line is appended after a newline, so
            // line breaks are kept except a trailing one. For an empty asset readLine returns
            // null, so null is returned; if opening fails the result stays empty.
            contents = reader.readLine();
            String line = null;

            while ((line = reader.readLine()) != null) {
                contents += '\n' + line;

            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }

        return contents;

    }

}
