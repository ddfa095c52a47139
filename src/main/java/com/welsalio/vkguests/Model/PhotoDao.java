/*
 * Maps Photo entities to the PHOTO table, which has an integer ID column and a nullable DATA blob.
 * The key type is Void, so greenDAO tracks no primary key and rows are told apart by the UNIQUE
 * constraint on ID. An insert-or-replace with an ID already present removes the old row and writes
 * the new one. Column positions must agree across Properties, createTable, both bindValues
 * overloads and both readEntity methods.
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
 * DAO for table "PHOTO".
*/
public class PhotoDao extends AbstractDao<Photo, Void> {

    public static final String TABLENAME = "PHOTO";

    /**
     * Properties of entity Photo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's 0-based position, and false marks the column as not a
         * primary key.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");
    }


    public PhotoDao(DaoConfig config) {
        super(config);
    }
    
    public PhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PHOTO\" (" + //
                "\"ID\" INTEGER NOT NULL UNIQUE ," + // 0: id
                "\"DATA\" BLOB);"); // 1: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Photo entity) {
        // Statements are reused, so bindings are cleared first; a null data array then leaves DATA
        // as NULL instead of the previous photo's bytes.
        stmt.clearBindings();

        // Bind indices start at 1, one above the Property ordinal: id ordinal 0 binds at 1, data
        // ordinal 1 at 2.
        stmt.bindLong(1, entity.getId());
 
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(2, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Photo entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
 
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(2, data);
        }
    }

    /**
     * Always null because the entity carries no key; getKey returning null and hasKey returning
     * false follow from the same fact.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Photo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so ID is read at offset
        // and DATA at offset + 1; a NULL DATA gives a null array.
        Photo entity = new Photo( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1) // data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Photo entity, int offset) {
        entity.setId(cursor.getInt(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(Photo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Photo entity) {
        return null;
    }

    @Override
    public boolean hasKey(Photo entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
