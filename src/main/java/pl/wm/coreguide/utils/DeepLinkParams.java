/*
 * Parses a deep-link path of the form type code, slash, numeric id into a Type and an item id.
 * When either part is unrecognised it falls back to INVALID and -1. Callers create it through
 * from() and check isValid() before they use getType() or getItemId(). DeepLinkUtils builds its
 * links from the same type codes, so the two stay in step.
 */
package pl.wm.coreguide.utils;

import android.util.Log;

public class DeepLinkParams {

    private static final String TAG = "DeepLinkParams";

    public enum Type {

        INVALID(null),
        OBJECT("o"),
        TRAIL("t"),
        QUEST("q"),
        EVENT_PROGRAM("ep");

        private String mType;

        Type(String type) {
            mType = type;
        }

        /**
         * Matching ignores case, so "EP" and "ep" both give EVENT_PROGRAM. INVALID holds null, and
         * equalsIgnoreCase(null) is false, so an unknown code falls through to INVALID.
         */
        public static Type getType(String type) {
            for (Type enumType: values()) {
                if (type.equalsIgnoreCase(enumType.mType)) {
                    return enumType;
                }
            }

            return INVALID;
        }

        public String getType() {
            return mType;
        }
    }

    private Type type = Type.INVALID;
    private long itemId = -1;

    private DeepLinkParams(String intentPath) {
        // For "t/42" paths is ["t", "42"], giving TRAIL and 42. A leading slash, as in "/t/42",
        // makes paths[0] empty, so the type becomes INVALID.
        String[] paths = intentPath.split("/");
        String typeStr = paths[0];
        // a path without an id part (e.g. "o/") yields a single element
        String itemIdStr = paths.length > 1 ? paths[1] : "";

        type = Type.getType(typeStr);
        if ((type == Type.INVALID) || (itemIdStr.length() <= 0)) {
            itemId = -1;
        } else {
            try {
                itemId = Long.parseLong(itemIdStr);
            } catch (NumberFormatException e) {
                itemId = -1;
            }
        }

        Log.d(TAG, toString());
    }

    public static DeepLinkParams from(String intentPath) {
        return new DeepLinkParams(intentPath);
    }

    /**
     * Both parts must be set, so a known type with a non-numeric id such as "o/abc" still counts
     * as invalid.
     */
    public boolean isValid() {
        return ((type != Type.INVALID) && (itemId != -1));
    }

    public Type getType() {
        return type;
    }

    public long getItemId() {
        return itemId;
    }

    @Override
    public String toString() {
        return "DeepLinkParams: " + type + ", id: " + getItemId() + ", " + isValid();
    }
}
