/*
 * Hosts a quest point and walks the user through its questions one at a time, inside a child
 * container. Each step takes the first unanswered question in list order and shows a fill or
 * select fragment for it. When a child reports through onStepCompleted, the host picks again. Once
 * every question is answered, it shows the score screen if the point was already complete when
 * opened, or the completed screen if the last step was just finished. The title and subtitle from
 * the arguments feed the drawer toolbar.
 */
package pl.wm.coreguide.modules.quests.point;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.quests_points;
import pl.wm.database.quests_questions;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;

public class SOQuestPointFragment extends DrawerBaseFragment implements QuestPointStepListener
{

	public static final String TAG = "SOQuestPointFragment";

	public static final String TITLE = "SOQuestPointFragment.TITLE";

	public static final String SUBTITLE = "SOQuestPointFragment.SUBTITLE";

	public static final String QUEST_POINT = "SOQuestPointFragment.QUEST_POINT";

	protected static final int REQUEST_TARGET = 5;

	private String title;

	private String subtitle;

	protected long questPointId;

	protected quests_points point;

	public static SOQuestPointFragment newInstance(String title, String subtitle, long questPointId)
	{
		SOQuestPointFragment result = new SOQuestPointFragment();
		Bundle bundle = new Bundle(3);
		bundle.putString(TITLE, title);
		bundle.putString(SUBTITLE, subtitle);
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
			title = getArguments().getString(TITLE, null);
			subtitle = getArguments().getString(SUBTITLE, null);
			questPointId = getArguments().getLong(QUEST_POINT, Long.MIN_VALUE);
		}

		// The point is loaded once here; each step reads answered state again through
		// UserDatabaseObjects rather than reloading the point.
		point = MObjects.getQuestPoint(questPointId);

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Removes any items already in the menu before delegating to the base class.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_quest_point, container, false);

		// The view returned here holds quest_point_container; commit only schedules the child
		// transaction, so the container is in place when it runs.
		setupViews();

		return view;
	}

	private void setupViews()
	{
		// Passing true means a point that is already fully answered opens straight on the score
		// screen.
		showNextStep(true);
	}

	protected void showNextStep(boolean showScore)
	{
		quests_questions question = getUnanswered();
		Fragment fragment = getFragmentForQuestion(question, showScore);

		// The result is null for a question that is neither fill nor select type; the current
		// child then stays in place.
		if(fragment != null)
		{
			// replace removes the previous step, so the container holds one step at a time.
			getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left).replace(R.id.quest_point_container, fragment).commit();
		}
	}

	protected quests_questions getUnanswered()
	{
		// The order of this list is the order in which the steps are shown.
		for(quests_questions single : point.getQuests_questionsList())
		{
			if(!UserDatabaseObjects.isAnswered(single))
			{
				return single;
			}
		}

		return null;
	}


	protected Fragment getFragmentForQuestion(quests_questions question, boolean showScore)
	{
		// With no unanswered question left, showScore picks the score screen or the completed
		// screen; otherwise the question's type picks the fill or select fragment.
		return question == null ? (showScore ? SOQuestPointScoreFragment.newInstance(point.getId()) : SOQuestPointCompletedFragment.newInstance(point.getId())) : question.isFillType() ? SOQuestQuestionFillFragment.newInstance(question.getId()) : question.isSelectType() ? SOQuestQuestionSelectFragment.newInstance(question.getId()) : null;
	}

	@Override
	public void onStepCompleted()
	{
		// Passing false sends the final step to the completed screen instead of the score screen.
		showNextStep(false);
	}

	@Override
	public DrawerManager.ToolbarMode getToolbarMode()
	{
		return DrawerManager.ToolbarMode.X;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public String getSubtitle()
	{
		return subtitle;
	}
}
