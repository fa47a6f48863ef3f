/*
 * Owns the greenDAO schema for the local SQLite database. Static helpers create or drop every
 * entity table through its DAO, OpenHelper builds the tables when the database is first created,
 * and the constructor registers each DAO class so that newSession can hand out DaoSession objects
 * sharing one database and one config map. The same DAO set is listed in three places:
 * createAllTables, dropAllTables and the constructor. Adding or removing an entity therefore means
 * editing all three, or tables and sessions fall out of step.
 */
package pl.wm.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it makes the
     * next open call onUpgrade, which with DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true each create skips tables already present, so the call can be
        // repeated on a partly built database; with false, an existing table makes its CREATE
        // statement fail.
        trailsDao.createTable(db, ifNotExists);
        trails_pointsDao.createTable(db, ifNotExists);
        trails_typeDao.createTable(db, ifNotExists);
        objects_contentDao.createTable(db, ifNotExists);
        objects_buttonsDao.createTable(db, ifNotExists);
        objects_categoryDao.createTable(db, ifNotExists);
        lists_elementsDao.createTable(db, ifNotExists);
        lists_elements_imagesDao.createTable(db, ifNotExists);
        lists_categoriesDao.createTable(db, ifNotExists);
        lists_elements_objectsDao.createTable(db, ifNotExists);
        contact_categoryDao.createTable(db, ifNotExists);
        objects_imagesDao.createTable(db, ifNotExists);
        objects_placesDao.createTable(db, ifNotExists);
        eventsDao.createTable(db, ifNotExists);
        appsDao.createTable(db, ifNotExists);
        menusDao.createTable(db, ifNotExists);
        listsDao.createTable(db, ifNotExists);
        events_typeDao.createTable(db, ifNotExists);
        areaDao.createTable(db, ifNotExists);
        geo_communityDao.createTable(db, ifNotExists);
        geo_districtDao.createTable(db, ifNotExists);
        objectsDao.createTable(db, ifNotExists);
        pagesDao.createTable(db, ifNotExists);
        pages_imagesDao.createTable(db, ifNotExists);
        pages_buttonsDao.createTable(db, ifNotExists);
        buttonsDao.createTable(db, ifNotExists);
        lists_elements_buttonsDao.createTable(db, ifNotExists);
        commentsDao.createTable(db, ifNotExists);
        questsDao.createTable(db, ifNotExists);
        quests_badgesDao.createTable(db, ifNotExists);
        quests_answersDao.createTable(db, ifNotExists);
        quests_pointsDao.createTable(db, ifNotExists);
        quests_questionsDao.createTable(db, ifNotExists);
        events_programDao.createTable(db, ifNotExists);
        apps_settingsDao.createTable(db, ifNotExists);
        push_categoryDao.createTable(db, ifNotExists);
        events_program_lists_elementsDao.createTable(db, ifNotExists);
        apps_codesDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Drops in the same order as creation; with ifExists true, absent tables are skipped
        // instead of raising an error, so a database from any earlier schema can be cleared.
        trailsDao.dropTable(db, ifExists);
        trails_pointsDao.dropTable(db, ifExists);
        trails_typeDao.dropTable(db, ifExists);
        objects_contentDao.dropTable(db, ifExists);
        objects_buttonsDao.dropTable(db, ifExists);
        objects_categoryDao.dropTable(db, ifExists);
        lists_elementsDao.dropTable(db, ifExists);
        lists_elements_imagesDao.dropTable(db, ifExists);
        lists_categoriesDao.dropTable(db, ifExists);
        lists_elements_objectsDao.dropTable(db, ifExists);
        contact_categoryDao.dropTable(db, ifExists);
        objects_imagesDao.dropTable(db, ifExists);
        objects_placesDao.dropTable(db, ifExists);
        eventsDao.dropTable(db, ifExists);
        appsDao.dropTable(db, ifExists);
        menusDao.dropTable(db, ifExists);
        listsDao.dropTable(db, ifExists);
        events_typeDao.dropTable(db, ifExists);
        areaDao.dropTable(db, ifExists);
        geo_communityDao.dropTable(db, ifExists);
        geo_districtDao.dropTable(db, ifExists);
        objectsDao.dropTable(db, ifExists);
        pagesDao.dropTable(db, ifExists);
        pages_imagesDao.dropTable(db, ifExists);
        pages_buttonsDao.dropTable(db, ifExists);
        buttonsDao.dropTable(db, ifExists);
        lists_elements_buttonsDao.dropTable(db, ifExists);
        commentsDao.dropTable(db, ifExists);
        questsDao.dropTable(db, ifExists);
        quests_badgesDao.dropTable(db, ifExists);
        quests_answersDao.dropTable(db, ifExists);
        quests_pointsDao.dropTable(db, ifExists);
        quests_questionsDao.dropTable(db, ifExists);
        events_programDao.dropTable(db, ifExists);
        apps_settingsDao.dropTable(db, ifExists);
        push_categoryDao.dropTable(db, ifExists);
        events_program_lists_elementsDao.dropTable(db, ifExists);
        apps_codesDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it supplies only onCreate; a subclass must decide what onUpgrade does
     * with data already stored.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passing SCHEMA_VERSION ties the helper's create-or-upgrade check to this schema.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a database that has not been created yet, so plain CREATE
            // without IF NOT EXISTS is enough here.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true because an older schema may lack some tables, then rebuilds
            // through onCreate. All stored rows are lost: going from version 1 to 2 leaves empty
            // tables shaped for version 2.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each registerDaoClass call adds that DAO's config to daoConfigMap, the map newSession
        // passes to every DaoSession it builds.
        super(db, SCHEMA_VERSION);
        registerDaoClass(trailsDao.class);
        registerDaoClass(trails_pointsDao.class);
        registerDaoClass(trails_typeDao.class);
        registerDaoClass(objects_contentDao.class);
        registerDaoClass(objects_buttonsDao.class);
        registerDaoClass(objects_categoryDao.class);
        registerDaoClass(lists_elementsDao.class);
        registerDaoClass(lists_elements_imagesDao.class);
        registerDaoClass(lists_categoriesDao.class);
        registerDaoClass(lists_elements_objectsDao.class);
        registerDaoClass(contact_categoryDao.class);
        registerDaoClass(objects_imagesDao.class);
        registerDaoClass(objects_placesDao.class);
        registerDaoClass(eventsDao.class);
        registerDaoClass(appsDao.class);
        registerDaoClass(menusDao.class);
        registerDaoClass(listsDao.class);
        registerDaoClass(events_typeDao.class);
        registerDaoClass(areaDao.class);
        registerDaoClass(geo_communityDao.class);
        registerDaoClass(geo_districtDao.class);
        registerDaoClass(objectsDao.class);
        registerDaoClass(pagesDao.class);
        registerDaoClass(pages_imagesDao.class);
        registerDaoClass(pages_buttonsDao.class);
        registerDaoClass(buttonsDao.class);
        registerDaoClass(lists_elements_buttonsDao.class);
        registerDaoClass(commentsDao.class);
        registerDaoClass(questsDao.class);
        registerDaoClass(quests_badgesDao.class);
        registerDaoClass(quests_answersDao.class);
        registerDaoClass(quests_pointsDao.class);
        registerDaoClass(quests_questionsDao.class);
        registerDaoClass(events_programDao.class);
        registerDaoClass(apps_settingsDao.class);
        registerDaoClass(push_categoryDao.class);
        registerDaoClass(events_program_lists_elementsDao.class);
        registerDaoClass(apps_codesDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope keeps one entity instance per row key for the session's life, so repeated
        // loads of the same row return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers choose a different identity scope, such as None to skip that per-session
        // caching.
        return new DaoSession(db, type, daoConfigMap);
    }

}
