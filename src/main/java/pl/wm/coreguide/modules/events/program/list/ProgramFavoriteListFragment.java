/*
 * Lists only the user's favourite program entries and reloads them from EventsUtils when views are
 * set up and whenever the screen comes back into view. A heart tap toggles the entry's stored flag
 * through the base class, which also reschedules alarms. The row is then dropped at once.
 */
package pl.wm.coreguide.modules.events.program.list;

import android.os.Bundle;
import android.view.View;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.events.EventsUtils;
import pl.wm.database.events_program;

public class ProgramFavoriteListFragment extends ProgramListBaseFragment {

    public static ProgramFavoriteListFragment newInstance(String title, String subtitle) {
        ProgramFavoriteListFragment result = new ProgramFavoriteListFragment();
        Bundle bundle = new Bundle(2);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected ProgramAdapter createProgramAdapter() {
        // true marks the adapter as favourites-only, which changes the argument used when
        // formatting row times.
        return new ProgramAdapter(getContext(), this, true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_wm_program_favourite;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        setProgram(EventsUtils.getFavouriteProgram());
    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();

        setProgram(EventsUtils.getFavouriteProgram());
    }

    @Override
    public void onFavoriteClicked(View view, events_program eventProgram) {
        super.onFavoriteClicked(view, eventProgram);

        mProgramAdapter.remove(eventProgram);
        // Shows the placeholder once the last favourite has been removed.
        refreshPlaceholder();
    }
}
