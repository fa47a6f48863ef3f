/*
 * Runs a poll one question at a time and submits all the answers together. The questions are
 * rebuilt from JSON in onCreate, which also records the start time. Each question is shown in a
 * PollQuestionSubFragment in a child container, and that child calls onQuestionAnswered. The
 * number of collected responses doubles as the index of the next question, so exactly one response
 * must be added per answered question. After the last one, the finish time is taken and a
 * PollResponse is sent through MClient; on success, the show date decides whether the parent
 * PollFragment shows the results or the screen is left.
 */
package pl.wm.coreguide.modules.polls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.mobilneapi.network.MClient;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MPollResults;
import pl.wm.mobilneapi.network.models.Answer;
import pl.wm.mobilneapi.network.models.PollResponse;
import pl.wm.mobilneapi.network.models.Question;
import pl.wm.mobilneapi.network.models.QuestionResponse;
import pl.wm.mobilneapi.network.models.QuestionResponseFill;
import pl.wm.mobilneapi.network.models.QuestionResponseMultiselect;
import pl.wm.mobilneapi.network.models.QuestionResponseSelect;
import pl.wm.mobilneapi.ui.controllers.fragments.ContextFragment;
import pl.wm.mobilneapi.util.ToastHelper;

public class PollSubFragment extends ContextFragment implements PollAnswerListener {
    public static final String TAG = "PollSubFragment";
    public static final String QUESTIONS = TAG + ".QUESTIONS";
    public static final String POLL_ID = TAG + ".POLL_ID";
    public static final String SHOW = TAG + ".SHOW";

    /**
     * Formats the start and finish timestamps sent with the poll.
     */
    private static final DateFormat TIME_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private String mJson;
    private String mShow;
    private List<Question> mQuestionsList;
    /**
     * Holds one entry per answered question, in order; its size is the index of the question
     * currently on screen.
     */
    private List<QuestionResponse> mAnswersList = new ArrayList<>();

    private String mStartTime;
    private String mFinishTime;

    /**
     * Stays -1 only when the fragment has no arguments.
     */
    private long mPollId = -1;

    public static PollSubFragment newInstance(long id, String show, List<Question> questions) {
        PollSubFragment fragment = new PollSubFragment();
        Bundle args = new Bundle(3);
        args.putLong(POLL_ID, id);
        args.putString(SHOW, show);
        String json = PollsUtils.getJsonFromQuestionsList(questions);
        args.putString(QUESTIONS, json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPollId = getArguments().getLong(POLL_ID);
            mJson = getArguments().getString(QUESTIONS);
            mShow = getArguments().getString(SHOW);
        }
        mQuestionsList = PollsUtils.getQuestionsListFrom(mJson);
        // The start time is taken when the fragment is created, not when the first question
        // appears.
        mStartTime = getCurrentDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfragment_poll, container, false);
        bindViews(view);
        setupViews();
        return view;
    }

    protected void bindViews(View rootView) {

    }

    protected void setupViews() {
        showNextQuestion();
    }

    private void showNextQuestion() {
        // Picks the question at index mAnswersList.size(), e.g. after two answers the third
        // question (index 2) is shown; replace keeps only one question fragment in the container
        // at a time.
        PollQuestionSubFragment fragment = PollQuestionSubFragment.newInstance(mQuestionsList.get(mAnswersList.size()));
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                .replace(R.id.poll_question_container, fragment)
                .commit();
    }

    @Override
    public void onQuestionAnswered(Question question) {
        // The response is added before the sizes are compared, so after the last answer they match
        // and the poll is sent instead of indexing past the end of the list.
        mAnswersList.add(getQuestionResponse(question));
        if (mAnswersList.size() == mQuestionsList.size()) {
            mFinishTime = getCurrentDate();
            sendPoll();
        } else {
            showNextQuestion();
        }
    }

    private void sendPoll() {
        MClient.get().sendPoll(getPollResponse(), new MBaseCallback<MPollResults>() {
            @Override
            public void onMSuccess(MPollResults mPoll) {
                // The server's results arrive as Question objects and are passed on for the
                // results view.
                setupResults(mPoll.results);
            }

            @Override
            public void onMError(String message) {
                ToastHelper.showCenter(getContext(), "Błąd połączenia");
            }
        });

    }

    private PollResponse getPollResponse() {
        return new PollResponse(mPollId, mStartTime, mFinishTime, mAnswersList);
    }

    /**
     * Builds the typed response from the Question's state: select gives the id of the first
     * checked answer, multiselect the ids of all checked answers in list order, and fill the
     * stored text. A select question with nothing checked, or any other type, gives null, which
     * the caller still adds to the list.
     */
    private QuestionResponse getQuestionResponse(Question question) {
        ArrayList<Long> multiAnswers = new ArrayList<>();
        if (question.getAnswers() != null) {
            for (int j = 0; j < question.getAnswers().size(); j++) {
                Answer answer = question.getAnswers().get(j);

                if (question.getType() == Question.TYPE_SELECT && answer.isCheck()) {
                    return new QuestionResponseSelect(question.getId(), answer.getId());
                }

                if (question.getType() == Question.TYPE_MULTISELECT && answer.isCheck()) {
                    multiAnswers.add(answer.getId());
                }
            }
        }

        if (question.getType() == Question.TYPE_FILL) {
            return new QuestionResponseFill(question.getId(), question.getAnswer());
        }


        if (question.getType() == Question.TYPE_MULTISELECT) {
            return new QuestionResponseMultiselect(question.getId(), multiAnswers);
        }
        return null;
    }

    private void setupResults(List<Question> results) {
        Date show = parseDate(mShow); // null when the poll has no readable show date: its results are not shown
        // Results appear only when the show date has passed and a parent is attached, and that
        // parent must be a PollFragment for the cast; otherwise the activity's back action closes
        // the poll.
        if (show != null && show.before(new Date()) && getParentFragment() != null) {
            ((PollFragment) getParentFragment()).showResultsFragment(results);
        } else {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    private Date parseDate(String string) {
        SimpleDateFormat parser = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // Parsing uses a two-letter year pattern, unlike the four-letter one in
            // TIME_DATE_FORMAT; a ParseException is swallowed by the empty catch.
            date = string == null ? null : parser.parse(string);
        } catch (ParseException pe) { }
        return date;
    }

    private String getCurrentDate() {
        return TIME_DATE_FORMAT.format(new Date());
    }
}
