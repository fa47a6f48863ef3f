/*
 * Settings screen for event alarms, push notifications, push categories, sound and vibration, plus
 * the app and database versions. Push categories are loaded once in onCreate, then onCreateView
 * inflates the layout, binds the views and fills them from SettingsPreferences. Each switch or
 * checkbox click writes its new value to preferences at once, while the alarm advance choice is
 * only saved in onPause. onPause then reschedules alarms and sends the push on/off state with the
 * categories to the server registration. The fragment works with mPushCategoriesList already
 * loaded, so onCreate must run before the views are set up.
 */
package pl.wm.coreguide.modules.push;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.modules.events.EventsUtils;
import pl.wm.coreguide.modules.events.program.alarm.ProgramAlarmManager;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.CoreDateUtils;
import pl.wm.database.push_category;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.MConnection;

public class PushSettingsFragment extends DrawerBaseFragment {

    public final static String TAG = "PushSettingsFragment";
    public final static String TITLE = "PushSettingsFragment.TITLE";
    public final static String SUBTITLE = "PushSettingsFragment.SUBTITLE";
    private LinearLayout mAlarmLayout;
    private LinearLayout mPushCategoriesLayout;
    protected Spinner mAlarmAdvanceSpinner;
    protected SwitchCompat mAlarmSwitch;
    protected SwitchCompat mPushSwitch;
    protected RecyclerView mPushCategoriesRecyclerView;
    protected CheckBox mSoundCheckBox;
    protected CheckBox mVibrationCheckBox;
    protected TextView mAppVerTextView;
    protected TextView mDbVerTextView;
    private List<push_category> mPushCategoriesList;

    private String mTitle;
    private String mSubtitle;

    /**
     * Passes the title and subtitle as arguments so they survive the fragment being recreated;
     * onCreate reads them back.
     */
    public static PushSettingsFragment newInstance(String title, String subtitle) {
        final PushSettingsFragment result = new PushSettingsFragment();

        Bundle bundle = new Bundle(2);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        result.setArguments(bundle);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
        }

        // Loaded here and not in setupViews, so rebuilding the view reuses the same list;
        // setupViews and changePush both test it for emptiness.
        mPushCategoriesList = MObjects.getPushCategories();

        AnalyticsUtils.sendEvent(getActivity(), "settings_open");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wm_push_settings, container, false);
        // bind must come first, since setupViews uses the fields it assigns.
        bind(view);
        setupViews();

        return view;
    }

    @SuppressWarnings("ConstantConditions")
    protected void bind(View view) {
        mAlarmLayout = (LinearLayout) view.findViewById(R.id.layout_event_alarm);
        mPushCategoriesLayout = (LinearLayout) view.findViewById(R.id.categories_layout);
        mAlarmAdvanceSpinner = (Spinner) view.findViewById(R.id.intervalSpinner);
        mAlarmSwitch = (SwitchCompat) view.findViewById(R.id.alarmSwitch);
        mPushSwitch = (SwitchCompat) view.findViewById(R.id.pushSwitch);
        mPushCategoriesRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mSoundCheckBox = (CheckBox) view.findViewById(R.id.checkbox_sound);
        mVibrationCheckBox = (CheckBox) view.findViewById(R.id.checkbox_vibration);
        mAppVerTextView = (TextView) view.findViewById(R.id.textview_app_ver);
        mDbVerTextView = (TextView) view.findViewById(R.id.textview_db_ver);

        // A click listener instead of a checked-change one reacts only to the user's taps, and on
        // a CompoundButton the state is already toggled when onClick runs, so isChecked returns
        // the new value.
        mAlarmSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAlarm();
            }
        });

        mPushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePush();
            }
        });

        mSoundCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSound();
            }
        });

        mVibrationCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeVibration();
            }
        });
    }

    protected void setupViews() {
        // The alarm section is shown only when the build resource turns it on; the switch is still
        // set from preferences either way.
        mAlarmLayout.setVisibility(getResources().getBoolean(R.bool.event_alarm_enabled) ? View.VISIBLE : View.GONE);
        mAlarmSwitch.setChecked(SettingsPreferences.getInstance().isAlarmNotificationEnable());
        mPushSwitch.setChecked(SettingsPreferences.getInstance().isPushEnable());

        mSoundCheckBox.setChecked(SettingsPreferences.getInstance().isSoundEnabled());
        mVibrationCheckBox.setChecked(SettingsPreferences.getInstance().isVibrationEnabled());

        ArrayAdapter<String> intervalAdapter = new ArrayAdapter<>(
                getContext(), R.layout.view_spinner, new ArrayList<>(EventsUtils.getHashMap(getContext(), R.array.time_before_alarm).keySet()));
        mAlarmAdvanceSpinner.setAdapter(intervalAdapter);
        mAlarmAdvanceSpinner.setSelection(
                Math.min(intervalAdapter.getCount() - 1, SettingsPreferences.getInstance().getAlarmNotificationsTime()));

        // With no categories the whole section stays hidden regardless of the push switch, and no
        // adapter is set.
        if (!mPushCategoriesList.isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mPushCategoriesRecyclerView.setHasFixedSize(true);
            mPushCategoriesRecyclerView.setLayoutManager(layoutManager);

            PushCategoriesAdapter pushCategoriesAdapter = new PushCategoriesAdapter(getContext());
            pushCategoriesAdapter.setData(mPushCategoriesList);
            mPushCategoriesRecyclerView.setAdapter(pushCategoriesAdapter);

            // Categories are shown only while push is on, matching what changePush does on each
            // toggle.
            mPushCategoriesLayout.setVisibility(mPushSwitch.isChecked() ? View.VISIBLE : View.GONE);
        } else {
            mPushCategoriesLayout.setVisibility(View.GONE);
        }

        mAppVerTextView.setText(getVersionName());
        mDbVerTextView.setText(getDbVersion());
    }

    protected void changeAlarm() {
        SettingsPreferences.getInstance().setAlarmNotificationEnable(mAlarmSwitch.isChecked());
    }

    protected void changePush() {
        // The new state is saved at once, but the server is told only in onPause.
        SettingsPreferences.getInstance().setPushEnable(mPushSwitch.isChecked());

        // This repeats the emptiness check from setupViews so that an empty category section is
        // never shown by a toggle.
        if (!mPushCategoriesList.isEmpty()) {
            mPushCategoriesLayout.setVisibility(mPushSwitch.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    protected void changeSound() {
        SettingsPreferences.getInstance().setSoundEnabled(mSoundCheckBox.isChecked());
    }

    protected void changeVibration() {
        SettingsPreferences.getInstance().setVibrationEnabled(mVibrationCheckBox.isChecked());
    }

    private String getVersionName() {
        // Stays null if the lookup fails, which gives "-" below.
        PackageInfo pInfo = null;
        try {
            pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo == null ? "-" : pInfo.versionName;
    }

    private String getDbVersion() {
        String date = CoreDateUtils.getDate(
                MObjects.getApp(getResources().getInteger(R.integer.m_app_id)).getDb_update(), DateFormat.MEDIUM);
        // An empty formatted date also shows as "-".
        return date.isEmpty() ? "-" : date;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The alarm advance is saved by position only here, so a choice made on the spinner is
        // stored when the screen leaves the foreground.
        SettingsPreferences.getInstance().setAlarmNotificationsTime(mAlarmAdvanceSpinner.getSelectedItemPosition());
        // Rescheduling after the save lets existing alarms pick up both the new advance time and
        // the alarm on/off switch.
        ProgramAlarmManager.get().reschedule(getContext());

        // Zaaktualizuj status PUSH w MobilneApi
        MConnection.get().registerGCM(
                SettingsPreferences.getInstance().isPushEnable(),
                SettingsPreferences.getInstance().getCategories());
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        // An arrow instead of the drawer icon, so this screen acts as a sub-screen.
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
