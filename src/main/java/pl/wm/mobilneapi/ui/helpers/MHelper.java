/*
 * Static helpers for text checks, colour parsing, MD5 hex digests, avatar urls, opening links and
 * action bar titles. Each method stands alone and keeps no state.
 */
package pl.wm.mobilneapi.ui.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Patterns;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import pl.wm.coreguide.utils.spans.TypefaceSpan;
import pl.wm.mobilneapi.data.DataHelpers;

public final class MHelper {

    private MHelper() {
    }

    public static boolean isStringEmpty(String text) {
        // Text made only of whitespace, such as "  ", counts as empty.
        return text == null || text.trim().isEmpty();
    }

    /** The text, or null where it holds nothing. */
    public static String nullStringIfEmpty(String text) {
        return isStringEmpty(text) ? null : text;
    }

    public static boolean isValidEmail(String email) {
        return !isStringEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isUrlValid(String url) {
        return !isStringEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /** A colour given by name ("red") or in hex ("#ff0000", "ff0000"); black when unknown. */
    public static int getColorFromColorName(String color) {
        if (isStringEmpty(color)) return Color.BLACK;
        String name = color.trim();
        try {
            // Tries the text as given, then with '#' added. "ff0000" fails the first time and
            // parses as red the second; "nocolor" fails both and gives black.
            return Color.parseColor(name);
        } catch (IllegalArgumentException e) {
            try {
                return Color.parseColor("#" + name);
            } catch (IllegalArgumentException e2) {
                return Color.BLACK;
            }
        }
    }

    public static String stringToMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking drops each byte's sign so that "%02x" prints exactly two hex digits,
                // e.g. byte -1 becomes "ff"; the result has 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // An empty string marks a failed digest; a null text throws instead.
            return "";
        }
    }

    /** The avatar that the user sent to the server. */
    public static String getUserImageUrl(long userId) {
        return DataHelpers.imageUrl("avatars/" + userId + ".jpg");
    }

    public static void openURL(Activity activity, String url) {
        // Empty or whitespace-only urls are ignored without any message.
        if (isStringEmpty(url)) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            pl.wm.mobilneapi.util.Log.e("No activity for " + url);
        }
    }

    /** The title set in the given font (a file in assets/fonts, see FontFactory), for an action bar. */
    public static CharSequence actionBarText(Activity activity, String title, String fontName) {
        SpannableString text = new SpannableString(title == null ? "" : title);
        // The span covers the whole title; a null title gives an empty text.
        text.setSpan(new TypefaceSpan(activity, fontName), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
