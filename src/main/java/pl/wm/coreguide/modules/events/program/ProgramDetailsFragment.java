/*
 * Shows one event-program entry. onCreate reads the title, subtitle and program id from the
 * arguments, then loads the program and its speakers; onCreateView inflates the layout, binds the
 * widgets and fills them. When the start time lies ahead, a one-second Timer posts ticks to the
 * main thread, and each tick appends a countdown to the date line until the start passes;
 * onDestroy cancels the timer. Tapping the heart toggles the stored favourite and reschedules
 * alarms. Tapping a speaker opens that element's pager fragment.
 */
package pl.wm.coreguide.modules.events.program;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.GridDividerDecoration;
import pl.wm.coreguide.modules.events.program.alarm.ProgramAlarmManager;
import pl.wm.coreguide.modules.lists.elements.ListElementsPagerFragment;
import pl.wm.database.events_program;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;

public class ProgramDetailsFragment extends DrawerBaseFragment implements ItemClickListener<lists_elements>, View.OnClickListener {
    public static final String TAG = "ProgramDetailsFragment";

    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";
    public static final String EVENT_PROGRAM_ID = TAG + ".EVENT_PROGRAM_ID";

    private events_program mEventProgram;
    private long mEventProgramId = -1L;
    private List<lists_elements> mSpeakersList;

    protected String mTitle;
    protected String mSubtitle;

    private RecyclerView mSpeakersRecyclerView;
    private TextView mDateTextView;
    private TextView mFavoriteTextView;
    private TextView mNameTextView;
    private TextView mLocationTextView;
    private TextView mDescriptionTextView;
    private LinearLayout mLocationLayout;
    private LinearLayout mSpeakersLayout;

    private long mStartTime;
    private Timer mTimer;

    /**
     * Packs the three values under the keys above so onCreate can read them back, since fragment
     * arguments survive recreation where constructor fields would not.
     */
    public static ProgramDetailsFragment newInstance(String title, String subtitle, long eventProgramId) {
        ProgramDetailsFragment result = new ProgramDetailsFragment();
        Bundle bundle = new Bundle(3);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        bundle.putLong(EVENT_PROGRAM_ID, eventProgramId);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // extract arguments
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            // Without arguments, or without the id key, the id stays -1 and is passed to the
            // lookup as is.
            mEventProgramId = getArguments().getLong(EVENT_PROGRAM_ID, -1L);
        }

        // retrieve event program
        mEventProgram = MObjects.getEventProgram(mEventProgramId);
        // A missing program gives 0 here, and setupViews returns early for a null program, so no
        // countdown starts in that case.
        mStartTime = (mEventProgram == null) ? 0L : mEventProgram.getTime_from().getTime();

        // retrieve speakers
        mSpeakersList = (mEventProgram == null) ? new ArrayList<>() : mEventProgram.getListsElements();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // create view
        View view = inflater.inflate(R.layout.fragment_event_program, container, false);

        // bind widgets
        bind(view);

        // populate views
        setupViews();

        return view;
    }

    /**
     * Must run before setupViews and before any timer tick, because both write into these views;
     * heart clicks go to this fragment's onClick.
     */
    private void bind(final View view) {
        // assign widgets
        mDateTextView = (TextView) view.findViewById(R.id.hours);
        mFavoriteTextView = (TextView) view.findViewById(R.id.favourite);
        mNameTextView = (TextView) view.findViewById(R.id.name);
        mLocationLayout = (LinearLayout) view.findViewById(R.id.place_layout);
        mLocationTextView = (TextView) view.findViewById(R.id.place);
        mDescriptionTextView = (TextView) view.findViewById(R.id.description);
        mSpeakersLayout = (LinearLayout) view.findViewById(R.id.people_layout);
        mSpeakersRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // bind click listener
        mFavoriteTextView.setOnClickListener(this);
    }

    private void setupViews() {
        // With no program, the widgets keep whatever the layout defines.
        if (mEventProgram == null) {
            return;
        }

        // start countdown timer if the event hasn't started yet
        if (System.currentTimeMillis() < mStartTime) {
            startTimer();
        }

        mDateTextView.setText(mEventProgram.getTimeFromTo(false));

        boolean isFavourite = UserDatabaseObjects.isFavourite("events_program", mEventProgram.getId());
        // The heart is shown only when the event_alarm_enabled resource is true, but its icon
        // reflects the stored favourite state either way.
        mFavoriteTextView.setVisibility(getResources().getBoolean(R.bool.event_alarm_enabled) ? View.VISIBLE : View.GONE);
        mFavoriteTextView.setText(getString(isFavourite ? R.string.icon_heart_filled : R.string.icon_heart_empty));
        mNameTextView.setText(mEventProgram.getName());

        // location
        if (mEventProgram.getObjects() != null) {
            mLocationTextView.setText(mEventProgram.getObjects().getName());
            mLocationLayout.setVisibility(View.VISIBLE);
        } else {
            mLocationLayout.setVisibility(View.GONE);
        }
        // description
        String desc;
        // Markup is rendered to plain text and trimmed, so a description made only of tags and
        // whitespace ends up empty and the view is hidden below.
        if (mEventProgram.hasDescription()) {
            desc = Html.fromHtml(mEventProgram.getDescription()).toString().trim();
        } else {
            desc = "";
        }
        if (!desc.isEmpty()) {
            mDescriptionTextView.setText(desc);
            mDescriptionTextView.setVisibility(View.VISIBLE);
        } else {
            mDescriptionTextView.setVisibility(View.GONE);
        }

        // speakers
        if (!mSpeakersList.isEmpty()) {
            mSpeakersLayout.setVisibility(View.VISIBLE);
            // Builds a single vertical column with a divider drawable between rows and compact
            // rows (the true flag); this fragment is the click listener, so taps reach
            // onItemClicked.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            mSpeakersRecyclerView.setHasFixedSize(true);
            mSpeakersRecyclerView.setLayoutManager(layoutManager);
            mSpeakersRecyclerView.addItemDecoration(getDividerDecoration());
            SpeakersAdapter adapter = new SpeakersAdapter(getContext(), this, true);
            adapter.setData(mSpeakersList);
            mSpeakersRecyclerView.setAdapter(adapter);
        } else {
            mSpeakersLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    public void startTimer() {
        // A TimerTask runs on the Timer's background thread, so each tick is handed to a Handler
        // on the main looper before any view is touched.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // views may only be updated on the main thread
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onTimerTick();
                    }
                });
            }
        };
        // Cancelling any running timer first keeps at most one countdown alive if startTimer is
        // called again.
        stopTimer();
        mTimer = new Timer();

        // schedule a timer to run every second
        mTimer.schedule(timerTask, 0, TimeUnit.SECONDS.toMillis(1));
    }

    /**
     * A second call does nothing, because the field is cleared to null after cancelling.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void onTimerTick() {
        // With no bound date view there is nothing to update, so the timer is stopped instead.
        if (mDateTextView == null) {
            stopTimer();
        } else {
            final long leftMs = getTimeLeft();

            // Once the start has passed, the timer stops, but this last tick still refreshes the
            // text; a negative value formats to null, which leaves only the time range.
            if (leftMs < 0) {
                stopTimer();
            }

            final String timeLeft = getFormattedTime(leftMs);
            if (timeLeft == null) {
                mDateTextView.setText(mEventProgram.getTimeFromTo(false));
            } else {
                mDateTextView.setText(mEventProgram.getTimeFromTo(false) + "\nstart za " + timeLeft);
            }
        }
    }

    private long getTimeLeft() {
        return mStartTime - System.currentTimeMillis();
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds by successive division and
     * subtraction, then drops the leading zero units. Example: 90061000 ms gives 1 day, 1 hour, 1
     * minute and 1 second, shown as "1 dni 1:01:01"; 61000 ms gives "1:01"; 45000 ms gives "45s".
     * Anything below one whole second, including zero and negative input, returns null.
     */
    private static String getFormattedTime(long timeMs) {
        long days = timeMs / TimeUnit.DAYS.toMillis(1);
        timeMs -= TimeUnit.DAYS.toMillis(1) * days;

        long hours = timeMs / TimeUnit.HOURS.toMillis(1);
        timeMs -= TimeUnit.HOURS.toMillis(1) * hours;
        long minutes = timeMs / TimeUnit.MINUTES.toMillis(1);
        timeMs -= TimeUnit.MINUTES.toMillis(1) * minutes;
        long seconds = timeMs / TimeUnit.SECONDS.toMillis(1);

        if (days > 0) {
            return String.format("%s dni %s:%s:%s", days, hours, getTwoDigits(minutes), getTwoDigits(seconds));
        } else if (hours > 0) {
            return String.format("%s:%s:%s", hours, getTwoDigits(minutes), getTwoDigits(seconds));
        } else if (minutes > 0) {
            return String.format("%s:%s", minutes, getTwoDigits(seconds));
        } else if (seconds > 0) {
            return Math.max(seconds, 0) + "s";
        } else {
            return null;
        }
    }

    /**
     * Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12"; callers apply
     * it only to minutes and seconds.
     */
    private static String getTwoDigits(long time) {
        return time < 10 ? "0" + time : "" + time;
    }

    protected RecyclerView.ItemDecoration getDividerDecoration() {
        // Protected, so a subclass can supply a different decoration for the speaker list.
        return new GridDividerDecoration(getDecoratorDrawable(), 1);
    }

    private Drawable getDecoratorDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.speakers_recycler_spacing);
    }

    /**
     * Click on Favorite icon
     */
    @Override
    public void onClick(View view) {
        TextView clickedTextView = (TextView) view;
        // The current state is read back from the icon text, not from the database, so the two
        // icon strings must differ for the toggle to work.
        boolean isFavourite = clickedTextView.getText().toString().equals(getString(R.string.icon_heart_filled));
        UserDatabaseObjects.setFavourite(!isFavourite, "events_program", mEventProgram.getId());
        clickedTextView.setText(getString(!isFavourite ? R.string.icon_heart_filled : R.string.icon_heart_empty));
        // Runs after the new favourite state is stored, so the alarm manager reschedules with it.
        ProgramAlarmManager.get().reschedule(getContext());
    }

    @Override
    public void onItemClicked(lists_elements speaker) {
        // Opens the speaker's list element by its id, under the tag "ListElementsPagerFragment".
        attachFragment(ListElementsPagerFragment.newInstance(speaker.getId()), "ListElementsPagerFragment", false);
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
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
