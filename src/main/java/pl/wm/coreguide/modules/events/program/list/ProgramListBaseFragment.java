/*
 * Shared skeleton for the program list screens. onCreate reads the title and subtitle from the
 * arguments and asks the subclass for its adapter. onCreateView inflates the subclass layout and
 * calls bind before setupViews, because setupViews uses the views that bind found. Subclasses
 * supply rows through setProgram, which also shows or hides the empty-list placeholder. Item taps
 * open the details screen; heart taps flip the stored favourite flag and rebuild all alarms.
 */
package pl.wm.coreguide.modules.events.program.list;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.GridDividerDecoration;
import pl.wm.coreguide.modules.events.program.ProgramDetailsFragment;
import pl.wm.coreguide.modules.events.program.alarm.ProgramAlarmManager;
import pl.wm.database.events_program;
import pl.wm.mobilneapi.UserDatabaseObjects;

public abstract class ProgramListBaseFragment extends DrawerBaseFragment implements ProgramClickListener {

    /**
     * TITLE and SUBTITLE are the argument keys used by the subclasses' newInstance methods.
     */
    public static final String TAG = "ProgramListFragment";
    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";

    protected ProgramAdapter mProgramAdapter;

    protected RecyclerView mProgramRecyclerView;
    protected TextView mNoProgramTextView;

    protected String mTitle;
    protected String mSubtitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
        }

        // The adapter is created before any view exists, so setupViews can attach it.
        mProgramAdapter = createProgramAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        bind(view);
        setupViews();
        return view;
    }

    protected abstract ProgramAdapter createProgramAdapter();

    @LayoutRes
    protected abstract int getLayoutRes();

    protected void bind(View view) {
        mProgramRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mNoProgramTextView = (TextView) view.findViewById(R.id.placeholder);
    }

    protected void setupViews() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        mProgramRecyclerView.setHasFixedSize(true);
        mProgramRecyclerView.setLayoutManager(layoutManager);
        mProgramRecyclerView.addItemDecoration(getDividerDecoration());
        mProgramRecyclerView.setAdapter(mProgramAdapter);
    }

    protected void setProgram(List<events_program> programList) {
        mProgramAdapter.setData(programList);
        refreshPlaceholder();
    }

    protected void refreshPlaceholder() {
        // The placeholder is visible only when the adapter has no rows, e.g. after the last
        // favourite is removed.
        mNoProgramTextView.setVisibility(mProgramAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }


    protected RecyclerView.ItemDecoration getDividerDecoration() {
        return new GridDividerDecoration(getDecoratorDrawable(), 1);
    }

    private Drawable getDecoratorDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.program_recycler_spacing);
    }

    @Override
    public void onItemClicked(events_program eventProgram) {
        // Passes the parent event's name, the entry name and the entry id; getEvents must not
        // return null here.
        attachFragment(ProgramDetailsFragment.newInstance(
                eventProgram.getEvents().getName(), eventProgram.getName(), eventProgram.getId()),
                "ProgramDetailsFragment", false);
    }

    @Override
    public void onFavoriteClicked(View view, events_program eventProgram) {
        // The view is the heart TextView from the adapter row, and its current glyph decides the
        // toggle: a filled heart stores false, an empty one stores true.
        TextView clickedTextView = (TextView) view;
        boolean isFavourite = clickedTextView.getText().toString().equals(
                getString(R.string.icon_heart_filled));

        UserDatabaseObjects.setFavourite(
                !isFavourite, "events_program",
                eventProgram.getId());
        // All alarms are rebuilt after each toggle, so a new favourite gets its alarm and a
        // removed one loses it.
        ProgramAlarmManager.get().reschedule(getContext());
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }
}
