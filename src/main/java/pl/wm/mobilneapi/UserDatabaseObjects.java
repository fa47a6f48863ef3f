/*
 * Static helpers over the greenDAO session from UserCache that keep per-user local data: comments,
 * favourites, scanned QR results, quest answers, cached weather days and votes. The class holds no
 * fields; every method fetches its DAO from UserCache.getDaoSession() at call time, so that
 * session must be ready first. Quest answers are user_answers rows keyed by user id and quest
 * answer id, and rows stored under user id -1 are treated as anonymous. bindQuestsToUser moves
 * those anonymous rows to an account that has none yet. Sync goes through saveSyncData, which
 * clears a user's rows per quest with resetQuestData and then inserts the server's answers with
 * saveSyncAnswer.
 */
package pl.wm.mobilneapi;

import com.google.android.gms.maps.model.LatLng;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.wm.database.lists_elements;
import pl.wm.database.quests;
import pl.wm.database.quests_answers;
import pl.wm.database.quests_points;
import pl.wm.database.quests_questions;
import pl.wm.localdatabase.favourites;
import pl.wm.localdatabase.favouritesDao;
import pl.wm.localdatabase.local_comments;
import pl.wm.localdatabase.local_commentsDao;
import pl.wm.localdatabase.scanned;
import pl.wm.localdatabase.scannedDao;
import pl.wm.localdatabase.user_answers;
import pl.wm.localdatabase.user_answersDao;
import pl.wm.localdatabase.votes;
import pl.wm.localdatabase.votesDao;
import pl.wm.localdatabase.weather_day;
import pl.wm.localdatabase.weather_dayDao;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsPoints;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSync;
import pl.wm.mobilneapi.ui.helpers.MDateHelper;

public class UserDatabaseObjects {

    /**
     * The DAO is looked up from the session on every call rather than kept, and the other getters
     * at the end of the class follow the same pattern.
     */
    private static local_commentsDao getLocal_commentsDao() {
        return UserCache.getDaoSession().getLocal_commentsDao();
    }

    /** ----------------------------------------------------------------------------------
     *                                    Zapytania komentarzy
     *  ---------------------------------------------------------------------------------- */
    public static void addComment(local_comments newComment) {
        // Inserting with replace in a transaction means a comment whose key already exists
        // overwrites the stored row instead of adding a second one.
        getLocal_commentsDao().insertOrReplaceInTx(newComment);
    }

    /**
     * Looks up by primary key; yields null when no row has this id.
     */
    public static local_comments getComment(long id) {
        return getLocal_commentsDao().queryBuilder()
                .where(local_commentsDao.Properties.Id.eq(id))
                .unique();
    }

    /**
     * Finds the one comment a given user left on an item of a module, matching all three columns
     * at once; null when there is none.
     */
    public static local_comments getComment(String module, long item_id, long appuser_id) {
        QueryBuilder<local_comments> qb = getLocal_commentsDao().queryBuilder();
        return qb.where(qb.and(
                local_commentsDao.Properties.Module.eq(module),
                local_commentsDao.Properties.Item_id.eq(item_id),
                local_commentsDao.Properties.Appuser_id.eq(appuser_id)
                )).unique();
    }

    /**
     * Takes the id of the first row that loadAll returns, with no sort applied here, and falls
     * back to 0 when the table is empty.
     */
    public static long getLowestId() {
        List<local_comments> all = getComments();
        if (all == null || all.size() == 0) {
            return 0;
        }
        return all.get(0).getId();
    }

    /**
     * Rows whose Deleted column equals 1 are left out; rows with any other value are returned.
     */
    public static List<local_comments> getComments(String module, long item_id) {
        QueryBuilder<local_comments> qb = getLocal_commentsDao().queryBuilder();
        return qb.where(qb.and(
                local_commentsDao.Properties.Module.eq(module),
                local_commentsDao.Properties.Item_id.eq(item_id),
                local_commentsDao.Properties.Deleted.notEq(1)))
        .list();
    }

    public static void deleteComments(String module, long item_id) {
        // Deletes only what getComments(module, item_id) returns, so rows already flagged Deleted
        // = 1 stay in the table.
        getLocal_commentsDao().deleteInTx(getComments(module, item_id));
    }

    public static void deleteCommentById(long comment_id) {
        getLocal_commentsDao().deleteByKeyInTx(comment_id);
    }

    public static List<local_comments> getComments() {
        return getLocal_commentsDao().loadAll();
    }

    public static void deleteAllComments() {
        // Clears the whole comments table, across every module, item and user.
        getLocal_commentsDao().deleteAll();
    }

    public static void deleteAllWeather() {
        // Removes every cached weather day regardless of location or date.
        getWeatherDao().deleteAll();
    }


    /** ----------------------------------------------------------------------------------
     *                                    Zapytania dotycz¹ce ulubionych
     *  ---------------------------------------------------------------------------------- */
    private static favouritesDao getFavouritesDao() {
        return UserCache.getDaoSession().getFavouritesDao();
    }

    public static boolean isFavourite(String module, long item_id) {
        QueryBuilder<favourites> qb = getFavouritesDao().queryBuilder();
        // Matches on module and item only, not on user; the result is reduced to whether a row was
        // found.
        favourites favList = qb.where(qb.and(
                        favouritesDao.Properties.Module.eq(module),
                        favouritesDao.Properties.Item_id.eq(item_id)
        )).build().unique();

        return favList != null;
    }

    public static void resetQuestData(quests quest) {
        // Uses the current user from UserPreferences and delegates to the two-argument form.
        Long userId = UserPreferences.getInstance().getId();
        resetQuestData(quest, userId);
    }

    /**
     * Collects the ids of the quest's answers and deletes this user's rows pointing at any of
     * them; other users' rows stay. Example: answers 5, 6, 7 and user 12 remove rows (12,5) and
     * (12,7) but keep (3,5).
     */
    public static void resetQuestData(quests quest, Long userId) {
        List<Long> pointIds = new ArrayList<>();
        for (quests_points point : quest.getPointsList()) {
            pointIds.add(point.getId());
        }

        List<Long> answerIds = new ArrayList<>();
        for (quests_answers answer : quest.getAnswersList()) {
            answerIds.add(answer.getId());
        }

        QueryBuilder<user_answers> aQb = getUserAnswersDao().queryBuilder();
        getUserAnswersDao().deleteInTx(
                aQb.where(aQb.and(
                        user_answersDao.Properties.User_id.eq(userId),
                        user_answersDao.Properties.Quest_answer_id.in(answerIds)
                )).list());
    }

    public static void resetQuestPointData(quests_points point) {
        // Uses the current user from UserPreferences and delegates to the two-argument form.
        Long userId = UserPreferences.getInstance().getId();
        resetQuestPointData(point, userId);
    }

    /**
     * Same deletion as resetQuestData, limited to the answers listed on this one point.
     */
    public static void resetQuestPointData(quests_points point, long userId) {
        List<Long> answerIds = new ArrayList<>();
        for (quests_answers answer : point.getAnswersList()) {
            answerIds.add(answer.getId());
        }

        QueryBuilder<user_answers> aQb = getUserAnswersDao().queryBuilder();
        getUserAnswersDao().deleteInTx(
                aQb.where(aQb.and(
                                user_answersDao.Properties.User_id.eq(userId),
                                user_answersDao.Properties.Quest_answer_id.in(answerIds)
                        )).list());
    }

    /**
     * Returns the stored favourite row for the module and item, or null.
     */
    public static favourites getFavourite(String module, long item_id) {
        QueryBuilder<favourites> qb = getFavouritesDao().queryBuilder();
        return qb.where(qb.and(
                favouritesDao.Properties.Module.eq(module),
                favouritesDao.Properties.Item_id.eq(item_id)
        )).unique();
    }

    /* questy */
    public static boolean isQuestPointCompleted(quests_points point) {
        // A point counts as completed only when every one of its questions passes isAnswered.
        return allAnswered(point);
    }

    public static boolean isQuestPointVisited(long point_id) {
        // Visited means the point exists and the current user has at least one stored row among
        // its answers; an unknown point id counts as not visited.
        quests_points point = MObjects.getQuestPoint(point_id);
        return !(point == null || getAllPointAnswers(point).isEmpty());
    }

    /* Quest / Point QR*/
    public static void saveQr(String res) {
        // The existence check before the plain insert keeps each distinct result string stored at
        // most once through this method.
        if (!isQrScanned(res)) {
            scanned qr = new scanned();
            qr.setResult(res);
            getScannedDao().insert(qr);
        }
    }

    public static boolean isQrScanned(String result) {
        QueryBuilder<scanned> qb = getScannedDao().queryBuilder();

        // Matches the result text exactly.
        return qb.where(
                scannedDao.Properties.Result.eq(result)
        ).unique() != null;
    }

    /* Quest / Questions (User Answers) */
    public static void bindQuestsToUser(Long userId) {
        // Null or -1 means no real account, so there is nothing to bind.
        if (userId == null || userId == -1) {
            return;
        }

        {
            QueryBuilder<user_answers> qb = getUserAnswersDao().queryBuilder();
            // If the account already has any stored answers, the anonymous rows are left
            // untouched, so they never merge into an account that already has progress.
            boolean userAlreadyExisted = !qb.where(
                    user_answersDao.Properties.User_id.eq(userId)).list().isEmpty();

            //zapisz odpowiedzi anonima na konto goscia
            if (!userAlreadyExisted) {
                qb = getUserAnswersDao().queryBuilder();
                // Rows stored with user id -1 are the anonymous answers to move.
                List<user_answers> unboundAnswers = qb.where(
                        user_answersDao.Properties.User_id.eq(-1)).list();

                if (!unboundAnswers.isEmpty()) {
                    for (int i = 0; i < unboundAnswers.size(); i++) {
                        unboundAnswers.get(i).setUser_id(userId);
                    }
                    // The loaded rows carry their primary keys, so insert-or-replace rewrites them
                    // in place: they change owner rather than being copied.
                    getUserAnswersDao().insertOrReplaceInTx(unboundAnswers);
                }
            }
        }
    }

    public static void saveSyncData(Long userId, List<MQuestsSync.QuestResponse> syncData) {
        // Same guard as bindQuestsToUser: sync data is ignored for null or anonymous users.
        if (userId == null || userId == -1) {
            return;
        }

        for (MQuestsSync.QuestResponse single : syncData) {
            quests quest = MObjects.getQuest(single.quest_id);
            // Wiping this user's rows for the quest before inserting makes the local answers for
            // that quest mirror the server list instead of piling up on top of older ones.
            resetQuestData(quest, userId);

            //save new
            for (MQuestsPoints.Answer answer : single.answers) {
                saveSyncAnswer(userId, answer);
            }
        }
    }

    /**
     * Always inserts a new row with no duplicate check. A real answer id is stored, and for a
     * fill-type question the database answer text is copied into extras. With only a mock id, that
     * id is stored and the sent answer text becomes extras. With neither id, only the user id is
     * set.
     */
    public static user_answers saveSyncAnswer(Long userId, MQuestsPoints.Answer answer) {
        user_answers current = new user_answers();

        current.setUser_id(userId);
        if (answer.id != null) {
            current.setQuest_answer_id(answer.id);

            quests_answers dbAnswer = MObjects.getQuestAnswer(answer.id);
            if (dbAnswer != null && dbAnswer.getQuests_questions().isFillType()) {
                current.setExtras(dbAnswer.getAnswer());
            }
        } else if (answer.quest_question_answer_mock_id != null) {
            current.setQuest_answer_id(answer.quest_question_answer_mock_id);
            current.setExtras(answer.answer);
        }
        getUserAnswersDao().insert(current);

        return current;
    }

    public static user_answers saveAnswer(long answerId) {
        // Uses the current user from UserPreferences and delegates to the two-argument form.
        Long userId = UserPreferences.getInstance().getId();
        return saveAnswer(userId, answerId);
    }

    /**
     * Get-or-create: returns the existing row for this user and answer, or inserts and returns a
     * new one, so repeated calls do not add rows.
     */
    public static user_answers saveAnswer(Long userId, long answerId) {
        QueryBuilder<user_answers> qb = getUserAnswersDao().queryBuilder();
        user_answers current = qb.where(qb.and(
                user_answersDao.Properties.User_id.eq(userId),
                user_answersDao.Properties.Quest_answer_id.eq(answerId))
        ).unique();

        if (current == null) {
            current = new user_answers();
            current.setUser_id(userId);
            current.setQuest_answer_id(answerId);
            getUserAnswersDao().insert(current);
        }

        return current;
    }

    public static void saveAnswer(long answerId, String extras) {
        // Uses the current user from UserPreferences and delegates to the three-argument form.
        Long userId = UserPreferences.getInstance().getId();
        saveAnswer(userId, answerId, extras);
    }

    /**
     * Extras are written only when the row is created; an existing row keeps its old extras, and
     * nothing is returned.
     */
    public static void saveAnswer(Long userId, long answerId, String extras) {
        QueryBuilder<user_answers> qb = getUserAnswersDao().queryBuilder();
        user_answers current = qb.where(qb.and(
                                            user_answersDao.Properties.User_id.eq(userId),
                                            user_answersDao.Properties.Quest_answer_id.eq(answerId))
                                        ).unique();
        if (current == null) {
            current = new user_answers();
            current.setUser_id(userId);
            current.setQuest_answer_id(answerId);
            current.setExtras(extras);
            getUserAnswersDao().insert(current);
        }
    }

    /**
     * A fill-type question is answered only when the user has a row for every one of its answers,
     * for example 3 blanks with 2 rows gives false, and a fill question with no answers gives true
     * as 0 equals 0. Any other type needs at least one row.
     */
    public static boolean isAnswered(quests_questions question) {
        boolean answered = true;

        List<Long> answerIds = new ArrayList<>();
        for (quests_answers answer : question.getAnswersList()) {
            answerIds.add(answer.getId());
        }

        List<user_answers> questAnswers;
        Long userId = UserPreferences.getInstance().getId();
        QueryBuilder<user_answers> qb = getUserAnswersDao().queryBuilder();

        questAnswers = qb.where(qb.and(
                user_answersDao.Properties.User_id.eq(userId),
                user_answersDao.Properties.Quest_answer_id.in(answerIds)
        )).list();

        if (question.isFillType()) {
            if (questAnswers.size() != question.getAnswersList().size()) {
                answered = false;
            }
        } else {
            if (questAnswers.size() <= 0) {
                answered = false;
            }
        }
        return answered;
    }

    /**
     * Returns the current user's rows for any answer of this question; the list is empty when none
     * exist.
     */
    public static List<user_answers> getUserAnswer(quests_questions question) {
        List<Long> answerIds = new ArrayList<>();
        for (quests_answers answer : question.getAnswersList()) {
            answerIds.add(answer.getId());
        }

        List<user_answers> questAnswers;
        Long userId = UserPreferences.getInstance().getId();
        QueryBuilder<user_answers> qb = getUserAnswersDao().queryBuilder();

        questAnswers = qb.where(qb.and(
                user_answersDao.Properties.User_id.eq(userId),
                user_answersDao.Properties.Quest_answer_id.in(answerIds)
        )).list();
        return questAnswers;
    }

    /**
     * Checks a single answer id for the current user; the rows are read through unique().
     */
    public static boolean containsAnswer(long answerId) {
        Long userId = UserPreferences.getInstance().getId();

        QueryBuilder<user_answers> qb = getUserAnswersDao().queryBuilder();
        user_answers current = qb.where(qb.and(
                user_answersDao.Properties.User_id.eq(userId),
                user_answersDao.Properties.Quest_answer_id.eq(answerId))
        ).unique();

        return current != null;
    }

    /**
     * Gives the same result as the non-fill branch of isAnswered: at least one current-user row
     * among the question's answers.
     */
    public static boolean containsAnswerForQuestion(quests_questions question) {
        boolean contains = false;

        List<Long> answerIds = new ArrayList<>();
        for (quests_answers answer : question.getAnswersList()) {
            answerIds.add(answer.getId());
        }

        Long userId = UserPreferences.getInstance().getId();
        QueryBuilder<user_answers> qb = getUserAnswersDao().queryBuilder();

        return qb.where(qb.and(
                user_answersDao.Properties.User_id.eq(userId),
                user_answersDao.Properties.Quest_answer_id.in(answerIds)
        )).list().size() > 0;
    }

    /**
     * Returns the current user's row for this answer id, or null.
     */
    public static user_answers getAnswer(long answerId) {
        Long userId = UserPreferences.getInstance().getId();
        QueryBuilder<user_answers> qb = getUserAnswersDao().queryBuilder();
        return qb.where(qb.and(
                user_answersDao.Properties.User_id.eq(userId),
                user_answersDao.Properties.Quest_answer_id.eq(answerId))
        ).unique();
    }

    /**
     * A point with no questions counts as fully answered, because the loop never returns false.
     */
    public static boolean allAnswered(quests_points points) {
        for (quests_questions single : points.getQuestionsList()) {
            if (!isAnswered(single)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answer ids come from the point's own answer list, not from walking its questions.
     */
    public static List<user_answers> getAllPointAnswers(quests_points point) {
        Long userId = UserPreferences.getInstance().getId();

        List<Long> answerIds = new ArrayList<>();
        for (quests_answers answer : point.getAnswersList()) {
            answerIds.add(answer.getId());
        }

        QueryBuilder<user_answers> qb = getUserAnswersDao().queryBuilder();

        return qb.where(qb.and(
                user_answersDao.Properties.User_id.eq(userId),
                user_answersDao.Properties.Quest_answer_id.in(answerIds)
        )).list();
    }

    /**
     * Gathers the quest answer ids of the current user's rows for this point and asks MObjects to
     * score them. For example, rows for answers 4 and 9 lead to MObjects.getScore([4, 9]).
     */
    public static int getScore(quests_points point) {
        List<Long> answerIds = new ArrayList<>();
        for (quests_answers answer : point.getAnswersList()) {
            answerIds.add(answer.getId());
        }

        List<user_answers> questAnswers;
        Long userId = UserPreferences.getInstance().getId();
        QueryBuilder<user_answers> qb = getUserAnswersDao().queryBuilder();

        questAnswers = qb.where(qb.and(
                user_answersDao.Properties.User_id.eq(userId),
                user_answersDao.Properties.Quest_answer_id.in(answerIds)
        )).list();

        // With no rows the score is 0 without consulting MObjects.
        if (questAnswers == null || questAnswers.size() == 0) {
            return 0;
        }

        List<Long> ids = new ArrayList<>();
        for (user_answers single : questAnswers) {
            ids.add(single.getQuest_answer_id());
        }

        return MObjects.getScore(ids);
    }

    /*      Pogoda      */
    public static void saveWeather(final List<weather_day> weatherList) {
        // The Runnable is invoked with run() directly, so the write happens synchronously on the
        // calling thread and no thread is started.
        new Runnable() {
            @Override
            public void run() {
                getWeatherDao().insertOrReplaceInTx(weatherList);
            }
        }.run();
    }

    public static List<weather_day> getWeatherDays(LatLng location) {
        // Today is formatted with WEATHER_DATE_FORMAT and compared as text, so the ge filter
        // orders days only as far as that format sorts chronologically as a string.
        String today = MDateHelper.createTextWithDate(weather_day.WEATHER_DATE_FORMAT, new Date());
        return getWeatherDao().queryBuilder()
                .where(weather_dayDao.Properties.WeatherDate.ge(today))
                .where(weather_dayDao.Properties.Latitude.eq(location.latitude))
                .where(weather_dayDao.Properties.Longitude.eq(location.longitude))
                .orderAsc(weather_dayDao.Properties.WeatherDate).build().list();
    }

    /*      Ulubione      */
    public static List<favourites> getAllFavourites(String module) {
        // Returns every favourite stored for the module, for all items.
        return getFavouritesDao().queryBuilder().where(favouritesDao.Properties.Module.eq(module)).build().list();
    }

    /**
     * Dispatches to add or remove; both targets ignore item ids below 1.
     */
    public static void setFavourite(boolean isSet, String module, long item_id) {
        if (isSet) {
            addToFavourites(module, item_id);
        } else {
            removeFromFavourites(module, item_id);
        }
    }

    private static void removeFromFavourites(String module, long item_id) {
        // Ids below 1 are ignored, so nothing is deleted for them.
        if (item_id < 1) {
            return;
        }
        QueryBuilder<favourites> qb = getFavouritesDao().queryBuilder();
        // Several conditions passed to where are combined with AND, matching the qb.and form used
        // elsewhere.
        favourites favouriteItem = qb.where(
                favouritesDao.Properties.Module.eq(module),
                favouritesDao.Properties.Item_id.eq(item_id)
        ).build().unique();

        if (favouriteItem != null) {
            getFavouritesDao().delete(favouriteItem);
        }
    }

    private static void addToFavourites(final String module, final long item_id) {
        // Ids below 1 are ignored, so no favourite is created for them.
        if (item_id < 1) {
            return;
        }
        QueryBuilder<favourites> qb = getFavouritesDao().queryBuilder();
        favourites favouriteItem = qb.where(
                favouritesDao.Properties.Module.eq(module),
                favouritesDao.Properties.Item_id.eq(item_id)).build().unique();

        // An existing row is written back unchanged and a missing one is created, so this path
        // keeps one favourite per module and item.
        if (favouriteItem == null) {
            favouriteItem = new favourites();
            favouriteItem.setModule(module);
            favouriteItem.setItem_id(item_id);
        }

        getFavouritesDao().insertOrReplace(favouriteItem);
    }

    /*      Głosowanie      */
    public static void saveVotes(final List<votes> votesList) {
        // Same synchronous Runnable pattern as saveWeather: the votes are written before this
        // method returns.
        new Runnable() {
            @Override
            public void run() {
                getVotesDao().insertOrReplaceInTx(votesList);
            }
        }.run();
    }

    /**
     * Any vote by the user on the element's list counts, whichever element it was for; a null or
     * -1 user gives false.
     */
    public static boolean hasUserVoted(Long userId, lists_elements element) {
        boolean voted = false;
        if (userId != null && userId != -1) {
            QueryBuilder<votes> qb = getVotesDao().queryBuilder();
            List<votes> votes = qb.where(
                    qb.and(
                            votesDao.Properties.Appuser_id.eq(userId),
                            votesDao.Properties.List_id.eq(element.getList_id())
                    )
            ).list();

            if (votes.size() > 0) {
                voted = true;
            }
        }
        return voted;
    }

    /**
     * Anonymous or null users give false; otherwise true only when a vote matches the user, the
     * element's list and this exact element id.
     */
    public static boolean hasUserVotedForThis(Long userId, lists_elements element) {
        boolean votedForThis = true;
        if (userId != null && userId != -1) {
            QueryBuilder<votes> qb = getVotesDao().queryBuilder();
            List<votes> votes = qb.where(
                    qb.and(
                            votesDao.Properties.Appuser_id.eq(userId),
                            votesDao.Properties.List_id.eq(element.getList_id()),
                            votesDao.Properties.List_element_id.eq(element.getId())
                    )
            ).list();
            if (votes.size() <= 0) {
                votedForThis = false;
            }

        } else {
            votedForThis = false;
        }
        return votedForThis;
    }

    private static votesDao getVotesDao() {
        return UserCache.getDaoSession().getVotesDao();
    }

    private static user_answersDao getUserAnswersDao() {
        return UserCache.getDaoSession().getUser_answersDao();
    }

    private static scannedDao getScannedDao() {
        return UserCache.getDaoSession().getScannedDao();
    }

    private static weather_dayDao getWeatherDao() {
        return UserCache.getDaoSession().getWeather_dayDao();
    }

}
