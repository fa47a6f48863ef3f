package pl.wm.coreguide.modules.polls;

import pl.wm.mobilneapi.network.models.Question;

/**
 * ankieta, podfragment, oznacza odpowiedź na pytanie
 */
public interface PollAnswerListener {
  /**
   * Called with the question the user has just answered.
   */
  void onQuestionAnswered(Question question);
}
