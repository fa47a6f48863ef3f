/*
 * Exercises the polls module against the server that StandIn.server() sets up before each launch.
 * Tests open the polls tile under a chosen device identifier and use until() to run the main
 * looper until the server's answer has arrived. They then drive the question screens and read the
 * results shown by PollFragment's child fragments. Other tests build the question fragments, the
 * list adapter and Poll objects directly from JSON, to check the answer rules, the status text of
 * each poll, and how questions travel through arguments.
 */
package pl.wm.coreguide.modules.polls;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import pl.wm.coreguide.R;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.network.gcm.MDeviceSettings;
import pl.wm.mobilneapi.network.models.Answer;
import pl.wm.mobilneapi.network.models.Poll;
import pl.wm.mobilneapi.network.models.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PollsTest {

    private JGMainActivity activity;

    @Before
    public void setUp() {
        // Started before the activity is launched, so it is already in place when the app first
        // runs.
        StandIn.server();
        activity = AppStartTest.launch();
    }

    /** Runs the main looper until the condition holds (an answer of the stand-in server arrived). */
    private static void until(BooleanSupplier condition) {
        // Waits at most ten seconds of real time and stops early on an interrupt; the final assert
        // fails the test if the condition never held.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each turn runs what is queued on the main looper, then sleeps briefly so work on
            // other threads can post its result.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The polls tile opened as the device with this identifier; the list once the server answered. */
    private RecyclerView openPolls(String deviceId) {
        // Set before the tile is clicked, so the list that the tile loads is the one for this
        // device.
        MDeviceSettings.getInstance().setDeviceIdentifier(deviceId);
        activity.clickMain(Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq("showPolls")).list().get(0));
        // Runs the fragment transaction, so the list fragment and its views exist before they are
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment list = activity.getSupportFragmentManager().findFragmentByTag("PollListFragment");
        final RecyclerView recycler = list.getView().findViewById(R.id.recyclerView);
        // The progress layout going GONE is taken to mean the answer arrived; the extra idle then
        // lets whatever that answer posted finish.
        until(() -> list.getView().findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler;
    }

    private Fragment child(String tag) {
        // The question and results screens are children of PollFragment. This returns null when
        // PollFragment is not added, so until() can ask before it appears without throwing.
        Fragment poll = activity.getSupportFragmentManager().findFragmentByTag(PollFragment.TAG);
        return poll == null ? null : poll.getChildFragmentManager().findFragmentByTag(tag);
    }

    private List<String> texts(ViewGroup group) {
        // Depth-first, collecting the texts of all TextViews in layout order, so an answer's
        // percentage is the text right after its label.
        List<String> result = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView) result.add(((TextView) v).getText().toString());
            else if (v instanceof ViewGroup) result.addAll(texts((ViewGroup) v));
        }
        return result;
    }

    @Test
    public void answeringAnOpenPollShowsTheResultsCountingTheAnswer() {
        RecyclerView list = openPolls("device-job");
        assertEquals(1, list.getAdapter().getItemCount()); // the closed poll 2 and the inactive poll 3 are left out
        assertEquals("Twoja pielgrzymka", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.getChildAt(0).performClick();
        until(() -> child("PollSubFragment") != null);
        // Answers the three questions as answerAll sets them: the third option of the select
        // question, the first and fourth of the multiselect, and a typed text for the fill
        // question.
        answerAll();
        until(() -> child("PollResultsSubFragment") != null && child("PollResultsSubFragment").getView() != null);
        List<String> results = texts((ViewGroup) child("PollResultsSubFragment").getView());
        assertNotEquals("0.0%", results.get(results.indexOf("Z zagranicy") + 1)); // chosen by nobody before
        assertNotEquals("0.0%", results.get(results.indexOf("Punkt z wodą przy Wałach") + 1));
    }

    private void answerAll() {
        // One entry per question, in the order they are shown; each number is a child index in the
        // button list, and an empty entry means the answer is typed.
        int[][] choices = {{2}, {0, 3}, {}}; // select, multiselect, fill
        for (int[] chosen : choices) {
            // The looper runs and the current question is looked up anew on every turn, because it
            // changes after each next_poll click.
            shadowOf(Looper.getMainLooper()).idle();
            View question = child("PollSubFragment").getChildFragmentManager()
                    .findFragmentById(R.id.poll_question_container).getView();
            for (int c : chosen) ((ViewGroup) question.findViewById(R.id.button_list)).getChildAt(c).performClick();
            if (chosen.length == 0) ((EditText) question.findViewById(R.id.answer)).setText("Punkt z wodą przy Wałach");
            question.findViewById(R.id.next_poll).performClick();
        }
    }

    @Test
    public void aPollWithAShowDateWithoutTimeIsSentAndClosedWithoutItsResults() {
        openPolls("device-show-date").getChildAt(0).performClick();
        until(() -> child("PollSubFragment") != null);
        // The question screen is rebuilt from its own arguments, with a show date that has only a
        // date part and no time.
        Bundle shown = child("PollSubFragment").getArguments();
        activity.getSupportFragmentManager().findFragmentByTag(PollFragment.TAG).getChildFragmentManager().beginTransaction()
                .replace(R.id.container, PollSubFragment.newInstance(shown.getLong(PollSubFragment.POLL_ID), "2025-05-01",
                        PollsUtils.getQuestionsListFrom(shown.getString(PollSubFragment.QUESTIONS))), "PollSubFragment")
                .commitNow();
        answerAll();
        // The test passes once PollFragment leaves the manager: the poll closes instead of showing
        // results.
        until(() -> activity.getSupportFragmentManager().findFragmentByTag(PollFragment.TAG) == null);
    }

    @Test
    public void leavingAPollWhileItLoadsLeavesTheAppRunning() {
        openPolls("device-leaving").getChildAt(0).performClick();
        // Runs the click's transaction now, so the poll fragment and its progress view exist while
        // the poll is still loading.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment poll = activity.getSupportFragmentManager().findFragmentByTag(PollFragment.TAG);
        View progress = poll.getView().findViewById(R.id.progressLayout);
        // Back is pressed while the poll still loads, which removes the fragment.
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(poll.isAdded());
        // The answer still arrives after the fragment is gone; the test passes once the kept
        // progress view is hidden and nothing has thrown.
        until(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void anAnsweredPollIsListedWithItsResultsAndOpensOnThem() {
        RecyclerView list = openPolls("device-maria"); // has answered polls 1 and 2 (data.json)
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // Both answered polls show the results label in place of an opening time.
            assertEquals("Wyniki dostępne", ((TextView) list.getChildAt(i).findViewById(R.id.time)).getText().toString());
        }
        // Opening an answered poll goes straight to its results; no question screen is made, as
        // the last assert checks.
        list.getChildAt(1).performClick();
        until(() -> child("PollResultsSubFragment") != null && child("PollResultsSubFragment").getView() != null);
        List<String> results = texts((ViewGroup) child("PollResultsSubFragment").getView());
        assertEquals("50.0%", results.get(results.indexOf("Tak") + 1)); // 2 of the 4 answers
        assertEquals(null, child("PollSubFragment"));
    }

    /** Stands for PollSubFragment: takes the answered questions. */
    public static class Host extends Fragment implements PollAnswerListener {
        /**
         * Collects each answered question in the order the question fragments report them.
         */
        final List<Question> answered = new ArrayList<>();

        @Override
        public void onQuestionAnswered(Question question) {
            answered.add(question);
        }
    }

    @Test
    public void eachQuestionTypeTakesOnlyAFullAnswer() {
        Host host = new Host();
        // Added without a view, so that each question fragment added to its child manager has it
        // as its parent.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        // One question of each type, written as JSON strings.
        String[] questions = {
                "{id: 1, type: 'fill', question: 'Co?', answers: []}",
                "{id: 2, type: 'select', question: 'Skąd?', answers: [{id: 1, answer: 'A'}, {id: 2, answer: 'B'}, {id: 3, answer: 'C'}]}",
                "{id: 3, type: 'multiselect', question: 'Gdzie?', answers: [{id: 4, answer: 'A'}, {id: 5, answer: 'B'}, {id: 6, answer: 'C'}]}"};
        View[] views = new View[3];
        for (int i = 0; i < 3; i++) {
            Fragment fragment = PollQuestionSubFragment.newInstance(PollsUtils.getQuestionFrom(questions[i]));
            // commitNow makes each fragment's view exist at once, so it can be kept in views.
            host.getChildFragmentManager().beginTransaction().add(fragment, "q" + i).commitNow();
            views[i] = fragment.getView();
        }
        // fill: a blank answer is refused
        ((EditText) views[0].findViewById(R.id.answer)).setText("  ");
        views[0].findViewById(R.id.next_poll).performClick();
        // The refusal shows a toast and reports nothing to the host.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Wpisz odpowiedź"));
        assertEquals(0, host.answered.size());
        ((EditText) views[0].findViewById(R.id.answer)).setText("Ławki");
        views[0].findViewById(R.id.next_poll).performClick();
        assertEquals("Ławki", host.answered.get(0).getAnswer());
        // select: a second tap takes the answer back, another tap moves it
        ViewGroup buttons = views[1].findViewById(R.id.button_list);
        buttons.getChildAt(0).performClick();
        buttons.getChildAt(0).performClick();
        // Tapping the same option twice leaves nothing chosen, so next stays disabled.
        assertFalse(views[1].findViewById(R.id.next_poll).isEnabled());
        buttons.getChildAt(1).performClick();
        buttons.getChildAt(2).performClick();
        views[1].findViewById(R.id.next_poll).performClick();
        // Only the last tapped option, C, is checked.
        assertEquals(Arrays.asList(false, false, true), checks(host.answered.get(1)));
        // multiselect: every tapped answer is kept, a second tap takes it back
        buttons = views[2].findViewById(R.id.button_list);
        assertFalse(views[2].findViewById(R.id.next_poll).isEnabled());
        buttons.getChildAt(1).performClick();
        buttons.getChildAt(1).performClick();
        assertFalse(views[2].findViewById(R.id.next_poll).isEnabled());
        buttons.getChildAt(0).performClick();
        buttons.getChildAt(2).performClick();
        views[2].findViewById(R.id.next_poll).performClick();
        // B, tapped twice, ends unchecked, while A and C stay checked.
        assertEquals(Arrays.asList(true, false, true), checks(host.answered.get(2)));
    }

    private static List<Boolean> checks(Question question) {
        List<Boolean> result = new ArrayList<>();
        for (Answer answer : question.getAnswers()) result.add(answer.isCheck());
        return result;
    }

    @Test
    public void theListTellsWhenAPollOpensOrShowsItsResults() {
        // Dates one day either side of now, in the pattern used for the poll fields.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String past = format.format(new Date(System.currentTimeMillis() - 86400000L));
        String future = format.format(new Date(System.currentTimeMillis() + 86400000L));
        // Rows: opens a day ahead; open now; finished and not answered; answered with results
        // shown; answered with results shown only a day ahead.
        String[][] polls = {{future, future, future, "0"}, {past, future, past, "0"}, {past, past, past, "0"},
                {past, future, past, "1"}, {past, future, future, "1"}}; // start, finish, show, done
        List<Poll> list = new ArrayList<>();
        for (String[] p : polls) {
            list.add(new Gson().fromJson("{name: 'A', active: 1, start: '" + p[0] + "', finish: '" + p[1]
                    + "', show: '" + p[2] + "', done: " + p[3] + "}", Poll.class));
        }
        PollListAdapter<PollListAdapter.PollViewHolder> adapter = new PollListAdapter<>(activity, null);
        // Each status is worked out against the current time given to setData.
        adapter.setData(new Date(), list);
        List<String> times = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // A plain FrameLayout serves as the parent, with view type 0, and each row gets its
            // own holder.
            PollListAdapter.PollViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
            adapter.bindViewHolder(holder, i);
            // An empty string is recorded when the time label is hidden.
            times.add(holder.timeTextView.getVisibility() == View.VISIBLE ? holder.timeTextView.getText().toString() : "");
            // Only the open poll and the answered poll whose results are out may be tapped.
            assertEquals(i == 1 || i == 3, Poll.isClickable(list.get(i).getPollStatus(new Date())));
        }
        assertEquals(Arrays.asList("Ankieta dostępna od " + future, "", "", "Wyniki dostępne", "Wyniki dostępne od " + future), times);
        // A poll that is past its finish and was not answered is unavailable.
        assertEquals(Poll.POLL_UNAVAILABLE, list.get(2).getPollStatus(new Date()));
        // dates missing or unreadable set no limit
        assertEquals(Poll.POLL_AVAILABLE, new Gson().fromJson("{start: 'jutro', done: 0}", Poll.class).getPollStatus(new Date()));
        assertEquals(Poll.POLL_RESULTS_AVAILABLE, new Gson().fromJson("{done: 1}", Poll.class).getPollStatus(new Date()));
    }

    @Test
    public void pollsUtilsCarriesQuestionsThroughArguments() {
        // Null goes through both directions as null.
        assertNull(PollsUtils.getJsonFromQuestionsList(null));
        assertNull(PollsUtils.getQuestionsListFrom(null));
        Question question = PollsUtils.getQuestionFrom("{id: 7, type: 'multiselect', question: 'Gdzie?',"
                + " answers: [{id: 4, answer: 'A', percent: 12.5}, {id: 5, answer: 'B'}]}");
        // The check flag set before serializing must come back after the round trip.
        question.getAnswers().get(1).setCheck(true);
        List<Question> back = PollsUtils.getQuestionsListFrom(PollsUtils.getJsonFromQuestionsList(Arrays.asList(question, question)));
        assertEquals(2, back.size());
        assertEquals(Question.TYPE_MULTISELECT, back.get(1).getType());
        // The first answer's percent survives the round trip, and only the second answer stays
        // checked.
        assertEquals(12.5f, back.get(1).getAnswers().get(0).getPercent(), 0f);
        assertEquals(Arrays.asList(false, true), checks(back.get(1)));
    }
}
