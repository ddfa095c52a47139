/*
 * Maps OnlineState objects to the ONLINE_STATE table, which has three NOT NULL integer columns and
 * no primary key. bindValues writes userId, date and online to statement parameters 1 to 3, and
 * readEntity reads them back from cursor columns offset, offset+1 and offset+2. Both follow the
 * ordinals in Properties and the column order of createTable, so a new column has to be added at
 * the same position in all of these places. With no key, a single row cannot be updated or deleted
 * by key, and each insert appends a row.
 */
package com.welsalio.vkguests.Model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ONLINE_STATE".
*/
public class OnlineStateDao extends AbstractDao<OnlineState, Void> {

    /**
     * No primary key: every state change of a user is a row of its own.
     */
    public static final String TABLENAME = "ONLINE_STATE";

    /**
     * Properties of entity OnlineState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Query builders use these typed column references, for example Properties.UserId.eq(id),
         * to select one user's history.
         */
        public final static Property UserId = new Property(0, int.class, "userId", false, "USER_ID");
        public final static Property Date = new Property(1, int.class, "date", false, "DATE");
        public final static Property Online = new Property(2, int.class, "online", false, "ONLINE");
    }


    public OnlineStateDao(DaoConfig config) {
        super(config);
    }
    
    public OnlineStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists chooses between failing on an existing table and keeping it untouched;
        // DaoMaster.onCreate passes false.
        db.execSQL("CREATE TABLE " + constraint + "\"ONLINE_STATE\" (" + //
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: userId
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"ONLINE\" INTEGER NOT NULL);"); // 2: online
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ONLINE_STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OnlineState entity) {
        // Parameter indexes are 1-based, so ordinal 0 binds to parameter 1.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getOnline());
    }

    /**
     * The platform-statement overload repeats the same binding, so any change has to be made in
     * both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OnlineState entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getOnline());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public OnlineState readEntity(Cursor cursor, int offset) {
        // With offset 0, a row (42, 1500000000, 1) becomes an OnlineState for user 42, seen online
        // at time 1500000000.
        OnlineState entity = new OnlineState( //
            cursor.getInt(offset + 0), // userId
            cursor.getInt(offset + 1), // date
            cursor.getInt(offset + 2) // online
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OnlineState entity, int offset) {
        entity.setUserId(cursor.getInt(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setOnline(cursor.getInt(offset + 2));
     }
    
    /**
     * There is no key field, so the returned rowid is not stored and null is reported instead.
     */
    @Override
    protected final Void updateKeyAfterInsert(OnlineState entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(OnlineState entity) {
        return null;
    }

    @Override
    public boolean hasKey(OnlineState entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
