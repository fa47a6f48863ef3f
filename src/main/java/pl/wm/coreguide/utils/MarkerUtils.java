/*
 * Produces map marker icons and MarkerOptions for objects, trail points and quest points. Object
 * icons come from the category's drawable resource and are cached by resource name. Trail icons
 * are numbered bitmaps drawn on a colored base at call time. Quest icons depend on the active flag
 * and on answer results. Each getMarkerObjects takes its base options from MObjects.getMarker and
 * only sets the icon. The object cache is static and shared, and clear() discards every entry.
 */
package pl.wm.coreguide.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.LruCache;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import pl.wm.coreguide.R;
import pl.wm.database.objects;
import pl.wm.database.objects_category;
import pl.wm.database.quests_points;
import pl.wm.database.trails_points;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.ui.helpers.MHelper;

public class MarkerUtils {

    private MarkerUtils() {}


    public static class Objects {

        /**
         * The cache holds at most 40 descriptors, keyed by names such as marker_big_ followed by
         * the icon stem. Beyond that, the least recently used entry is dropped.
         */
        private static final int CACHE_COUNT = 40;
        private static LruCache<String, BitmapDescriptor> markers = new LruCache<String, BitmapDescriptor>(CACHE_COUNT) {
            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        };

        public static void clear() {
            markers.evictAll();
        }

        /**
         * The key comes from getFilename, and the resource is decoded only on a miss. The result
         * is stored, so later calls for the same category and size reuse the descriptor.
         */
        public static BitmapDescriptor getIcon(Context context, objects object, boolean big) {
            String markerName = getFilename(object.getObjects_category(), big);
            BitmapDescriptor descriptor = markers.get(markerName) != null ? markers.get(markerName) :
                    BitmapDescriptorFactory.fromResource(getDrawable(context, object.getObjects_category(), big));

            if (markers.get(markerName) == null) {
                markers.put(markerName, descriptor);
            }

            return descriptor;
        }

        /**
         * Performs the same cache lookup as getIcon but applies the result to the options from
         * MObjects.getMarker.
         */
        public static MarkerOptions getMarkerObjects(Context context, objects obj, boolean big) {
            MarkerOptions markerOptions = MObjects.getMarker(obj);
            String markerName = getFilename(obj.getObjects_category(), big);

            if (markers.get(markerName) != null) {
                markerOptions.icon(markers.get(markerName));
            } else {
                int id = getDrawable(context, obj.getObjects_category(), big);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(id);

                if (markers.get(markerName) == null) {
                    markers.put(markerName, descriptor);
                }

                markerOptions.icon(descriptor);
            }

            return markerOptions;
        }

        public static int getDrawable(Context context, objects_category category, boolean selected) {
            return getDrawable(context, "marker_", category, selected);
        }

        /**
         * The resource name is the prefix, then "big_" when selected, then the icon stem. For
         * example, prefix marker_, selected true and icon shop.png give marker_big_shop. The
         * method returns 0 if nothing matches.
         */
        public static int getDrawable(Context context, String prefix, objects_category category, boolean selected) {
            int id = 0;
            Resources resources = context.getResources();

            // walk up the category tree until a category with an existing icon drawable is found
            while (category != null) {
                boolean categoryWithIcon = ((category != null) && (category.getIcon() != null));
                if (categoryWithIcon) {
                    String icon = category.getIcon();
                    // Only the text before the first dot is kept, which drops the file extension
                    // from the stored icon name.
                    icon = icon.split("\\.")[0];

                    String name = prefix + (selected ? "big_" : "") + icon;
                    id = resources.getIdentifier(name, "drawable", context.getPackageName());
                }

                // The walk moves to the parent before the found check. So a found id stops it,
                // while a category whose drawable is missing passes on to its parent.
                category = category.getObjects_category();
                if (id != 0) {
                    break;
                }
            }

            // This fallback applies when no category in the chain yields a drawable, including a
            // null category. getIdentifier returns 0 if even the 00 drawable is absent.
            if (id == 0) {
                String name = prefix + (selected ? "big_" : "") + "00";
                id = resources.getIdentifier(name, "drawable", context.getPackageName());
            }

            return id;
        }

        /**
         * Builds the cache key from the nearest category with a non-null icon, using the same name
         * that getDrawable tries first for that category.
         */
        private static String getFilename(objects_category category, boolean selected) {
            String filename;
            while (category != null && category.getIcon() == null) { // the icon comes from the parents, as in getDrawable
                category = category.getObjects_category();
            }
            boolean categoryWithIcon = ((category != null) && (category.getIcon() != null));
            if (categoryWithIcon) {
                String icon = category.getIcon();
                icon = icon.split("\\.")[0];
                filename = "marker_" + (selected ? "big_" : "") + icon;
            } else {
                filename = "marker_" + (selected ? "big_" : "") + "00";
            }

            return filename;
        }
    }

    public static class TrailsPoints {

        public static MarkerOptions getMarkerObjects(Context context, trails_points point, int objectLp, String trailColor, boolean selected) {
            MarkerOptions markerOptions = MObjects.getMarker(point);
            markerOptions.icon(getIcon(context, objectLp, trailColor, selected));

            return markerOptions;
        }

        public static BitmapDescriptor getIcon(Context context, int objectLp, String trailColor, boolean selected) {
            return BitmapDescriptorFactory.fromBitmap(getBitmap(context, objectLp, trailColor, selected));
        }

        /**
         * A new bitmap is created on every call. It draws the number centred horizontally in bold
         * white, with the text size at 45% of the height and the baseline at two thirds. For
         * example, a 60 px marker gets 27 px text with its baseline at y 40.
         */
        public static Bitmap getBitmap(Context context, int objectLp, String trailColor, boolean selected) {
            Bitmap markerBitmap = BitmapFactory.decodeResource(context.getResources(), getDrawableColorName(trailColor, selected));
            String lp = Integer.toString(objectLp);

            Paint textPaint = new Paint();
            textPaint.setTextSize(markerBitmap.getHeight() * 0.45f);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);

            Bitmap bitmap = Bitmap.createBitmap(markerBitmap.getWidth(), markerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(markerBitmap, 0, 0, null);
            canvas.drawText(lp, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() * 2 / 3, textPaint);

            return bitmap;
        }

        /**
         * The selected flag overrides the color. An empty color, as judged by
         * MHelper.isStringEmpty, falls back to red. Any name other than red, blue or green,
         * compared ignoring case, also gives red.
         */
        public static int getDrawableColorName(String trailColor, boolean selected) {
            int id;

            if (selected) {
                id = R.drawable.marker_trail_yellow;
            } else if (MHelper.isStringEmpty(trailColor)) {
                id = R.drawable.marker_trail_red;
            } else {
                switch (trailColor.toLowerCase()) {
                    case "red": id = R.drawable.marker_trail_red;
                                break;
                    case "blue": id = R.drawable.marker_trail_blue;
                                 break;
                    case "green": id = R.drawable.marker_trail_green;
                                  break;
                    default: id = R.drawable.marker_trail_red;
                                  break;
                }
            }

            return id;
        }
    }

    public static class Quests {

        /**
         * Unlike Objects, the resource is decoded on every call because there is no cache.
         */
        public static BitmapDescriptor getIcon(quests_points point, boolean active) {
            int drawable = getDrawable(point, active);
            return BitmapDescriptorFactory.fromResource(drawable);
        }

        public static MarkerOptions getMarkerObjects(quests_points point, boolean active) {
            MarkerOptions markerOptions = MObjects.getMarker(point);
            int drawable = getDrawable(point, active);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(drawable));

            return markerOptions;
        }

        /**
         * Once every question of the point is answered, the result replaces the active or inactive
         * choice. A positive score gives the correct marker, and zero or below gives the wrong
         * one.
         */
        public static int getDrawable(quests_points point, boolean active) {
            int drawable = active ? R.drawable.quest_marker_active : R.drawable.quest_marker_inactive;

            if (UserDatabaseObjects.allAnswered(point)) {
                int score = UserDatabaseObjects.getScore(point);
                drawable = (score > 0) ? R.drawable.quest_marker_correct : R.drawable.quest_marker_wrong;
            }

            return drawable;
        }
    }
}
