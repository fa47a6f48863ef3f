/*
 * Stand-in for the support library's SearchViewCompat, which support-v4 dropped in 26 (the build uses 27.0.2):
 * makes a framework android.widget.SearchView and wires a query listener to it. Only what the app calls is here.
 */
package android.support.v4.widget;

import android.content.Context;
import android.view.View;
import android.widget.SearchView;

public final class SearchViewCompat {

    private SearchViewCompat() {
    }

    public static View newSearchView(Context context) {
        return new SearchView(context);
    }

    public static void setOnQueryTextListener(View searchView, final OnQueryTextListener listener) {
        // A view that is not a SearchView fails here with ClassCastException, whereas the support
        // library throws IllegalArgumentException.
        SearchView view = (SearchView) searchView;
        if (listener == null) {
            view.setOnQueryTextListener(null);
            return;
        }
        view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.onQueryTextSubmit(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.onQueryTextChange(newText);
            }
        });
    }

    /** Returns true when the listener has handled the event; false lets the SearchView do its default. */
    public abstract static class OnQueryTextListener {
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        public boolean onQueryTextChange(String newText) {
            return false;
        }
    }
}
