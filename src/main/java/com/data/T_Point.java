/*
 * Manages saved points: rows with a name, description, ringtone status and creation date in the
 * Points table. insertPoint writes all four fields, updatePoint changes only the name and ringtone
 * status taken from a Point object, and getAllPoints returns every row as Point objects.
 * deletePoint removes only the Points row; readings in the accesspoints table that carry the same
 * id value as point_id stay there until T_AccessPoint.deleteByPoint_id is called.
 */
package com.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.model.Point;

import java.util.ArrayList;

public class T_Point extends DatabaseHelper {

	public T_Point(Context context) {
		super(context);
	}

	/**
	 * createdate is declared as date, but insertPoint fills it from a String parameter exactly as
	 * passed in.
	 */
	public static final String CREATE_TABLE_POINTS_TAG = "CREATE TABLE Points(id integer primary key autoincrement, name text,description text,statusringtones text,createdate date)";
	public static final String POINTS_TABLE_NAME = "Points";
	public static final String POINTS_COLUMN_ID = "id";
	public static final String POINTS_COLUMN_NAME ="name";
	public static final String POINTS_COLUMN_DESCRIPTION ="description";
	public static final String POINTS_COLUMN_STATUSRINGTONES ="statusringtones";
	public static final String POINTS_COLUMN_CREATETIME ="createdate";
	/**
	 * Returns the new autoincrement id, or -1 if the insert failed.
	 */
	public long insertPoint(String name, String description,
			String statusringtones, String createtime) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(POINTS_COLUMN_NAME, name);
		contentValues.put(POINTS_COLUMN_DESCRIPTION, description);
		contentValues.put(POINTS_COLUMN_STATUSRINGTONES, statusringtones);
		contentValues.put(POINTS_COLUMN_CREATETIME, createtime);
		long id = db.insert(POINTS_TABLE_NAME, null, contentValues);
		db.close();
		return id;
	}

	/**
	 * Returns an open cursor with at most one row for this primary key; the caller must close it.
	 */
	public Cursor getData(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + POINTS_TABLE_NAME
				+ " where id=" + id, null);
		return res;
	}

	public int numberOfRows() {
		SQLiteDatabase db = this.getReadableDatabase();
		int numRows = (int) DatabaseUtils.queryNumEntries(db,
				POINTS_TABLE_NAME);
		return numRows;
	}

	/**
	 * Updates only the row whose id equals p.id, and returns true when a row changed or false when
	 * no row has that id. Description and createdate keep their stored values.
	 */
	public boolean updatePoint(Point p) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(POINTS_COLUMN_NAME, p.mName);
		contentValues.put(POINTS_COLUMN_STATUSRINGTONES, p.mStatusRingtones);
		return db.update(POINTS_TABLE_NAME, contentValues, "id =" + p.id,
				null) > 0;
	}

	/**
	 * Returns the number of rows removed, 1 or 0.
	 */
	public Integer deletePoint(Integer id) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(POINTS_TABLE_NAME, "id = ? ",
				new String[] { Integer.toString(id) });
	}

	/**
	 * createdate is not read back, so each Point carries only id, name, description and ringtone
	 * status. An empty table gives an empty list.
	 */
	public ArrayList<Point> getAllPoints() {
		ArrayList<Point> array_point = new ArrayList<Point>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + POINTS_TABLE_NAME , null);
		res.moveToFirst();
		while (res.isAfterLast() == false) {
			Point p = new Point();
			p.id = (res.getInt(res.getColumnIndex(POINTS_COLUMN_ID)));
			p.mName = (res.getString(res.getColumnIndex(POINTS_COLUMN_NAME)));
			p.mDescription= (res.getString(res.getColumnIndex(POINTS_COLUMN_DESCRIPTION)));
			p.mStatusRingtones = (res.getString(res.getColumnIndex(POINTS_COLUMN_STATUSRINGTONES)));
			array_point.add(p);
			res.moveToNext();
		}
		res.close();
		return array_point;

	}
}
