/*
 * Maps QUESTS_ANSWERS rows to quests_answers entities and back. Each row is an answer with text,
 * image, score and display order that points at a question through QUEST_QUESTION_ID. Besides the
 * per-column bind and read methods, the class lists one question's answers in ascending ORDER
 * through a cached query. It also offers deep loading, where a single statement left-joins
 * QUESTS_QUESTIONS so each answer comes back with its question already set. The deep path builds
 * its SELECT once, reads answer columns first and question columns right after them, and needs the
 * DaoSession from the two-argument constructor.
 */
package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "QUESTS_ANSWERS".
*/
public class quests_answersDao extends AbstractDao<quests_answers, Long> {

    public static final String TABLENAME = "QUESTS_ANSWERS";

    /**
     * Properties of entity quests_answers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Quest_question_id = new Property(1, Long.class, "quest_question_id", false, "QUEST_QUESTION_ID");
        public final static Property Answer = new Property(2, String.class, "answer", false, "ANSWER");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property Score = new Property(4, Integer.class, "score", false, "SCORE");
        /**
         * The column is named ORDER, an SQL keyword, which is why the SQL in this class quotes it.
         */
        public final static Property Order = new Property(5, Integer.class, "order", false, "ORDER");
    }

    /**
     * Set only by the two-argument constructor; getSelectDeep and loadCurrentDeep ask it for the
     * questions DAO, so the deep methods need it non-null.
     */
    private DaoSession daoSession;

    private String selectDeep;

    private Query<quests_answers> quests_questions_Quests_answersListQuery;

    public quests_answersDao(DaoConfig config) {
        super(config);
    }
    
    public quests_answersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTS_ANSWERS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUEST_QUESTION_ID\" INTEGER," + // 1: quest_question_id
                "\"ANSWER\" TEXT," + // 2: answer
                "\"IMAGE\" TEXT," + // 3: image
                "\"SCORE\" INTEGER," + // 4: score
                "\"ORDER\" INTEGER);"); // 5: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTS_ANSWERS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, quests_answers entity) {
        // Null fields stay unbound after clearBindings and are written as NULL; for example, an
        // answer without an image stores NULL in IMAGE at bind index 4.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long quest_question_id = entity.getQuest_question_id();
        if (quest_question_id != null) {
            stmt.bindLong(2, quest_question_id);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(3, answer);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(5, score);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(6, order);
        }
    }

    @Override
    protected void attachEntity(quests_answers entity) {
        // Gives each attached answer, through __setDaoSession, the same session the deep loader
        // uses to reach the questions DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public quests_answers readEntity(Cursor cursor, int offset) {
        // Offsets are relative, so this reader serves both a plain SELECT at offset 0 and the
        // answer part of a joined row.
        quests_answers entity = new quests_answers( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // quest_question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // answer
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // score
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // order
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, quests_answers entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuest_question_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAnswer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScore(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOrder(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(quests_answers entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(quests_answers entity) {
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
    
    /** Internal query to resolve the "quests_answersList" to-many relationship of quests_questions. */
    public List<quests_answers> _queryQuests_questions_Quests_answersList(Long quest_question_id) {
        // Built once under the DAO's lock; the placeholder from eq(null) is filled per call on the
        // thread-local copy from forCurrentThread.
        synchronized (this) {
            if (quests_questions_Quests_answersListQuery == null) {
                QueryBuilder<quests_answers> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Quest_question_id.eq(null));
                // SQLite sorts NULL before any value in ascending order, so answers without an
                // ORDER come first.
                queryBuilder.orderRaw("T.\"ORDER\" ASC");
                quests_questions_Quests_answersListQuery = queryBuilder.build();
            }
        }
        Query<quests_answers> query = quests_questions_Quests_answersListQuery.forCurrentThread();
        query.setParameter(0, quest_question_id);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Both column lists follow their getAllColumns order, with answers under alias T and
            // questions under T0; loadCurrentDeep relies on this when it splits the row.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getQuests_questionsDao().getAllColumns());
            builder.append(" FROM QUESTS_ANSWERS T");
            // LEFT JOIN keeps answers with no matching question, whose T0 columns are then all
            // NULL; the trailing space added next lets a clause be appended directly.
            builder.append(" LEFT JOIN QUESTS_QUESTIONS T0 ON T.\"QUEST_QUESTION_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected quests_answers loadCurrentDeep(Cursor cursor, boolean lock) {
        quests_answers entity = loadCurrent(cursor, 0, lock);
        // The question part starts right after the answer's own columns; with six answer columns
        // it begins at cursor index 6.
        int offset = getAllColumns().length;

        quests_questions quests_questions = loadCurrentOther(daoSession.getQuests_questionsDao(), cursor, offset);
        entity.setQuests_questions(quests_questions);

        return entity;    
    }
    
    public quests_answers loadDeep(Long key) {
        // Assumes a single primary key column, which the WHERE clause below compares against the
        // one key value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as a string argument to the placeholder that appendColumnsEqValue
        // writes, not spliced into the SQL.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No matching row returns null, two or more throw IllegalStateException with the
            // count, and exactly one is read with the lock taken.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new quests_answers objects. */
    public List<quests_answers> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor returns an empty list without touching the identity scope.
        int count = cursor.getCount();
        List<quests_answers> list = new ArrayList<quests_answers>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole batch and sized for count entries, which is
            // why each row is then loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable even when reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<quests_answers> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<quests_answers> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the cached prefix, so it must start with its own
        // keyword, for example queryDeep("WHERE T.\"SCORE\" > ?", "0"); selectionArg fills its
        // placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
}
