/*
 * Launches external activities for web pages, custom tabs, calendar entries, dialing, navigation,
 * Street View and email. Each method builds one implicit intent and reports through its boolean
 * whether startActivity succeeded. ActivityNotFoundException is caught and turned into false, so a
 * missing handler never propagates out. Most methods also return false for a null argument without
 * starting anything. openCustomTabURL falls back to openURL, and the LatLng overload of
 * openStreetView delegates to the String one.
 */
package pl.wm.coreguide.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;

import com.google.android.gms.maps.model.LatLng;

import pl.wm.coreguide.R;

public class IntentUtils {
    private IntentUtils() {
    }

    /**
     * Returns true only once the activity has been started. A null url or the absence of any
     * handler gives false.
     */
    public static boolean openURL(Context context, String url) {
        boolean success = false;

        if (url != null) {
            try {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(urlIntent);
                success = true;
            } catch (ActivityNotFoundException e) {
            }
        }

        return success;
    }

    public static boolean openCustomTabURL(Activity activity, String url) {
        boolean success = false;

        // The builder takes the toolbar color and the fade animations from resources, so their
        // look is controlled there.
        if ((activity != null) && (url != null)) {
            final CustomTabsIntent tabIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(activity, R.color.toolbar_color))
                    .setStartAnimations(activity, R.anim.faster_fade_in, R.anim.faster_fade_out)
                    .setExitAnimations(activity, R.anim.faster_fade_in, R.anim.faster_fade_out)
                    .build();

            try {
                tabIntent.launchUrl(activity, Uri.parse(url));
                success = true;
            } catch (ActivityNotFoundException e) {
                // When no custom-tab handler exists, the plain ACTION_VIEW path is tried and its
                // result is returned instead.
                success = openURL(activity, url);
            }
        }

        return success;
    }

    /**
     * The begin and end extras are read by the calendar as epoch milliseconds. ACTION_EDIT opens
     * the event editor prefilled rather than saving anything. ALL_DAY is set to true on every
     * call.
     */
    public static boolean openCalendar(Context context, long startDate, long endDate, String title, String location, Spanned description) {
        boolean success = false;

        Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
        calendarIntent.setType("vnd.android.cursor.item/event");
        calendarIntent.putExtra(CalendarContract.Events.TITLE, title);
        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate);
        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate);
        calendarIntent.putExtra(CalendarContract.Events.ALL_DAY, true);

        // Location and description are added only when non-null, so otherwise the editor leaves
        // those fields blank.
        if (location != null) {
            calendarIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        }

        if (description != null) {
            calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, description);
        }

        try {
            context.startActivity(calendarIntent);
            success = true;
        } catch (ActivityNotFoundException e) {
        }

        return success;
    }

    public static boolean openDial(Context context, String number) {
        boolean success = false;

        if (number != null) {
            // ACTION_DIAL only fills in the dialer and does not place the call.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            try {
                context.startActivity(dialIntent);
                success = true;
            } catch (ActivityNotFoundException e) {
            }
        }

        return success;
    }

    public static boolean openNavigation(Context context, LatLng position) {
        boolean success = false;

        if (position != null) {
            // The URI joins latitude and longitude with a comma, e.g.
            // google.navigation:q=52.1,21.0, which asks a handler of that scheme to start
            // navigation.
            Intent navigationIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("google.navigation:q=" + position.latitude + "," + position.longitude)
            );
            // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context.
            navigationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                context.startActivity(navigationIntent);
                success = true;
            } catch (ActivityNotFoundException e) {
            }
        }

        return success;
    }

    public static boolean openNavigation(Context context, String placeName) {
        boolean success = false;

        if (placeName != null) {
            // The place name is URI-encoded into a geo query centred on 0,0, so spaces and commas
            // in names survive. setPackage limits the handler to one maps package; if it is absent
            // the method returns false with no fallback.
            Uri location = Uri.parse("geo:0,0?q=" + Uri.encode(placeName));
            Intent navigationIntent = new Intent(Intent.ACTION_VIEW, location);
            navigationIntent.setPackage("com.google.android.apps.maps");

            try {
                context.startActivity(navigationIntent);
                success = true;
            } catch (ActivityNotFoundException e) {
            }
        }

        return success;
    }

    public static boolean openStreetView(Context context, LatLng position) {
        // A null position returns false before any formatting. Otherwise the position becomes
        // cbll=lat,lng.
        return position != null && openStreetView(context,
                String.format("cbll=%s,%s", position.latitude, position.longitude));
    }

    public static boolean openStreetView(Context context, String data) {
        boolean success = false;

        // data is appended verbatim after google.streetview:, so callers must supply the whole
        // parameter string.
        if (data != null) {
            Uri loc = Uri.parse(String.format("google.streetview:%s", data));
            Intent intent = new Intent(Intent.ACTION_VIEW, loc);
            intent.setPackage("com.google.android.apps.maps");

            try {
                context.startActivity(intent);
                success = true;
            } catch (ActivityNotFoundException e) {
            }
        }

        return success;
    }

    public static boolean openEmail(Context context, String to) {
        boolean success = false;

        if (to != null) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // message/rfc822 steers the chooser toward mail apps. EXTRA_EMAIL expects a String
            // array, hence the one-element array.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            try {
                // Wrapping the intent in createChooser always shows the app picker instead of
                // using a default app.
                context.startActivity(Intent.createChooser(emailIntent, ""));
                success = true;
            } catch (ActivityNotFoundException e) {
            }
        }

        return success;
    }

    /**
     * Unlike openEmail, no recipient is set, while the subject and body are prefilled. The uri is
     * attached as EXTRA_STREAM only when given.
     */
    public static boolean openEmailShare(Context context, String title, String body, @Nullable Uri uri, String chooserTitle) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("application/image");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        if (uri != null) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        boolean success = false;
        try {
            context.startActivity(Intent.createChooser(emailIntent, chooserTitle));
            success = true;
        } catch (ActivityNotFoundException e) {
        }

        return success;
    }

}
