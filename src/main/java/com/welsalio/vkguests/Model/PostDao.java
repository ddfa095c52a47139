/*
 * Maps Post entities to the POST table: four non-null integer columns (ID, FROM_ID, OWNER_ID,
 * DATE) and a nullable DATA blob. The key type is Void, so greenDAO tracks no primary key and rows
 * are told apart by the UNIQUE constraint on ID. An insert-or-replace of a post whose ID already
 * exists replaces that row. The same column order repeats in Properties, the CREATE TABLE text,
 * both bindValues overloads and both readEntity methods, and all of them must change together.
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
 * DAO for table "POST".
*/
public class PostDao extends AbstractDao<Post, Void> {

    public static final String TABLENAME = "POST";

    /**
     * Properties of entity Post.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 follow the table's column order; for DATE, ordinal 3 becomes bind index
         * 4 and cursor position offset + 3.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property FromId = new Property(1, int.class, "fromId", false, "FROM_ID");
        public final static Property OwnerId = new Property(2, int.class, "ownerId", false, "OWNER_ID");
        public final static Property Date = new Property(3, int.class, "date", false, "DATE");
        public final static Property Data = new Property(4, byte[].class, "data", false, "DATA");
    }


    public PostDao(DaoConfig config) {
        super(config);
    }
    
    public PostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement does nothing on an existing table; with false it
        // fails if POST already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"POST\" (" + //
                "\"ID\" INTEGER NOT NULL UNIQUE ," + // 0: id
                "\"FROM_ID\" INTEGER NOT NULL ," + // 1: fromId
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 2: ownerId
                "\"DATE\" INTEGER NOT NULL ," + // 3: date
                "\"DATA\" BLOB);"); // 4: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Post entity) {
        // Clearing first matters because a statement is reused across rows; without it, a post
        // with null data would be written with the previous post's blob.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getFromId());
        stmt.bindLong(3, entity.getOwnerId());
        stmt.bindLong(4, entity.getDate());
 
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(5, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Post entity) {
        // Same bindings for the platform SQLiteStatement type; keep it identical to the overload
        // above.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getFromId());
        stmt.bindLong(3, entity.getOwnerId());
        stmt.bindLong(4, entity.getDate());
 
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(5, data);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Post readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, starting at offset within the cursor row; a NULL
        // DATA column yields a null array, not an empty one.
        Post entity = new Post( //
            cursor.getInt(offset + 0), // id
            cursor.getInt(offset + 1), // fromId
            cursor.getInt(offset + 2), // ownerId
            cursor.getInt(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4) // data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Post entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same mapping as the
        // method above.
        entity.setId(cursor.getInt(offset + 0));
        entity.setFromId(cursor.getInt(offset + 1));
        entity.setOwnerId(cursor.getInt(offset + 2));
        entity.setDate(cursor.getInt(offset + 3));
        entity.setData(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
     }
    
    /**
     * There is no key to copy back after an insert, so the new row id is ignored.
     */
    @Override
    protected final Void updateKeyAfterInsert(Post entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * The entity has no key, so getKey returns null and hasKey returns false for every post.
     */
    @Override
    public Void getKey(Post entity) {
        return null;
    }

    @Override
    public boolean hasKey(Post entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
