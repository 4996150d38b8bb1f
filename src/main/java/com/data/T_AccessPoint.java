/*
 * Stores Wi-Fi scan readings, one row per access point seen, grouped under a point_id value.
 * Insert, update and delete methods each take the shared helper's writable database.
 * getAccessPointByPointID rebuilds AccessPoint objects for one point_id, and deleteByPoint_id
 * clears that whole group in one statement. The table itself is created by DatabaseHelper.onCreate
 * from the schema string below.
 */
package com.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.model.AccessPoint;

import java.util.ArrayList;

public class T_AccessPoint extends DatabaseHelper {
	public T_AccessPoint(Context context) {
		super(context);
	}
	/**
	 * DatabaseHelper.onCreate executes this string, so the column names in it must match the
	 * constants below, which every query here uses.
	 */
	public static final String CREATE_TABLE_ACCESSPOINTS_TAG = "CREATE TABLE accesspoints(id integer primary key autoincrement, point_id integer,ssid text,bssid text,level real,frequency real)";
	public static final String ACCESSPOINTS_TABLE_NAME = "accesspoints";
	public static final String ACCESSPOINTS_COLUMN_ID = "id";
	public static final String ACCESSPOINTS_COLUMN_POINT_ID = "point_id";
	public static final String ACCESSPOINTS_COLUMN_SSID = "ssid";
	public static final String ACCESSPOINTS_COLUMN_BSSID = "bssid";
	public static final String ACCESSPOINTS_COLUMN_LEVEL = "level";
	public static final String ACCESSPOINTS_COLUMN_FREQUENCY = "frequency";	
	
	
	/**
	 * Returns the row id that SQLiteDatabase.insert assigns, or -1 if the insert failed; level and
	 * frequency go into real columns.
	 */
	public long insertAccessPoint(long point_id,String ssid,String bssid, float level, float frequency) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(ACCESSPOINTS_COLUMN_POINT_ID, point_id);
		contentValues.put(ACCESSPOINTS_COLUMN_SSID, ssid);
		contentValues.put(ACCESSPOINTS_COLUMN_BSSID, bssid);
		contentValues.put(ACCESSPOINTS_COLUMN_LEVEL, level);
		contentValues.put(ACCESSPOINTS_COLUMN_FREQUENCY, frequency);
		long id = db.insert(ACCESSPOINTS_TABLE_NAME, null, contentValues);
		db.close();
		return id;
	}
	/**
	 * Returns an open cursor with at most one row, because id is the primary key; the caller must
	 * close it.
	 */
	public Cursor getData(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + ACCESSPOINTS_TABLE_NAME
				+ " where id=" + id, null);
		return res;
	}
	/**
	 * queryNumEntries counts the rows as a long, and the cast narrows the count to int.
	 */
	public int numberOfRows() {
		SQLiteDatabase db = this.getReadableDatabase();
		int numRows = (int) DatabaseUtils.queryNumEntries(db,
				ACCESSPOINTS_TABLE_NAME);
		return numRows;
	}
	/**
	 * Overwrites all five data columns of the row with this id; rows with other ids are untouched.
	 */
	public boolean updateAccessPoint(Integer id, Integer point_id, String ssid,String bssid, float level,
			float frequency) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(ACCESSPOINTS_COLUMN_POINT_ID, point_id);
		contentValues.put(ACCESSPOINTS_COLUMN_SSID, ssid);
		contentValues.put(ACCESSPOINTS_COLUMN_BSSID, bssid);
		contentValues.put(ACCESSPOINTS_COLUMN_LEVEL, level);
		contentValues.put(ACCESSPOINTS_COLUMN_FREQUENCY, frequency);
		db.update(ACCESSPOINTS_TABLE_NAME, contentValues, "id = ? ",
				new String[] { Integer.toString(id) });
		return true;	
	}
	/**
	 * Returns the number of rows removed: 1 when the id exists, 0 when it does not.
	 */
	public Integer deleteAccessPoint(Integer id) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(ACCESSPOINTS_TABLE_NAME, "id = ? ",
				new String[] { Integer.toString(id) });
	}
	/**
	 * Returns true when at least one reading had this point_id, false when none did.
	 */
	public boolean deleteByPoint_id(long point_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(ACCESSPOINTS_TABLE_NAME, ACCESSPOINTS_COLUMN_POINT_ID + "=" + point_id, null) > 0;
	}
	/**
	 * Walks the cursor from the first row until it is past the last, so no matching rows give an
	 * empty list. Only id, ssid, bssid, level and frequency are copied into each AccessPoint;
	 * point_id is not read back.
	 */
	public ArrayList<AccessPoint> getAccessPointByPointID(long point_id) {
		ArrayList<AccessPoint> array_accesspoint = new ArrayList<AccessPoint>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + ACCESSPOINTS_TABLE_NAME + " where point_id=" + point_id, null);
		res.moveToFirst();
		while (res.isAfterLast() == false) {
			AccessPoint t_a = new AccessPoint();
			t_a.id = (res.getLong(res.getColumnIndex(ACCESSPOINTS_COLUMN_ID)));
			t_a.mSsid = (res.getString(res.getColumnIndex(ACCESSPOINTS_COLUMN_SSID)));
			t_a.mBssid = (res.getString(res.getColumnIndex(ACCESSPOINTS_COLUMN_BSSID)));
			t_a.mLevel = (res.getFloat(res.getColumnIndex(ACCESSPOINTS_COLUMN_LEVEL)));
			t_a.mFrequency = (res.getFloat(res.getColumnIndex(ACCESSPOINTS_COLUMN_FREQUENCY)));
			array_accesspoint.add(t_a);
			res.moveToNext();
		}
		res.close();
		return array_accesspoint;
	}
}
