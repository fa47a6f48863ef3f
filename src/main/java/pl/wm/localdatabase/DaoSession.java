/*
 * greenDAO session that owns one data-access object for each of six local tables. The constructor
 * clones each table config from the shared map, gives the copy its own identity scope, builds the
 * DAO on it and registers it by entity class, so the inherited generic methods can route calls.
 * clear empties those per-table entity caches.
 */
package pl.wm.localdatabase;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the table configs. Each one holds the identity scope that clear
     * empties.
     */
    private final DaoConfig local_commentsDaoConfig;
    private final DaoConfig favouritesDaoConfig;
    private final DaoConfig scannedDaoConfig;
    private final DaoConfig user_answersDaoConfig;
    private final DaoConfig votesDaoConfig;
    private final DaoConfig weather_dayDaoConfig;

    private final local_commentsDao local_commentsDao;
    private final favouritesDao favouritesDao;
    private final scannedDao scannedDao;
    private final user_answersDao user_answersDao;
    private final votesDao votesDao;
    private final weather_dayDao weather_dayDao;

    /**
     * daoConfigMap must hold an entry for each of the six DAO classes; otherwise get returns null
     * and the clone call throws a NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope, so the scope is created on this session's
        // copy rather than on the shared config in the map.
        local_commentsDaoConfig = daoConfigMap.get(local_commentsDao.class).clone();
        local_commentsDaoConfig.initIdentityScope(type);

        favouritesDaoConfig = daoConfigMap.get(favouritesDao.class).clone();
        favouritesDaoConfig.initIdentityScope(type);

        scannedDaoConfig = daoConfigMap.get(scannedDao.class).clone();
        scannedDaoConfig.initIdentityScope(type);

        user_answersDaoConfig = daoConfigMap.get(user_answersDao.class).clone();
        user_answersDaoConfig.initIdentityScope(type);

        votesDaoConfig = daoConfigMap.get(votesDao.class).clone();
        votesDaoConfig.initIdentityScope(type);

        weather_dayDaoConfig = daoConfigMap.get(weather_dayDao.class).clone();
        weather_dayDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, and each DAO receives this
        // session as its owner.
        local_commentsDao = new local_commentsDao(local_commentsDaoConfig, this);
        favouritesDao = new favouritesDao(favouritesDaoConfig, this);
        scannedDao = new scannedDao(scannedDaoConfig, this);
        user_answersDao = new user_answersDao(user_answersDaoConfig, this);
        votesDao = new votesDao(votesDaoConfig, this);
        weather_dayDao = new weather_dayDao(weather_dayDaoConfig, this);

        // Maps each entity class to its DAO, so that AbstractDaoSession's generic insert, load and
        // delete methods reach the right table.
        registerDao(local_comments.class, local_commentsDao);
        registerDao(favourites.class, favouritesDao);
        registerDao(scanned.class, scannedDao);
        registerDao(user_answers.class, user_answersDao);
        registerDao(votes.class, votesDao);
        registerDao(weather_day.class, weather_dayDao);
    }
    
    /**
     * Drops cached entities from the identity scopes without touching the database, so later loads
     * read the stored rows again.
     */
    public void clear() {
        local_commentsDaoConfig.getIdentityScope().clear();
        favouritesDaoConfig.getIdentityScope().clear();
        scannedDaoConfig.getIdentityScope().clear();
        user_answersDaoConfig.getIdentityScope().clear();
        votesDaoConfig.getIdentityScope().clear();
        weather_dayDaoConfig.getIdentityScope().clear();
    }

    public local_commentsDao getLocal_commentsDao() {
        return local_commentsDao;
    }

    public favouritesDao getFavouritesDao() {
        return favouritesDao;
    }

    public scannedDao getScannedDao() {
        return scannedDao;
    }

    public user_answersDao getUser_answersDao() {
        return user_answersDao;
    }

    public votesDao getVotesDao() {
        return votesDao;
    }

    public weather_dayDao getWeather_dayDao() {
        return weather_dayDao;
    }

}
