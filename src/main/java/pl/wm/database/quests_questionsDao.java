/*
 * Persists quests_questions objects in the QUESTS_QUESTIONS table through greenDAO, keyed by a
 * Long ID over six columns. Properties, the CREATE TABLE text, the one-based bindings in
 * bindValues and the offsets in the readEntity pair all share one column order. Attached entities
 * also receive this DAO's DaoSession. A cached query, built on first use and run through a
 * per-thread copy, lists the questions for one quest point ID sorted by ORDER.
 */
package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "QUESTS_QUESTIONS".
*/
public class quests_questionsDao extends AbstractDao<quests_questions, Long> {

    /**
     * Must stay equal to the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "QUESTS_QUESTIONS";

    /**
     * Properties of entity quests_questions.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 follow the CREATE TABLE order; the readEntity offsets and the bind
         * indices, which are ordinal plus one, depend on it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Quest_point_id = new Property(1, Long.class, "quest_point_id", false, "QUEST_POINT_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Question = new Property(3, String.class, "question", false, "QUESTION");
        public final static Property Image = new Property(4, String.class, "image", false, "IMAGE");
        /**
         * The column name ORDER is a reserved SQL word and is always quoted in this file's SQL.
         */
        public final static Property Order = new Property(5, Integer.class, "order", false, "ORDER");
    }

    /**
     * Non-null only after the two-argument constructor; attachEntity passes whatever it holds,
     * null included.
     */
    private DaoSession daoSession;

    /**
     * Built lazily by _queryQuests_points_Quests_questionsList and reused on later calls.
     */
    private Query<quests_questions> quests_points_Quests_questionsListQuery;

    public quests_questionsDao(DaoConfig config) {
        super(config);
    }
    
    public quests_questionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated createTable call harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID as INTEGER PRIMARY KEY is SQLite's rowid, which updateKeyAfterInsert relies on.
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTS_QUESTIONS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUEST_POINT_ID\" INTEGER," + // 1: quest_point_id
                "\"TYPE\" TEXT," + // 2: type
                "\"QUESTION\" TEXT," + // 3: question
                "\"IMAGE\" TEXT," + // 4: image
                "\"ORDER\" INTEGER);"); // 5: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTS_QUESTIONS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, quests_questions entity) {
        // Clearing the reused statement first means any null field below is written as NULL rather
        // than as the previous entity's value.
        stmt.clearBindings();
 
        // Bind positions are one-based: id goes to 1 and order, the last of six, goes to 6.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long quest_point_id = entity.getQuest_point_id();
        if (quest_point_id != null) {
            stmt.bindLong(2, quest_point_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(4, question);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(6, order);
        }
    }

    /**
     * After the base class attaches the entity, the entity also receives this DAO's session, or
     * null if none was given.
     */
    @Override
    protected void attachEntity(quests_questions entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the ID column at offset + 0; NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public quests_questions readEntity(Cursor cursor, int offset) {
        // Builds a new entity from six columns starting at offset, keeping NULL as null in every
        // boxed field.
        quests_questions entity = new quests_questions( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // quest_point_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // question
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // order
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, quests_questions entity, int offset) {
        // Updates an existing object in place; a NULL column clears its field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuest_point_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuestion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrder(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(quests_questions entity, long rowId) {
        // Stores the rowId of the insert as the id, so a question inserted without an id then
        // holds the one SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(quests_questions entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "quests_questionsList" to-many relationship of quests_points. */
    public List<quests_questions> _queryQuests_points_Quests_questionsList(Long quest_point_id) {
        // The lock makes concurrent first callers build the query only once.
        synchronized (this) {
            if (quests_points_Quests_questionsListQuery == null) {
                QueryBuilder<quests_questions> queryBuilder = queryBuilder();
                // The null creates a bound placeholder for QUEST_POINT_ID that setParameter fills
                // on each call.
                queryBuilder.where(Properties.Quest_point_id.eq(null));
                // Sorts the results by ascending ORDER on table alias T; NULL orders sort first in
                // SQLite.
                queryBuilder.orderRaw("T.\"ORDER\" ASC");
                quests_points_Quests_questionsListQuery = queryBuilder.build();
            }
        }
        // Uses this thread's own copy, so setting the parameter cannot affect another thread's
        // run.
        Query<quests_questions> query = quests_points_Quests_questionsListQuery.forCurrentThread();
        query.setParameter(0, quest_point_id);
        // Returns all questions for the given point in ORDER sequence, or an empty list.
        return query.list();
    }
}
