/*
 * Full program screen whose rows come from a toolbar category filter over events. The filter is
 * built in onCreate with this fragment as its listener. When it has categories, the selected
 * category supplies the title, subtitle and first rows, and picking another category in the filter
 * dialog replaces all three. A one-time tooltip points to the filter menu; tapping it, opening the
 * filter or pressing back dismisses it. Heart taps update the store through the base class, then
 * the glyph is flipped in place.
 */
package pl.wm.coreguide.modules.events.program.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.data.StaticPreferences;
import pl.wm.coreguide.modules.events.program.list.filter.ToolbarFilterFactory;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.filter.ToolbarFilter;
import pl.wm.coreguide.utils.filter.ToolbarFilterChangeListener;
import pl.wm.database.events;
import pl.wm.database.events_program;

public class ProgramListFragment extends ProgramListBaseFragment implements ToolbarFilterChangeListener<events_program> {

    /**
     * Preference key recording that the filter tooltip has already been shown.
     */
    private static final String KEY_TOOLTIP_SHOWN = TAG + ".KEY_TOOLTIP_SHOWN";
    protected ToolbarFilter<events, events_program> mProgramFilter;

    protected LinearLayout mTooltipLayout;

    public static ProgramListFragment newInstance(String title, String subtitle) {
        ProgramListFragment result = new ProgramListFragment();
        Bundle bundle = new Bundle(2);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the base class reads the arguments first and the category
        // values below override them.
        mProgramFilter = getProgramFilter();
        if(!mProgramFilter.getCategoryList().isEmpty()) {
            mTitle = mProgramFilter.getSelectedCategory().getName();
            mSubtitle = mProgramFilter.getSelectedCategory().getDateString();
        }
        setHasOptionsMenu(true);
    }

    @Override
    protected ProgramAdapter createProgramAdapter() {
        return new ProgramAdapter(getContext(), this, false);
    }

    @NonNull
    protected ToolbarFilter<events, events_program> getProgramFilter() {
        // The menu icon colour resource depends on whether the toolbar is transparent.
        return ToolbarFilterFactory.createProgramFilter(
                getContext(), CoreUtils.getToolbarMenuColorRes(isToolbarTransparent()), this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_wm_program;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any existing items so the filter's entries are not added twice.
        menu.clear();
        mProgramFilter.addMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == mProgramFilter.getFilterItemId()) {
            // Opening the filter also hides a visible tooltip.
            if (mTooltipLayout.getVisibility() == View.VISIBLE) {
                mTooltipLayout.setVisibility(View.GONE);
            }
            mProgramFilter.launchFilterDialog();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void bind(View view) {
        super.bind(view);

        mTooltipLayout = (LinearLayout) view.findViewById(R.id.tooltip_layout);

        mTooltipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTooltipClick();
            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        if(!mProgramFilter.getCategoryList().isEmpty()) {
            setProgram(mProgramFilter.getSelectedOutputList());
        } else {
            // With no categories the adapter stays empty, so this only shows the placeholder.
            refreshPlaceholder();
        }

        checkForTooltip();
    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();

        // Rebinding re-reads favourite state from the store, so hearts changed on another screen
        // show correctly.
        mProgramAdapter.notifyDataSetChanged();
    }

    private void checkForTooltip() {
        if (mProgramFilter.canShowFilterMenu()) {
            StaticPreferences.init(getContext());
            // The flag is saved as soon as the tooltip is shown, so it appears at most once, even
            // if it is never tapped.
            if (!StaticPreferences.getBoolean(KEY_TOOLTIP_SHOWN, false)) {
                mTooltipLayout.setVisibility(View.VISIBLE);
                StaticPreferences.putBoolean(KEY_TOOLTIP_SHOWN, true);
            }
        }
    }

    protected void onTooltipClick() {
        if (mTooltipLayout.getVisibility() == View.VISIBLE) {
            mTooltipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only to hide a visible tooltip; otherwise returning false lets normal
        // back handling run.
        boolean handled = false;
        if(mTooltipLayout.getVisibility() == View.VISIBLE) {
            mTooltipLayout.setVisibility(View.GONE);
            handled = true;
        }

        return handled;
    }

    @Override
    public void onFavoriteClicked(View view, events_program eventProgram) {
        super.onFavoriteClicked(view, eventProgram);

        // super.onFavoriteClicked leaves the glyph unchanged, so this reads the same state from
        // before the tap: a filled heart becomes empty and an empty one becomes filled, without
        // rebinding the row.
        TextView clickedTextView = (TextView) view;
        boolean isFavourite = clickedTextView.getText().toString().equals(
                getString(R.string.icon_heart_filled));

        clickedTextView.setText(getString(
                isFavourite ? R.string.icon_heart_empty : R.string.icon_heart_filled));
    }

    @Override
    public void onFilterSearchQueryChanged(String query) { }

    @Override
    public void onFilterCategorySelected(String label, List<events_program> outputList) {
        // The new category's name and dates replace the title and subtitle before the toolbar is
        // redrawn and the rows are swapped.
        mTitle = mProgramFilter.getSelectedCategory().getName();
        mSubtitle = mProgramFilter.getSelectedCategory().getDateString();
        setToolbarTitle();
        setProgram(outputList);
    }
}
