package com.jalrelix.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * Base of every object stored in a table. Subclasses need a public no-arg constructor.
 */
public abstract class DatabaseAccessObject {

    public abstract ContentValues toContentValues();

    /**
     * Fills this object from the cursor's current row and returns it.
     */
    public abstract DatabaseAccessObject fromCursor(Cursor cursor);

    public abstract String getTableName();

    /**
     * Columns that find this object's row, paired by position with getUpdateArgs.
     */
    public abstract String[] getUpdateFilter();

    public abstract String[] getUpdateArgs();

    /**
     * Saves all objects in one transaction: each updates the row its filter matches, or is inserted.
     * blnClearTable first deletes every row of the objects' table; runAfter (may be null) runs after the commit.
     */
    public static void saveMultiple(DatabaseAccessObject[] arrDao, boolean blnClearTable, Runnable runAfter) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        db.beginTransaction();
        try {
            if (blnClearTable && arrDao.length > 0) {
                db.delete(arrDao[0].getTableName(), null, null);
            }
            for (DatabaseAccessObject dao : arrDao) {
                ContentValues cv = dao.toContentValues();
                String strWhere = TextUtils.join("=? AND ", dao.getUpdateFilter()) + "=?";
                if (db.update(dao.getTableName(), cv, strWhere, dao.getUpdateArgs()) == 0) {
                    db.insert(dao.getTableName(), null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (runAfter != null) {
            runAfter.run();
        }
    }
}
