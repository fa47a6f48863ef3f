/*
 * Contract for a fragment told when the database has been updated.
 */
package pl.wm.coreguide.interfaces;

public interface MainFragment {

    void onDatabaseUpdated();

}
