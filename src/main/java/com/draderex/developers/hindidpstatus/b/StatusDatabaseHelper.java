package com.draderex.developers.hindidpstatus.b;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Text statuses by type. The data ships as assets/statuses.tsv, one "type TAB status" per line,
 * and is copied into the database on first use.
 */
public class StatusDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "statuses.db";
    private static final String DATA_FILE = "statuses.tsv";

    private Context context;
    private SQLiteDatabase database;

    public StatusDatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE statuses (typename TEXT NOT NULL, status TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //Fills the database from the bundled data file while it is still empty.
    public void createDatabase() throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        if (DatabaseUtils.queryNumEntries(db, "statuses") != 0) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8"));
        db.beginTransaction();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] row = line.split("\t", 2);
                if (row.length == 2) {
                    db.execSQL("INSERT INTO statuses (typename, status) VALUES (?, ?)", row);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            reader.close();
        }
    }

    public void openDatabase() throws SQLException {
        database = getReadableDatabase();
    }

    //Types in the order the data file first names them.
    public Cursor getStatusTypes() {
        return database.rawQuery("SELECT typename FROM statuses GROUP BY typename ORDER BY MIN(rowid)", null);
    }

    public Cursor getStatusesByType(String type) {
        return database.rawQuery("SELECT status FROM statuses WHERE typename = ? ORDER BY rowid", new String[]{type});
    }
}
