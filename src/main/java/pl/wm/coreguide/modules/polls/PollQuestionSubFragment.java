/*
 * Shows one poll question, collects its answer, and hands the filled-in Question back to the
 * parent fragment. The question arrives as JSON in the arguments and is rebuilt in onCreate.
 * onCreateView binds the views, then builds either a column of tappable answer labels (select and
 * multiselect) or a text field (fill). Taps set check flags on the Question's own Answer objects
 * and switch the next button on or off. That button, or the keyboard's Done action, checks the
 * answer before passing the Question to the parent's PollAnswerListener.
 */
package pl.wm.coreguide.modules.polls;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import pl.wm.coreguide.R;
import pl.wm.mobilneapi.network.models.Answer;
import pl.wm.mobilneapi.network.models.Question;
import pl.wm.mobilneapi.ui.controllers.fragments.ContextFragment;

public class PollQuestionSubFragment extends ContextFragment implements TextView.OnEditorActionListener {
    public static final String TAG = "SurveyQuestionsSubFragment";
    public static final String QUESTION = TAG + ".QUESTION";

    private Question mQuestion;
    private String mJson;
    private TextView mQuestionTextView;
    private EditText answer;
    private TextView answerHeader;
    private LinearLayout buttonList;
    private Button nextPoll;

    /**
     * Serializes the question to JSON through PollsUtils so it can be kept in the arguments
     * Bundle; a null question stores a null string, and onCreate then yields a null mQuestion.
     */
    public static PollQuestionSubFragment newInstance(Question question) {
        PollQuestionSubFragment fragment = new PollQuestionSubFragment();
        Bundle args = new Bundle(1);
        String json = PollsUtils.getJsonFromQuestion(question);
        args.putString(QUESTION, json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mJson = getArguments().getString(QUESTION);
        }
        // Runs even when there are no arguments: mJson stays null and PollsUtils returns null,
        // which setupViews treats as nothing to show.
        mQuestion = PollsUtils.getQuestionFrom(mJson);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfragment_poll_questions, container, false);
        // bindViews must run first, since setupViews writes into the fields it assigns.
        bindViews(view);
        setupViews();
        return view;
    }

    protected void bindViews(View rootView) {
        mQuestionTextView = (TextView) rootView.findViewById(R.id.question);
        answer = (EditText) rootView.findViewById(R.id.answer);
        answerHeader = (TextView) rootView.findViewById(R.id.answer_header);
        buttonList = (LinearLayout) rootView.findViewById(R.id.button_list);
        nextPoll = (Button) rootView.findViewById(R.id.next_poll);
        // Routing the keyboard action here lets Done on the text field submit the same way the
        // next button does.
        answer.setOnEditorActionListener(this);
        nextPoll.setOnClickListener(nextPollAction);
    }

    protected void setupViews() {
        if (mQuestion != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            mQuestionTextView.setText(mQuestion.getQuestion());
            // Select types get one inflated label per answer and hide the text field; the fill
            // type does the opposite.
            if (mQuestion.getType() == Question.TYPE_SELECT || mQuestion.getType() == Question.TYPE_MULTISELECT) {
                buttonList.setVisibility(View.VISIBLE);
                answer.setVisibility(View.GONE);
                // Labels are added in list order, so each label's child position and tag both
                // equal its answer's index, which answerListener relies on when it indexes
                // getAnswers() by tag.
                for (int i = 0; i < mQuestion.getAnswers().size(); i++) {
                    Answer answer = mQuestion.getAnswers().get(i);
                    TextView button = (TextView) inflater.inflate(R.layout.textview_view, buttonList, false);
                    button.setText(answer.getAnswer());
                    button.setTag(i); //indeks odpowiedzi
                    button.setOnClickListener(answerListener);
                    buttonList.addView(button);
                }
            } else if (mQuestion.getType() == Question.TYPE_FILL) {
                this.answer.setVisibility(View.VISIBLE);
                buttonList.setVisibility(View.GONE);
                // Fill questions can move on at once and are checked on click; select types only
                // get the button enabled once answerListener records a tap.
                nextPoll.setEnabled(true);
            }
        }
    }

    View.OnClickListener nextPollAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fill answer passes only if its text is non-empty after trimming, so an input of
            // only spaces is refused.
            boolean flag = mQuestion.getType() == Question.TYPE_FILL && !answer.getText().toString().trim().isEmpty();
            for (int i = 0; i < mQuestion.getAnswers().size(); i++) {
                // This condition never holds for fill questions, so their result comes only from
                // the text check above.
                if (mQuestion.getType() != Question.TYPE_FILL && (mQuestion.getAnswers().get(i).isCheck() || mQuestion.getAnswer() != null) ) {
                    flag = true;
                }

            }
            // The field's text is stored on every click, before the flag is acted on; for select
            // types this is the text of the hidden field.
            mQuestion.setAnswer(answer.getText().toString());
            if (flag) {
                // The parent is cast to PollAnswerListener, so it has to implement that interface;
                // with no parent, a passing answer goes nowhere.
                if (getParentFragment() != null) {
                    ((PollAnswerListener) getParentFragment()).onQuestionAnswered(mQuestion);
                }
            } else {
                Toast toast;
                // No toast appears for a type outside these three cases.
                switch (mQuestion.getType()) {
                    case Question.TYPE_FILL:
                        toast = Toast.makeText(getContext(), "Wpisz odpowiedź - conajmniej 10 znaków", Toast.LENGTH_LONG);
                        toast.show();
                        break;
                    case Question.TYPE_SELECT:
                        toast = Toast.makeText(getContext(), "Wybierz odpowiedź", Toast.LENGTH_LONG);
                        toast.show();
                        break;
                    case Question.TYPE_MULTISELECT:
                        toast = Toast.makeText(getContext(), "Wybierz conajmniej jedną odpowiedź", Toast.LENGTH_LONG);
                        toast.show();
                        break;
                }
            }
        }
    };

    /**
     * Keeps the Answer check flags, the label colours and the next button in step with each tap on
     * an answer label.
     */
    View.OnClickListener answerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textView;
            if (mQuestion.getType() == Question.TYPE_SELECT) { //single select
                int tag = (int) v.getTag();
                // Single select: tapping the chosen answer again clears it, repaints it as
                // unselected and disables next, leaving nothing chosen.
                if (mQuestion.getAnswers().get(tag).isCheck()) { //isCheck
                    mQuestion.getAnswers().get(tag).setCheck(false);
                    textView = (TextView) v;
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.poll_answer_text));
                    textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.poll_answer_bg));
                    nextPoll.setEnabled(false);
                    return;
                } else {
                    // Otherwise every label is repainted and every flag cleared before the tapped
                    // one is set, so at most one answer is checked; control then falls through to
                    // the shared code below, which paints the tapped label as selected.
                    for (int i = 0; i < buttonList.getChildCount(); i++) {
                        textView = (TextView) buttonList.getChildAt(i);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.poll_answer_text));
                        textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.poll_answer_bg));
                    }
                    for (int i = 0; i < mQuestion.getAnswers().size(); i++) {
                        mQuestion.getAnswers().get(i).setCheck(false);
                    }
                    mQuestion.getAnswers().get((int) v.getTag()).setCheck(true);
                    nextPoll.setEnabled(true);
                }
            } else if (mQuestion.getAnswers().get((int) v.getTag()).isCheck()) { // multiselect: a second tap takes it back
                mQuestion.getAnswers().get((int) v.getTag()).setCheck(false);
                textView = (TextView) v;
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.poll_answer_text));
                textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.poll_answer_bg));
                // Next stays enabled while any other answer is still checked, and only removing
                // the last one disables it; e.g. with answers 0 and 2 checked, untapping 2 leaves
                // 0 checked and returns here.
                for (Answer answer : mQuestion.getAnswers()) {
                    if (answer.isCheck()) {
                        return;
                    }
                }
                nextPoll.setEnabled(false);
                return;
            }
            // Reached for a newly chosen multiselect answer and after the single-select branch
            // above; setting the flag a second time there changes nothing.
            mQuestion.getAnswers().get((int) v.getTag()).setCheck(true);
            textView = (TextView) v;
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.poll_answer_selected_text));
            textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.poll_answer_selected_bg));
            nextPoll.setEnabled(true);
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Done runs the same check and hand-off as the button; returning true consumes the action, and
    // other actions are left to the system.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
        nextPoll.performClick();
        return true;
    }
    return false;
    }
}
