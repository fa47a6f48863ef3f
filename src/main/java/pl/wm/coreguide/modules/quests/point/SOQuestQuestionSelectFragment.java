/*
 * Shows one quest question with its text, optional image and a list of lettered answer rows, and
 * lets the user pick one row before scoring it. onCreate loads the question by id. onCreateView
 * binds the views and builds one row per answer, keeping each tappable row in answersViewList with
 * the answer id as its tag. selectedIndex links taps to the next button: a tap toggles the
 * selection, and the next button saves the chosen answer, colours its row, locks every row and,
 * after a short delay, tells the parent fragment the step is done.
 */
package pl.wm.coreguide.modules.quests.point;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.database.quests_answers;
import pl.wm.database.quests_questions;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.ui.controllers.fragments.ContextFragment;

public class SOQuestQuestionSelectFragment extends ContextFragment implements View.OnClickListener {

    public static final String TAG = "SOQuestQuestionSelectFragment";

    public static final String QUEST_QUESTION = "SOQuestQuestionSelectFragment.QUEST_QUESTION";
    /**
     * Delay in milliseconds between colouring the chosen row and moving on, so the user sees the
     * correct or incorrect colour.
     */
    protected static final long COMPLETED_DELAY = 500;

    protected int correctColor;
    protected int incorrectColor;
    protected int selectedColor;
    /**
     * Background of an unselected row; restored when a selection moves away or is toggled off.
     */
    protected int defaultColor = Color.TRANSPARENT;
    /**
     * Stays 0 when the fragment has no arguments, and becomes Long.MIN_VALUE when arguments exist
     * but lack the key.
     */
    private long questQuestionId;

    protected quests_questions question;

    private TextView selectQuestion;
    private ImageView image;
    protected LinearLayout answersLayout;
    protected Button nextButton;
    protected List<View> answersViewList = new ArrayList<>();
    /**
     * Position in answersViewList of the picked row, or -1 when nothing is picked.
     */
    protected int selectedIndex = -1;

    public static SOQuestQuestionSelectFragment newInstance(long questionId) {
        SOQuestQuestionSelectFragment result = new SOQuestQuestionSelectFragment();
        Bundle bundle = new Bundle(1);
        bundle.putLong(QUEST_QUESTION, questionId);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The question must be loaded before onCreateView, because setupViews reads it right
            // away.
            questQuestionId = getArguments().getLong(QUEST_QUESTION, Long.MIN_VALUE);
        }
        correctColor = getResources().getColor(R.color.quest_select_correct);
        incorrectColor = getResources().getColor(R.color.quest_select_incorrect);
        selectedColor = getResources().getColor(R.color.quest_select_neutral);
        question = MObjects.getQuestQuestion(questQuestionId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quest_question_select, container, false);
        bind(view);
        setupViews();
        return view;
    }

    protected void bind(View view) {
        selectQuestion = (TextView) view.findViewById(R.id.selectQuestion);
        image = (ImageView) view.findViewById(R.id.image);
        answersLayout = (LinearLayout) view.findViewById(R.id.answersLayout);
        nextButton = (Button) view.findViewById(R.id.button_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
    }

    protected void setupViews() {
        if(question.hasImage()) {
            ImageLoader.getInstance().displayImage(question.getImageUrl(), image);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        selectQuestion.setText(question.getQuestion());
        setupQuestionView();
    }

    /**
     * Builds one row per non-null answer in the order the question gives. Each row's inner
     * answerLayout, not the ripple wrapper, is what gets the click listener and the id tag, and it
     * is what goes into answersViewList.
     */
    protected void setupQuestionView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        answersViewList.clear(); // the rows of an earlier view of this fragment
        selectedIndex = -1;
        // Letters advance only for rows that are actually built, so null answers leave no gap. For
        // answers [x, null, y] the labels are "A." and "B.".
        char letterIndex = 'A';
        for (quests_answers single : question.getAnswersByOrder()) {
            if (single != null) {
                MaterialRippleLayout answerView = (MaterialRippleLayout) inflater.inflate(R.layout.row_answer, answersLayout, false);
                LinearLayout answerLayout = (LinearLayout) answerView.findViewById(R.id.answerLayout);
                TextView letter = (TextView) answerView.findViewById(R.id.letter);
                TextView answer = (TextView) answerView.findViewById(R.id.answer);
                View separator = answerView.findViewById(R.id.separator);
                ImageView image = (ImageView) answerView.findViewById(R.id.image);
                letter.setText(Character.toString(letterIndex++) + ".");

                // An answer may be image only; its empty text view is then hidden.
                boolean hasAnswer = !single.getAnswer().isEmpty();
                if (hasAnswer) {
                    answer.setText(single.getAnswer());
                } else {
                    answer.setVisibility(View.GONE);
                }

                if (single.hasImage()) {
                    ImageLoader.getInstance().displayImage(single.getImageUrl(), image, WMImageConfiguration.questAnswerOptions(R.drawable.shadow));
                } else {
                    image.setVisibility(View.GONE);
                }

                // The separator only makes sense between text and image, so it stays visible only
                // when the row has both.
                if (!hasAnswer || !single.hasImage()) {
                    separator.setVisibility(View.GONE);
                }

                answerLayout.setOnClickListener(this);
                // The answer id is read back from this tag when the next button is pressed.
                answerLayout.setTag(single.getId());

                answersLayout.addView(answerView);
                answersViewList.add(answerLayout);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // v is one of the answerLayout views registered above, so indexOf finds its position.
        int index = answersViewList.indexOf(v);

        // Tapping the selected row again clears the selection.
        if (index == selectedIndex) {
            v.setBackgroundColor(defaultColor);
            selectedIndex = -1;
        } else {
            // Only one row is highlighted at a time, so the previous pick is reset before the new
            // one is coloured.
            if (selectedIndex != -1) {
                answersViewList.get(selectedIndex).setBackgroundColor(defaultColor);
            }
            v.setBackgroundColor(selectedColor);
            selectedIndex = index;
        }

        // The next button is shown only while a row is selected, which keeps onNextClicked from
        // running with selectedIndex at -1.
        nextButton.setVisibility(selectedIndex != -1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Requires a valid selectedIndex. It saves the pick, replaces the neutral highlight with the
     * correct or incorrect colour, and hides the button so the answer is submitted once.
     */
    protected void onNextClicked() {
        long answerId = (long) answersViewList.get(selectedIndex).getTag();
        question.saveAnswer(answerId);

        quests_answers answer = MObjects.getQuestAnswer(answerId);
        // An answer counts as correct when its score is above 0.
        answersViewList.get(selectedIndex).setBackgroundColor(answer.getScore() > 0 ? correctColor : incorrectColor);
        nextButton.setVisibility(View.GONE);

        // Disabling the rows stops further taps from changing the selection while the result is
        // shown.
        for(int i = 0; i < answersViewList.size(); i++){
            answersViewList.get(i).setEnabled(false);
        }

        // Runs onNextStep after COMPLETED_DELAY on the thread that creates the Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Exceptions of these two types thrown while advancing are caught and ignored, so
                // the delayed callback does not end the app.
                try {
                    onNextStep();
                } catch (IllegalStateException | NullPointerException e) {}
            }
        }, COMPLETED_DELAY);
    }

    protected void onNextStep() {
        Fragment target = getParentFragment();
        // Only a parent fragment is notified, and it must implement QuestPointStepListener, or the
        // cast throws.
        if (target != null) {
            ((QuestPointStepListener) target).onStepCompleted();
        }
    }
}
