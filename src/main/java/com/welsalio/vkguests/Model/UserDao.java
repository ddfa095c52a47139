/*
 * Maps User objects to the USER table, where USER_ID is an INTEGER PRIMARY KEY and so, in SQLite,
 * the rowid itself. bindValues writes the nine columns by 1-based index and leaves null values
 * unbound. readKey and the two readEntity methods read columns at offset plus the Properties
 * ordinal. After an insert, greenDAO passes the new rowid to updateKeyAfterInsert, which writes it
 * back into the entity, so a user inserted without an id comes back holding the id SQLite chose.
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
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * USER_ID is the primary key, so insertOrReplace replaces the row of the same user.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag makes userId the primary key property; it is the only column marked so.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "USER_ID");
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(2, String.class, "lastName", false, "LAST_NAME");
        public final static Property Photo50 = new Property(3, String.class, "photo50", false, "PHOTO50");
        public final static Property Photo100 = new Property(4, String.class, "photo100", false, "PHOTO100");
        public final static Property Photo200 = new Property(5, String.class, "photo200", false, "PHOTO200");
        public final static Property Online = new Property(6, int.class, "online", false, "ONLINE");
        public final static Property Friend = new Property(7, int.class, "friend", false, "FRIEND");
        public final static Property Sex = new Property(8, int.class, "sex", false, "SEX");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The name and photo columns accept NULL, while the three int columns are NOT NULL because
        // their fields are primitives that always hold a value.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"USER_ID\" INTEGER PRIMARY KEY ," + // 0: userId
                "\"FIRST_NAME\" TEXT," + // 1: firstName
                "\"LAST_NAME\" TEXT," + // 2: lastName
                "\"PHOTO50\" TEXT," + // 3: photo50
                "\"PHOTO100\" TEXT," + // 4: photo100
                "\"PHOTO200\" TEXT," + // 5: photo200
                "\"ONLINE\" INTEGER NOT NULL ," + // 6: online
                "\"FRIEND\" INTEGER NOT NULL ," + // 7: friend
                "\"SEX\" INTEGER NOT NULL );"); // 8: sex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing matters here: parameters skipped for null values would otherwise keep the
        // previous entity's bindings and write stale data into this row.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        // A key left unbound stays NULL, and inserting NULL into an INTEGER PRIMARY KEY makes
        // SQLite assign the next rowid.
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
        // bindText leaves a null value's parameter unbound, because Android's bindString rejects
        // null.
        bindText(stmt, 2, entity.getFirstName());
        bindText(stmt, 3, entity.getLastName());
        bindText(stmt, 4, entity.getPhoto50());
        bindText(stmt, 5, entity.getPhoto100());
        bindText(stmt, 6, entity.getPhoto200());
        stmt.bindLong(7, entity.getOnline());
        stmt.bindLong(8, entity.getFriend());
        stmt.bindLong(9, entity.getSex());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Wrapping the platform statement sends both overloads through one binding routine, so a
        // column change needs editing in only one place.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than getLong's 0, so a missing id is not mistaken
        // for user 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Each text column is checked with isNull, so a stored NULL becomes a null field; a row
        // with NULL LAST_NAME yields lastName null, not the empty default.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // photo50
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photo100
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // photo200
            cursor.getInt(offset + 6), // online
            cursor.getInt(offset + 7), // friend
            cursor.getInt(offset + 8) // sex
        );
        return entity;
    }
     
    /**
     * Refills an existing object in place, reading the columns in the same order as the
     * constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoto50(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoto100(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhoto200(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOnline(cursor.getInt(offset + 6));
        entity.setFriend(cursor.getInt(offset + 7));
        entity.setSex(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // If a user with a null id is inserted and SQLite gives it rowid 7, userId becomes 7, and
        // that value is returned as the key.
        entity.setUserId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
