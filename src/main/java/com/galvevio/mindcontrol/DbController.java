/*
 * Stores subliminal entries in one SQLite table of id, type, data and status, and reads them back
 * as SubliminalModel lists or single data strings. Every method opens the database through
 * SQLiteOpenHelper and closes it before returning, so no connection is kept between calls. The
 * next call reopens it.
 */
package com.galvevio.mindcontrol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvevio.model.SubliminalModel;

import java.util.ArrayList;

public class DbController extends SQLiteOpenHelper {

    private final Context context;
    /**
     * Raising this makes onUpgrade run on existing installs, which drops the table and every
     * stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "subliminal.db";

    public DbController(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // An integer primary key is SQLite's row id, so inserts that leave out id get the next
        // value automatically.
        String SQLQuery = "create table subliminal(id integer primary key, type text, data text, status text)";
        db.execSQL(SQLQuery);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS subliminal");
        onCreate(db);
    }

    public void addSubliminal(String s_type, String s_data, String s_status) {
        SQLiteDatabase sqldb = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("type", s_type);
        values.put("data", s_data);
        values.put("status", s_status);

        sqldb.insert("subliminal", null, values);
        sqldb.close();
    }

    /**
     * Counts rows by selecting the whole table; an empty table gives 0.
     */
    public int getCount() {
        SQLiteDatabase sqldb = this.getReadableDatabase();
        String query = "select * from subliminal";
        Cursor cursor = sqldb.rawQuery(query, null);
        int cursorvalue = cursor.getCount();
        cursor.close();
        return cursorvalue;
    }

    /**
     * Returns the data of the row whose id matches, or null when none does; since id is the
     * primary key, at most one row can match.
     */
    public String getsubliminalList(int id) {
        String data = null;
        SQLiteDatabase sqldb = this.getReadableDatabase();
        String query = "select data from subliminal where id='" + id + "'";
        Cursor cursor = sqldb.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    data = cursor.getString(cursor.getColumnIndex("data"));
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        sqldb.close();
        return data;
    }


    /**
     * Passing an empty string returns every row; any other value returns only rows whose type
     * equals it, bound as a query argument. status is selected but not copied into the models, and
     * the list is empty when nothing matches.
     */
    public ArrayList<SubliminalModel> getSubliminal(String type) {
        ArrayList<SubliminalModel> subliminalModels = new ArrayList<>();
        SQLiteDatabase sqldb = this.getReadableDatabase();
        String query;
        String[] args = null;
        if (type.equals("")) {
            query = "select id,type,data,status from subliminal";
        } else {
            query = "select id,type,data,status from subliminal where type=?";
            args = new String[]{type};
        }
        Cursor cursor = sqldb.rawQuery(query, args);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    SubliminalModel subliminalModel = new SubliminalModel();
                    String data = cursor.getString(cursor.getColumnIndex("data"));
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String _type = cursor.getString(cursor.getColumnIndex("type"));
                    subliminalModel.set_id(id);
                    subliminalModel.set_data(data);
                    subliminalModel.set_type(_type);
                    subliminalModels.add(subliminalModel);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        sqldb.close();
        return subliminalModels;
    }

    /**
     * Returns 1 whether or not a row with that id existed.
     */
    public int deletesubliminal(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String SQLQuery = "delete from subliminal where id=?";
        db.execSQL(SQLQuery, new Object[]{id});
        db.close();
        return 1;
    }
}
