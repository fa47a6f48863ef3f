/*
 * Shows the end screen of a quest point, judging it a success or a failure and, for a partial
 * score, showing a percentage. onCreate looks up the point by the id passed in the arguments.
 * onCreateView inflates the layout, then bind looks up the views and wires the close button, and
 * then setupViews reads the stored answers and score. bind must run before setupViews and
 * showPercentage, because both write into the views it stores.
 */
package pl.wm.coreguide.modules.quests.point;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.database.quests_points;
import pl.wm.database.quests_questions;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.ui.controllers.fragments.ContextFragment;

public class SOQuestPointCompletedFragment extends ContextFragment
{

	public static final String TAG = "SOQuestPointCompletedFragment";

	public static final String QUEST_POINT = "SOQuestPointCompletedFragment.QUEST_POINT";

	private RelativeLayout scoreLayout;

	protected TextView score;

	protected TextView result;

	protected TextView face;

	private long questPointId;

	protected quests_points point;

	public static SOQuestPointCompletedFragment newInstance(long questPointId)
	{
		SOQuestPointCompletedFragment result = new SOQuestPointCompletedFragment();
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
			// With no arguments at all the id keeps its field default of 0; with arguments but no
			// key it becomes Long.MIN_VALUE.
			questPointId = getArguments().getLong(QUEST_POINT, Long.MIN_VALUE);
		}

		point = MObjects.getQuestPoint(questPointId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_quest_point_completed, container, false);
		bind(view);
		setupViews();

		return view;
	}

	protected void bind(View view)
	{
		scoreLayout = (RelativeLayout) view.findViewById(R.id.scoreLayout);
		score = (TextView) view.findViewById(R.id.score);
		result = (TextView) view.findViewById(R.id.result);
		face = (TextView) view.findViewById(R.id.face);

		view.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				close();
			}
		});
	}

	protected void setupViews()
	{
		// && binds tighter than ||, so a point with no questions always counts as a success;
		// otherwise every question must be answered and the score must be nonzero.
		boolean success = point.getQuests_questionsList().isEmpty() || UserDatabaseObjects.allAnswered(point) && UserDatabaseObjects.getScore(point) != 0;

		if(success)
		{
			result.setText(R.string.quest_point_success);
			face.setText(R.string.icon_face_smile);

			float score = UserDatabaseObjects.getScore(point);
			float max = getMaxPointScore();
			// The percentage shows only for a partial score: 3 of a maximum of 4 gives 75, but a
			// full 4 of 4 leaves scoreLayout untouched.
			if(score != 0 && score != max)
			{
				// The division happens in float before the cast, and the cast truncates: 2 of 3
				// gives 66.
				showPercentage((int) ((score / max) * 100));
			}
		}
		else
		{
			result.setText(R.string.quest_point_failure);
			face.setText(R.string.icon_face_sad);
		}
	}

	protected int getMaxPointScore()
	{
		int result = 0;
		List<quests_questions> questionList = point.getQuests_questionsList();

		for(quests_questions single : questionList)
		{
			result += single.getHighestScore();
		}

		return result;
	}

	protected void showPercentage(int percentage)
	{
		String s = percentage + "%";
		SpannableString ss = new SpannableString(s);
		// Enlarges only the digits before the percent sign; for "75%" the span covers offsets 0 to
		// 2.
		ss.setSpan(new RelativeSizeSpan(1.5f), 0, s.indexOf("%"), 0);
		score.setText(ss);
		Log.i("TEST SS!", "" + ss);
		scoreLayout.setVisibility(View.VISIBLE);
	}

	public void close()
	{
		// Leaves the screen by sending a back press to the host activity.
		getActivity().onBackPressed();
	}
}
