/*
 * Has no layout of its own: onCreate launches the system picker, and onActivityResult turns its
 * answer into paths and finishes. onCreate fixes the limit on how many images come back from the
 * mode and count extras, and the limit is applied while the picked uris are read in the picker's
 * order. Uris come from ClipData when there is one, otherwise from the single data uri. A file uri
 * gives its own path, and any other uri is copied to a numbered file in the cache directory. A uri
 * that fails is skipped, and if no path is left the result is RESULT_CANCELED.
 */
package pl.wm.coreguide.libraries.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick images from the device's gallery (ACTION_GET_CONTENT, or ACTION_PICK where nothing
 * answers that) and returns their file paths in EXTRA_RESULT. Images given as content are copied into
 * the app's cache, so each path is a readable file.
 */
public class MultiImageSelectorActivity extends Activity {

    /** Most images to return (int). */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** MODE_SINGLE or MODE_MULTI (int). */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /** The paths of the picked images (ArrayList of String). */
    public static final String EXTRA_RESULT = "select_result";

    /**
     * Single mode caps the result at one image, whatever EXTRA_SELECT_COUNT says.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_IMAGE = 1;

    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The mode defaults to multi and the count to Integer.MAX_VALUE, so with no extras every
        // picked image comes back. With a count of 0, the loop stops before the first uri and the
        // result is canceled. A negative count never equals the size, so it sets no limit.
        mMaxCount = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE ? 1
                : getIntent().getIntExtra(EXTRA_SELECT_COUNT, Integer.MAX_VALUE);

        // On recreation the picker is already open, so it is not launched again, and its answer
        // still arrives in onActivityResult.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple choice is asked for only when more than one image may be returned. A picker
            // may return more anyway, so onActivityResult enforces the limit again.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount > 1);
            try {
                startActivityForResult(intent, REQUEST_IMAGE);
            } catch (ActivityNotFoundException e) {
                try {
                    // This fallback picks from external images and does not ask for multiple
                    // choice.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            REQUEST_IMAGE);
                } catch (ActivityNotFoundException noGallery) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE) {
            return;
        }

        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            for (Uri uri : getUris(data)) {
                // Checked before each uri, so uris past the limit are neither copied nor returned.
                // Uris that toPath fails on do not count toward the limit.
                if (paths.size() == mMaxCount) {
                    break;
                }
                // The index is the number of paths so far, so copies are named selected_image_0,
                // selected_image_1 and so on, and they overwrite same-named files left by an
                // earlier pick.
                String path = toPath(uri, paths.size());
                if (path != null) {
                    paths.add(path);
                }
            }
        }

        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        }
        finish();
    }

    private static List<Uri> getUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** The file of a file uri; a copy in the cache of any other. */
    private String toPath(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only uris that are not file uris reach this point, and their bytes go to this file in
        // the app's cache directory.
        File file = new File(getCacheDir(), "selected_image_" + index);
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // A null stream gives no path, and the caller skips this uri.
            if (in == null) {
                return null;
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // The finally closes the streams whether or not the copy finishes. An IOException
                // from the copy makes this uri return null.
                in.close();
                if (out != null) {
                    out.close();
                }
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
