/*
 * Keeps two SQLite tables in document.db. recent holds one row per path, with the time it was last
 * opened in milliseconds, and extension is a set of suffixes. Callers check a path with
 * checkRecent and then call updateRecent or insertData, and getRecent returns the rows newest
 * first. insertExtension and checkExtension write and test suffixes, and the two checks go through
 * the exists helper.
 */
package com.brirorix.superfileview.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirorix.superfileview.model.Office;

import java.util.ArrayList;

/**
 * The recently opened documents, and the extensions of the documents opened before.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "document.db";

    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is UNIQUE, so insertData fails for a path that is already present. insert reports
        // -1 instead of throwing, which is why callers check with checkRecent first.
        db.execSQL("CREATE TABLE recent (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT UNIQUE, time INTEGER)");
        // As the primary key, each suffix is stored once, and insertExtension ignores repeats.
        db.execSQL("CREATE TABLE extension (extension TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean checkRecent(String path) {
        return exists("SELECT 1 FROM recent WHERE path = ?", path);
    }

    /**
     * Marks the document as opened now.
     */
    public void updateRecent(String path) {
        ContentValues values = new ContentValues();
        values.put("time", System.currentTimeMillis());
        // A path with no row matches nothing, and no row is added for it.
        getWritableDatabase().update("recent", values, "path = ?", new String[]{path});
    }

    public void insertData(String name, String path) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insert("recent", null, values);
    }

    /**
     * The recorded documents, the most recently opened first.
     */
    public ArrayList<Office> getRecent() {
        ArrayList<Office> recents = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT path, name, time FROM recent ORDER BY time DESC", null);
        while (cursor.moveToNext()) {
            // time is an INTEGER column read with getString, which gives its digits as text.
            // AdapterFile parses that text back to a long.
            recents.add(new Office(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return recents;
    }

    /**
     * Stores an extension with its dot, such as ".docx".
     */
    public void insertExtension(String extension) {
        ContentValues values = new ContentValues();
        values.put("extension", extension);
        getWritableDatabase().insertWithOnConflict("extension", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Whether the extension of this path, such as ".docx" for "/a/b.docx", is stored.
     */
    public boolean checkExtension(String path) {
        // lastIndexOf takes the last suffix, so "/x/report.v2.docx" checks ".docx". A path with no
        // dot gives false without a query. The comparison is exact, so ".DOCX" counts as a
        // different suffix.
        int dot = path.lastIndexOf('.');
        return dot >= 0 && exists("SELECT 1 FROM extension WHERE extension = ?", path.substring(dot));
    }

    private boolean exists(String sql, String value) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{value});
        // moveToFirst is true exactly when the query returned at least one row.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }
}
