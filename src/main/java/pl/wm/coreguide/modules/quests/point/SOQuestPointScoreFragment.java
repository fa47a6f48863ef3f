/*
 * Shows a summary for a quest point: the stored score as a percentage of the highest possible
 * score, plus a message chosen by which band the percentage falls in. onCreate looks up the point
 * from the argument id. onCreateView inflates the layout, binds the result and score views and the
 * close button, then fills them in setupViews.
 */
package pl.wm.coreguide.modules.quests.point;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.database.quests_points;
import pl.wm.database.quests_questions;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.ui.controllers.fragments.ContextFragment;

public class SOQuestPointScoreFragment extends ContextFragment
{

	public static final String TAG = "SOQuestPointScoreFragment";

	public static final String QUEST_POINT = "SOQuestPointScoreFragment.QUEST_POINT";

	/**
	 * Below 30 percent the result_1 message is chosen; from 30 to 59 result_2; from 60 up
	 * result_3.
	 */
	private static final int LOW_PERCENTAGE = 30;

	private static final int HIGH_PERCENTAGE = 60;

	private TextView result;

	private TextView score;

	private long questPointId;

	private quests_points point;

	public static SOQuestPointScoreFragment newInstance(long questPointId)
	{
		SOQuestPointScoreFragment result = new SOQuestPointScoreFragment();
		Bundle bundle = new Bundle(1);
		bundle.putLong(QUEST_POINT, questPointId);
		result.setArguments(bundle);

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(getArguments() != null)
		{
			questPointId = getArguments().getLong(QUEST_POINT, Long.MIN_VALUE);
		}

		point = MObjects.getQuestPoint(questPointId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_quest_point_score, container, false);
		bind(view);
		setupViews();

		return view;
	}

	private void bind(View view)
	{
		result = (TextView) view.findViewById(R.id.result);
		score = (TextView) view.findViewById(R.id.score);

		view.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				close();
			}
		});

	}

	private void setupViews()
	{
		float score = UserDatabaseObjects.getScore(point);
		float max = getMaxPointScore();
		int percent = max > 0 ? (int) ((score / max) * 100) : 100; // a point without questions is done by the visit

		// For example, 5 of 8 gives 62 (62.5 truncated) and picks result_3, while 2 of 8 gives 25
		// and picks result_1.
		result.setText(getResultString(percent));
		this.score.setText(getPercentSpannable(percent));
	}

	private int getMaxPointScore()
	{
		int result = 0;
		List<quests_questions> questionList = point.getQuests_questionsList();

		for(quests_questions single : questionList)
		{
			// Each question adds its highest attainable score, so the sum is the best result
			// possible for the point.
			result += single.getHighestScore();
		}

		return result;
	}

	private String getResultString(int percentage)
	{
		// Both bounds are inclusive, so exactly 30 gives result_2 and exactly 60 gives result_3.
		return percentage >= HIGH_PERCENTAGE ? getString(R.string.quest_point_score_result_3) : percentage >= LOW_PERCENTAGE ? getString(R.string.quest_point_score_result_2) : getString(R.string.quest_point_score_result_1);
	}

	private SpannableString getPercentSpannable(int percentage)
	{
		String s = percentage + "%";
		SpannableString ss = new SpannableString(s);
		// Enlarges the digits only; for "100%" the span covers offsets 0 to 3.
		ss.setSpan(new RelativeSizeSpan(1.5f), 0, s.indexOf("%"), 0);
		return ss;
	}

	public void close()
	{
		getActivity().onBackPressed();
	}
}
