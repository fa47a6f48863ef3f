/*
 * Lays out poll results as one vertical list. For each question it shows a numbered header and the
 * question text. Each answer then gets its text, a progress bar and a percentage. The questions
 * travel as JSON in the arguments and are rebuilt in onCreate, and setupViews adds every row to
 * the single container bound in bindViews.
 */
package pl.wm.coreguide.modules.polls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.CoreBaseFragment;
import pl.wm.mobilneapi.network.models.Answer;
import pl.wm.mobilneapi.network.models.Question;

public class PollResultsSubFragment extends CoreBaseFragment {

    public static final String TAG = "PollResultsSubFragment";
    public static final String RESULTS = TAG + ".RESULTS";

    private LinearLayout mResultsLayout;

    private String mJson;
    private List<Question> mResultsList;

    /**
     * The list is stored as a JSON string through PollsUtils; a null list gives a null string and
     * so a null mResultsList in onCreate.
     */
    public static PollResultsSubFragment newInstance(List<Question> questions) {
        PollResultsSubFragment fragment = new PollResultsSubFragment();
        Bundle args = new Bundle(1);
        String json = PollsUtils.getJsonFromQuestionsList(questions);
        args.putString(RESULTS, json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mJson = getArguments().getString(RESULTS);
        }
        mResultsList = PollsUtils.getQuestionsListFrom(mJson);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfragment_poll_results, container, false);
        bindViews(view);
        setupViews();
        return view;
    }

    protected void bindViews(View view) {
        mResultsLayout = (LinearLayout) view.findViewById(R.id.list);
    }

    protected void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        String headerFormat = getString(R.string.poll_question_header_format);

        // All rows go into one LinearLayout in order, so each question's answer rows sit directly
        // under its text.
        for (int i = 0; i < mResultsList.size(); i++) {

            Question question = mResultsList.get(i);

            // A separator goes before each question except the first, e.g. three questions give
            // two lines; this inflate call attaches the separator to the container by itself.
            if (i > 0) {
                inflater.inflate(R.layout.result_line, mResultsLayout);
            }

            // The other rows are inflated with attachToRoot false, so they get the container's
            // layout params without being attached, and are then added explicitly.
            TextView questionHeader = (TextView) inflater.inflate(R.layout.result_question_header_view, mResultsLayout, false);
            // Questions are numbered from 1 in the header, e.g. index 0 is formatted with 1.
            questionHeader.setText(String.format(headerFormat, i + 1));
            mResultsLayout.addView(questionHeader);

            TextView questionValue = (TextView) inflater.inflate(R.layout.result_question_view, mResultsLayout, false);
            questionValue.setText(question.getQuestion());
            mResultsLayout.addView(questionValue);

            for (Answer answer : question.getAnswers()) {
                TextView answerView = (TextView) inflater.inflate(R.layout.result_answer_view, mResultsLayout, false);
                answerView.setText(answer.getAnswer());
                mResultsLayout.addView(answerView);

                View progressLayout = inflater.inflate(R.layout.result_progressbar_view, mResultsLayout, false);

                ProgressBar progressBar = (ProgressBar) progressLayout.findViewById(R.id.progressbar);
                // The int cast drops any fraction for the bar, while the label below shows the
                // value as getPercent returns it, followed by a percent sign.
                progressBar.setProgress((int)answer.getPercent());

                TextView percent = (TextView) progressLayout.findViewById(R.id.percent);
                percent.setText(answer.getPercent() + "%");

                mResultsLayout.addView(progressLayout);
            }

        }
    }
}
