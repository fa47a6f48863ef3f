/*
 * Text-input dialog for one blank of a fill question, built through its Builder. init sets the
 * title from the point, a message with the expected word's length, and an input callback that
 * compares the typed text with the answer. Both texts go through normalize first. The result
 * reaches InputSuccessCallback as onSuccess, or as onFailure together with the typed text. build
 * returns a QuestFillDialog rather than a plain MaterialDialog.
 */
package pl.wm.coreguide.modules.quests;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.Normalizer;

import pl.wm.coreguide.R;
import pl.wm.database.quests_answers;
import pl.wm.database.quests_points;
import pl.wm.database.quests_questions;

/**
 * Asks for the word of one blank of a fill question. The typed word is checked like
 * quests_answers.isAnsweredCorrectly does (case, Polish letters and spaces do not count)
 * and handed to the callback as a success or a failure.
 */
public class QuestFillDialog extends MaterialDialog {

    public interface InputSuccessCallback {
        void onSuccess(quests_questions question, long answerId);

        void onFailure(quests_questions question, long answerId, String answer);
    }

    protected QuestFillDialog(Builder builder) {
        super(builder);
    }

    public static class Builder extends MaterialDialog.Builder {

        public Builder(@NonNull Context context) {
            super(context);
        }

        public Builder init(quests_points point, final quests_questions question, final quests_answers answer,
                            final InputSuccessCallback callback) {
            title(point.getName());
            // The length counts the answer without any whitespace, e.g. "New York" gives 7.
            content(context.getString(R.string.quest_fill_dialog_content, answer.getAnswer().replaceAll("\\s", "").length()));
            inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            // Empty input is not allowed, so the confirm button stays disabled while the field is
            // empty.
            input(context.getString(R.string.quest_fill_dialog_hint), null, false, new InputCallback() {
                @Override
                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    // onFailure receives this trimmed text, while the comparison also ignores
                    // inner spaces through normalize.
                    String typed = input.toString().trim();
                    if (normalize(typed).equals(normalize(answer.getAnswer()))) {
                        callback.onSuccess(question, answer.getId());
                    } else {
                        callback.onFailure(question, answer.getId(), typed);
                    }
                }
            });
            positiveText(R.string.quest_fill_dialog_confirm);
            negativeText(R.string.dialog_cancel);
            return this;
        }

        @Override
        public QuestFillDialog build() {
            return new QuestFillDialog(this);
        }
    }

    private static String normalize(String text) {
        // Upper-casing first means only the capital Ł needs replacing. It is mapped by hand
        // because NFD does not split it into L and a mark the way it splits Ó or Ć. For example,
        // "Żółć" becomes "ŻÓŁĆ", then "ŻÓLĆ", and finally "ZOLC".
        text = text.replaceAll("\\s+", "").toUpperCase().replaceAll("Ł", "L");
        // NFD splits each accented letter into a base letter and a combining mark, and dropping
        // every non-ASCII character then removes the marks.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
    }
}
