/*
 * Callback a step fragment uses to tell its host that the step is finished.
 */
package pl.wm.coreguide.modules.quests.point;

public interface QuestPointStepListener
{

	void onStepCompleted();
}
