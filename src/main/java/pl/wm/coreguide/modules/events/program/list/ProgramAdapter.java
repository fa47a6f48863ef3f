/*
 * Shows program entries as RecyclerView rows and routes row taps and heart taps to a
 * ProgramClickListener. The adapter keeps its own list, which setData replaces as a whole and
 * remove shrinks; both then refresh every row. Each row's heart glyph is rebuilt from the user
 * database on every bind. The listening fragments read that glyph back to decide which way to
 * toggle, so the glyph text also serves as the row's favourite state.
 */
package pl.wm.coreguide.modules.events.program.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.misc.CoreViewHolder;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.database.events_program;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.UserDatabaseObjects;

public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ProgramViewHolder> {

    /**
     * Public and mutable; callers that change it directly must notify the adapter themselves.
     */
    public List<events_program> mProgramList;

    private ProgramClickListener mProgramClickListener;

    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * Used only in negated form, as the argument to getTimeFromTo when formatting row times.
     */
    private boolean mOnlyFavourites;
    /**
     * Read once from the event_alarm_enabled boolean resource; when it is false the heart is
     * hidden on every row.
     */
    private boolean mShowFavouriteButton;

    public ProgramAdapter(Context context, ProgramClickListener programClickListener, boolean onlyFavourites) {
        mProgramList = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mProgramClickListener = programClickListener;
        mOnlyFavourites = onlyFavourites;
        mShowFavouriteButton = mContext.getResources().getBoolean(R.bool.event_alarm_enabled);
    }

    public void setData(List<events_program> programList) {
        mProgramList.clear();
        // Copies the entries, so later changes to the caller's list do not reach the adapter.
        mProgramList.addAll(programList);
        notifyDataSetChanged();
    }

    public void remove(events_program element) {
        // Removes the first entry equal to element under events_program equality; an absent
        // element leaves the list unchanged but still refreshes the rows.
        mProgramList.remove(element);
        notifyDataSetChanged();
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_event_program, parent, false);
        return new ProgramViewHolder(view, mProgramClickListener);
    }

    @Override
    public void onBindViewHolder(ProgramViewHolder holder, int position) {
        holder.setItem(getItem(position));
    }

    public events_program getItem(int position) {
        return mProgramList.get(position);
    }

    @Override
    public int getItemCount() {
        return mProgramList.size();
    }

    protected class ProgramViewHolder extends CoreViewHolder<events_program> {

        private TextView mDateTextView;
        private TextView mFavoriteTextView;
        private TextView mNameTextView;
        private LinearLayout mLocationLayout;
        private TextView mLocationTextView;
        private TextView mDescriptionTextView;
        private LinearLayout mSpeakersLayout;
        private TextView mSpeakersTextView;

        protected ProgramClickListener mClickListener;

        public ProgramViewHolder(View itemView, ProgramClickListener clickListener) {
            super(itemView, clickListener);
            mClickListener = clickListener;
        }

        @Override
        protected void bind(View view) {
            mDateTextView = (TextView) view.findViewById(R.id.hours);
            mFavoriteTextView = (TextView) view.findViewById(R.id.favourite);
            mNameTextView = (TextView) view.findViewById(R.id.name);
            mLocationLayout = (LinearLayout) view.findViewById(R.id.place_layout);
            mLocationTextView = (TextView) view.findViewById(R.id.place);
            mDescriptionTextView = (TextView) view.findViewById(R.id.description);
            mSpeakersLayout = (LinearLayout) view.findViewById(R.id.people_layout);
            mSpeakersTextView = (TextView) view.findViewById(R.id.people);

            mFavoriteTextView.setOnClickListener(getFavoriteClickListener());
            // The holder itself handles taps on the whole row, while the heart view has its own
            // listener so a heart tap is reported separately.
            view.setOnClickListener(this);
        }

        @Override
        protected void setupViews() {
            mDateTextView.setText(
                    (mItem).getTimeFromTo(!mOnlyFavourites));

            // Favourite state is read from the user database on each bind, not cached, so a rebind
            // picks up changes made on other screens.
            boolean isFavorite = UserDatabaseObjects.isFavourite(
                    "events_program",  mItem.getId());

            mFavoriteTextView.setVisibility(mShowFavouriteButton ? View.VISIBLE : View.GONE);
            // The fragments compare this filled or empty heart text with icon_heart_filled when
            // toggling.
            mFavoriteTextView.setText(mContext.getString(
                    isFavorite ? R.string.icon_heart_filled : R.string.icon_heart_empty));

            mNameTextView.setText(mItem.getName());

            // The location row is shown only when the entry has linked objects.
            if (mItem.getObjects() != null) {
                mLocationTextView.setText(mItem.getObjects().getName());
                mLocationLayout.setVisibility(View.VISIBLE);
            } else {
                mLocationLayout.setVisibility(View.GONE);
            }

            String desc = CoreUtils.fromHtml(mItem.getDescription());
            // The description is hidden when its converted text is null or empty.
            if (desc == null || desc.isEmpty()) {
                mDescriptionTextView.setVisibility(View.GONE);
            } else {
                mDescriptionTextView.setText(desc);
                mDescriptionTextView.setVisibility(View.VISIBLE);
            }

            List<lists_elements> mSpeakersList = mItem.getListsElements();
            // Joins speaker names with commas, e.g. A, B and C become "A, B, C"; the list itself
            // must not be null.
            if (!mSpeakersList.isEmpty()) {
                String peopleList = mSpeakersList.get(0).getName();
                for (int i = 1; i < mSpeakersList.size(); i++) {
                    peopleList += ", " + mSpeakersList.get(i).getName();
                }
                mSpeakersTextView.setText(peopleList);
                mSpeakersLayout.setVisibility(View.VISIBLE);
            } else {
                mSpeakersLayout.setVisibility(View.GONE);
            }
        }

        protected View.OnClickListener getFavoriteClickListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored when no listener was given or the holder has no item yet.
                    if (mClickListener != null && mItem != null) {
                        mClickListener.onFavoriteClicked(v, mItem);
                    }
                }
            };
        }
    }
}
