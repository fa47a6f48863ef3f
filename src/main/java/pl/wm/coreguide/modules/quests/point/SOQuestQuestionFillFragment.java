/*
 * Shows a fill-in-the-blanks question. Each "___" in the question text is paired, in order, with
 * an answer. A blank shows the correct answer in the correct colour, the user's wrong entry in the
 * incorrect colour, or a row of square icons that opens a QuestFillDialog when tapped. The dialog
 * reports back through onSuccess or onFailure, which save the entry and rebuild the text, so the
 * text is always built from the stored answers. The next button appears once the question is
 * answered, and it tells the parent fragment that the step is done.
 */
package pl.wm.coreguide.modules.quests.point;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.regex.Matcher;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.quests.QuestFillDialog;
import pl.wm.coreguide.utils.spans.ColoredTypefaceSpan;
import pl.wm.coreguide.utils.spans.NoUnderlineClickableSpan;
import pl.wm.database.quests_answers;
import pl.wm.database.quests_questions;
import pl.wm.localdatabase.user_answers;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.ui.controllers.fragments.ContextFragment;

public class SOQuestQuestionFillFragment extends ContextFragment implements QuestFillDialog.InputSuccessCallback
{

	public static final String TAG = "SOQuestQuestionFillFragment";

	public static final String QUEST_QUESTION = "SOQuestQuestionFillFragment.QUEST_QUESTION";

	private ImageView image;

	private TextView fillQuestion;

	private TextView fillHint;

	private Button nextButton;

	private long questQuestionId;

	private quests_questions question;

	public static SOQuestQuestionFillFragment newInstance(long questionId)
	{
		SOQuestQuestionFillFragment result = new SOQuestQuestionFillFragment();
		Bundle bundle = new Bundle(1);
		bundle.putLong(QUEST_QUESTION, questionId);
		result.setArguments(bundle);

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(getArguments() != null)
		{
			questQuestionId = getArguments().getLong(QUEST_QUESTION, Long.MIN_VALUE);
		}

		question = MObjects.getQuestQuestion(questQuestionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_quest_question_fill, container, false);
		bind(view);
		setupViews();

		return view;
	}

	private void bind(View view)
	{
		fillQuestion = (TextView) view.findViewById(R.id.fillQuestion);
		fillHint = (TextView) view.findViewById(R.id.textview_fill_hint);
		image = (ImageView) view.findViewById(R.id.image);
		nextButton = (Button) view.findViewById(R.id.button_next);

		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onNextStep();
			}
		});
	}

	private void setupViews()
	{
		if(question.hasImage())
		{
			ImageLoader.getInstance().displayImage(question.getImageUrl(), image);
			image.setVisibility(View.VISIBLE);
		}
		else
		{
			image.setVisibility(View.GONE);
		}

		setupQuestionView();
	}

	private void setupQuestionView()
	{
		// Each map records where its blank starts in the final string, so the spans can be set
		// after all the replacements are made.
		HashMap<quests_answers, Integer> squared = new HashMap<>();
		HashMap<quests_answers, Integer> answeredCorrectly = new HashMap<>();
		HashMap<Integer, String> answeredIncorrectly = new HashMap<>();
		int startIndex = 0;

		String result = question.getQuestion();
		for(quests_answers single : question.getAnswersByOrder())
		{
			// Earlier blanks are already replaced, so this finds the next one. The offset stays
			// valid because later replacements only change text after it.
			startIndex = result.indexOf("___", startIndex);

			if(startIndex == -1)
			{
				// If there are more answers than blanks, the extra answers are ignored; if there
				// are fewer, the remaining blanks stay as literal underscores.
				break;
			}

			if(single.isAnswered())
			{
				user_answers userAnswer = UserDatabaseObjects.getAnswer(single.getId());
				boolean isCorrectAnswer = single.isAnsweredCorrectly();

				if(isCorrectAnswer)
				{
					// quoteReplacement keeps any $ or \ in the answer literal instead of treating
					// it as a group reference.
					result = result.replaceFirst("___", Matcher.quoteReplacement(single.getAnswer()));
					answeredCorrectly.put(single, startIndex);
				}
				else
				{
					result = result.replaceFirst("___", Matcher.quoteReplacement(userAnswer.getExtras()));
					// Keyed by offset because the length to colour comes from the entered text,
					// not from an answer record.
					answeredIncorrectly.put(startIndex, userAnswer.getExtras());
				}
			}
			else
			{
				// The clickable span below ends at the answer's length, which matches this text
				// when the icon string is one character.
				result = result.replaceFirst("___", getSquaredAnswer(single.getAnswer()));
				squared.put(single, startIndex);
			}
		}

		SpannableString spannable = new SpannableString(result);

		for(quests_answers single : answeredCorrectly.keySet())
		{
			// The inserted text is the answer itself, so its length gives the end of the span.
			setColoredTypefaceSpan(spannable, answeredCorrectly.get(single), answeredCorrectly.get(single) + single.getAnswer().length(), true);
		}

		for(int start : answeredIncorrectly.keySet())
		{
			setColoredTypefaceSpan(spannable, start, start + answeredIncorrectly.get(start).length(), false);
		}

		for(quests_answers single : squared.keySet())
		{
			setClickableTypefaceSpan(spannable, squared.get(single), squared.get(single) + single.getAnswer().length(), question, single);
		}

		// Without LinkMovementMethod, taps on the clickable spans would not reach their onClick.
		fillQuestion.setMovementMethod(LinkMovementMethod.getInstance());
		fillQuestion.setText(spannable);

		// This only ever shows the button; a question that isn't answered yet leaves both views as
		// the layout set them.
		if(UserDatabaseObjects.isAnswered(question))
		{
			nextButton.setVisibility(View.VISIBLE);
			fillHint.setVisibility(View.GONE);
		}
	}

	private String getSquaredAnswer(String answer)
	{
		// Replaces each non-whitespace character with the icon and keeps the spaces, so "New York"
		// becomes 3 icons, a space, then 4 icons.
		return answer.replaceAll("\\S", getString(R.string.icon_quest_square));
	}

	private void setColoredTypefaceSpan(Spannable span, int startIndex, int endIndex, boolean correct)
	{
		// INCLUSIVE_INCLUSIVE flags let the colour and size also cover text inserted at either
		// edge of the span.
		span.setSpan(new ForegroundColorSpan(getResources().getColor(correct ? R.color.quest_fill_correct : R.color.quest_fill_incorrect)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		span.setSpan(new RelativeSizeSpan(1.25f), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	}

	private void setClickableTypefaceSpan(Spannable span, int startIndex, int endIndex, final quests_questions question, final quests_answers answer)
	{
		// Draws the square glyphs in the icon font named by font_fontello.
		span.setSpan(new ColoredTypefaceSpan(getContext(), getString(R.string.font_fontello)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		span.setSpan(new NoUnderlineClickableSpan()
		{
			@Override
			public void onClick(View widget)
			{
				createDialog(question, answer);
			}
		}, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	}

	private void createDialog(quests_questions question, quests_answers answer)
	{
		// Skips the dialog once the fragment is no longer attached to an activity.
		if(getActivity() != null)
		{
			// The dialog gets the question's quest point, the tapped answer, and this fragment as
			// its result callback.
			QuestFillDialog dialog = new QuestFillDialog.Builder(getActivity()).init(MObjects.getQuestPoint(question.getQuest_point_id()), question, answer, this).build();
			dialog.show();
		}
	}

	@Override
	public void onSuccess(quests_questions question, long answerId)
	{
		// On success the stored text is the answer's own text rather than what was typed, so it
		// renders exactly like the expected answer.
		question.saveAnswer(answerId, MObjects.getQuestAnswer(answerId).getAnswer());

		setupQuestionView();
	}

	@Override
	public void onFailure(quests_questions question, long answerId, String answer)
	{
		// A wrong entry is stored as typed; the rebuild shows it in the incorrect colour in place
		// of the squares.
		question.saveAnswer(answerId, answer);
		setupQuestionView();
	}

	private void onNextStep()
	{
		Fragment target = getParentFragment();
		// The parent must implement QuestPointStepListener, or the cast throws ClassCastException.
		if(target != null)
		{
			((QuestPointStepListener) target).onStepCompleted();
		}
	}
}
