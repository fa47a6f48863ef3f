/*
 * Builds deep-link URLs in the type-code/id form that DeepLinkParams parses, and wraps a link in
 * an ACTION_VIEW intent. The Context overloads join a fixed base with the app's path_prefix string
 * resource. The apps overloads use the link stored on an apps record instead. Apart from where the
 * base comes from, both families produce the same code/id tail.
 */
package pl.wm.coreguide.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import pl.wm.coreguide.R;
import pl.wm.database.apps;

public class DeepLinkUtils {

    private DeepLinkUtils() {}

    public static String getTrailUrl(Context context, long trailId) {
        return getItemUrl(context, DeepLinkParams.Type.TRAIL.getType(), trailId);
    }

    public static String getObjectUrl(Context context, long objectId) {
        return getItemUrl(context, DeepLinkParams.Type.OBJECT.getType(), objectId);
    }

    public static String getQuestUrl(Context context, long questId) {
        return getItemUrl(context, DeepLinkParams.Type.QUEST.getType(), questId);
    }

    public static String getEventProgramUrl(Context context, long eventProgramId) {
        return getItemUrl(context, DeepLinkParams.Type.EVENT_PROGRAM.getType(), eventProgramId);
    }

    public static String getTrailUrl(apps app, long trailId) {
        return getItemUrl(app.getDeepLinkUrl(), DeepLinkParams.Type.TRAIL.getType(), trailId);
    }

    public static String getObjectUrl(apps app, long objectId) {
        return getItemUrl(app.getDeepLinkUrl(), DeepLinkParams.Type.OBJECT.getType(), objectId);
    }

    public static String getQuestUrl(apps app, long questId) {
        return getItemUrl(app.getDeepLinkUrl(), DeepLinkParams.Type.QUEST.getType(), questId);
    }

    public static String getEventProgramUrl(apps app, long eventProgramId) {
        return getItemUrl(app.getDeepLinkUrl(), DeepLinkParams.Type.EVENT_PROGRAM.getType(), eventProgramId);
    }

    public static String getAppUrl(Context context) {
        String url = "https://guide.example";
        return url + context.getString(R.string.path_prefix);
    }

    /**
     * No slash is inserted between path_prefix and the type code, so the prefix resource itself
     * has to supply that separator. For example, a prefix of "/app/" with trail 5 yields the base
     * followed by "/app/t/5".
     */
    private static String getItemUrl(Context context, String intentPath, long itemId) {
        String url = "https://guide.example";
        return url + context.getString(R.string.path_prefix) + intentPath + "/" + itemId;
    }

    /**
     * Unlike the private overload, this one inserts the slash itself. For example, link L, code
     * "q" and id 7 give L/q/7.
     */
    public static String getItemUrl(String link, String intentPath, long itemId) {
        return link + "/" + intentPath + "/" + itemId;
    }

    /**
     * Uri.parse does not validate its input, so a malformed link only surfaces when the intent is
     * started.
     */
    public static Intent getIntent(String linkUrl) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
    }

}
