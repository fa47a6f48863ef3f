package pl.wm.mobilneapi.ui.helpers;

import android.content.Context;

/**
 * A whole HTML page for a WebView from a content fragment and the app's CSS.
 */
public class MWebHelper {

    /** Fits images and embedded players to the screen's width. */
    private static final String BASE_STYLE = "img,iframe,video{max-width:100%;} img{height:auto;}";

    private final String mHtml;

    private MWebHelper(String html) {
        mHtml = html;
    }

    public String getHtml() {
        return mHtml;
    }

    public static class Builder {

        private String mContent = "";
        private String mStyle = "";

        public Builder(Context context) {
            // the page needs nothing from the context
        }

        public Builder addContent(String content) {
            // Replaces, rather than appends to, earlier content. Null means none.
            mContent = content == null ? "" : content;
            return this;
        }

        public Builder addStyle(String style) {
            mStyle = style == null ? "" : style;
            return this;
        }

        public MWebHelper build() {
            // BASE_STYLE comes first, so rules from addStyle, read later, win over it. The content
            // goes into the body as given, unescaped.
            return new MWebHelper("<!DOCTYPE html><html><head>"
                    + "<meta charset=\"UTF-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                    + "<style>" + BASE_STYLE + mStyle + "</style>"
                    + "</head><body>" + mContent + "</body></html>");
        }
    }
}
