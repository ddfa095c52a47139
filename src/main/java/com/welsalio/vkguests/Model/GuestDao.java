/*
 * Maps Guest objects to rows of the GUEST table, which has two NOT NULL integer columns, USER_ID
 * and VISIT_TIME, and no primary key. Writes bind the columns by 1-based statement index in the
 * order of the Properties ordinals, and reads take them from the cursor at offset plus the
 * ordinal, so createTable, bindValues and readEntity must keep the same column order. With no key,
 * rows cannot be loaded, updated or deleted by key, and each insert appends a row, so the same
 * visit inserted twice is stored twice.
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
 * DAO for table "GUEST".
*/
public class GuestDao extends AbstractDao<Guest, Void> {

    /**
     * Like PHOTO, this table has no primary key: one user may visit many times.
     */
    public static final String TABLENAME = "GUEST";

    /**
     * Properties of entity Guest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 and 1 match both the column order in createTable and the cursor offsets; the
         * false flag marks neither column as primary key.
         */
        public final static Property UserId = new Property(0, int.class, "userId", false, "USER_ID");
        public final static Property VisitTime = new Property(1, int.class, "visitTime", false, "VISIT_TIME");
    }


    public GuestDao(DaoConfig config) {
        super(config);
    }
    
    public GuestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL fits the int fields, which always hold a value.
        db.execSQL("CREATE TABLE " + constraint + "\"GUEST\" (" + //
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: userId
                "\"VISIT_TIME\" INTEGER NOT NULL);"); // 1: visitTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GUEST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Guest entity) {
        // Statements are reused across inserts; clearing resets every parameter before this
        // entity's values are bound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getVisitTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Guest entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getVisitTime());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Guest readEntity(Cursor cursor, int offset) {
        // offset lets a Guest be read from a cursor whose columns start later; with offset 3,
        // userId comes from column 3 and visitTime from column 4.
        Guest entity = new Guest( //
            cursor.getInt(offset + 0), // userId
            cursor.getInt(offset + 1) // visitTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Guest entity, int offset) {
        entity.setUserId(cursor.getInt(offset + 0));
        entity.setVisitTime(cursor.getInt(offset + 1));
     }
    
    /**
     * The SQLite rowid is dropped because Guest has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(Guest entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Guest entity) {
        return null;
    }

    @Override
    public boolean hasKey(Guest entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
