package com.alvolor.translatorArabic.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alvolor.translatorArabic.ulti.History;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store for translation history: a single table at schema version 1.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "history.db";
	public static final int DATA_VERSION = 1;

	private SQLiteDatabase db;

	public static final String TABLE_HIS = "tb_history";
	public static final String KEY_ID = "id";
	public static final String KEY_TEXTFROM = "textfrom";
	public static final String KEY_LANGFROM = "langfrom";
	public static final String KEY_LANGTO = "langto";
	public static final String KEY_TEXTTO = "txtto";

	/**
	 * Column order is id, textfrom, langfrom, langto, txtto; getAllHis and getIdMax read columns
	 * by index, so reordering here breaks them.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_HIS + "("
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ KEY_TEXTFROM + " TEXT NOT NULL, " + KEY_LANGFROM + " TEXT NOT NULL,"
			+ KEY_LANGTO + " TEXT NOT NULL," + KEY_TEXTTO + " TEXT NOT NULL"
			+ ")";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATA_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(CREATE_TABLE);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * With an empty body, raising DATA_VERSION leaves the existing table and its rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void open() {
		try {
			db = this.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {

		if (db != null && db.isOpen())
			try {
				db.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Opens and closes the writable database itself, so callers need not call open() first.
	 */
	public void addHis(History his) {
		open();
		ContentValues values = new ContentValues();
		// An explicit id takes the place of the AUTOINCREMENT value; a duplicate id makes insert
		// return -1 instead of adding a row.
		values.put(KEY_ID, his.getId());
		values.put(KEY_TEXTFROM, his.getTextfrom());
		values.put(KEY_LANGFROM, his.getLangfrom());
		values.put(KEY_LANGTO, his.getLangto());
		values.put(KEY_TEXTTO, his.getTextto());
		Log.i("TAG_DatabaseHelper", his.getLangfrom() + " " + his.getTextfrom());
		db.insert(TABLE_HIS, null, values);
		close();
	}

	public void deleteHis(int id) {
		open();
		db.delete(TABLE_HIS, KEY_ID + " = ?", new String[] { String.valueOf(id) });
		close();
	}

	public void deleteAll() {
		open();
		db.execSQL("delete from " + TABLE_HIS);
		close();
	}

	public List<History> getAllHis() {
		List<History> listHis = new ArrayList<>();

		db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_HIS, null);

		// looping through all rows and adding to list
		cursor.moveToFirst();
		// An empty table makes isAfterLast true at once, so the result is an empty list, never
		// null.
		while (!cursor.isAfterLast()) {
			History his = new History(cursor.getInt(0), cursor.getString(1),
					cursor.getString(2), cursor.getString(3), cursor.getString(4));

			Log.i("TAG_DatabaseHelper",
					cursor.getString(1) + " " + his.getLangfrom() + " "
							+ his.getTextfrom());

			listHis.add(his);
			cursor.moveToNext();
		}
		cursor.close();
		return listHis;

	}

	/**
	 * Returns the id of the last row the scan yields, or 0 when the table is empty;
	 * HistoryActivity reads 0 as "no history".
	 */
	public int getIdMax() {
		db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_HIS, null);
		cursor.moveToFirst();

		int id = 0;
		while (!cursor.isAfterLast()) {
			id = cursor.getInt(0);
			cursor.moveToNext();
		}
		cursor.close();
		return id;
	}
}
