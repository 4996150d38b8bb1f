/*
 * Holds detection settings: an integer distance_time_detect plus a start time and an end time
 * stored as text. getSetting collapses the whole table into one Setting object. numberOfRows
 * reports whether any settings row exists yet, insertSetting adds one, and updateSetting changes a
 * row by the id that getSetting returns.
 */
package com.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.model.Setting;

public class T_Setting extends DatabaseHelper {

	public T_Setting(Context context) {
		super(context);
	}
	/**
	 * distance_time_detect is the only integer column; both detection times are text.
	 */
	public static final String CREATE_TABLE_SETTING_TAG = "CREATE TABLE Settings(id integer primary key autoincrement, distance_time_detect integer,start_time_detect text,end_time_detect text )";
	private static final String SETTING_TABLE_NAME="Settings";
	private static final String SETTING_COLUMN_ID="id";
	private static final String SETTING_COLUMN_DISTANCE_TIME_DETECT="distance_time_detect";
	private static final String SETTING_COLUMN_START_TIME_DETECT="start_time_detect";
	private static final String SETTING_COLUMN_END_TIME_DETECT="end_time_detect";
	/**
	 * Each call adds another row rather than replacing the existing one, so a later getSetting
	 * reports whichever row its scan reaches last. Returns the new id, or -1 if the insert failed.
	 */
	public long insertSetting(Integer distance_time_detect,String start_time_detect,String end_time_detect) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SETTING_COLUMN_DISTANCE_TIME_DETECT, distance_time_detect);
		contentValues.put(SETTING_COLUMN_START_TIME_DETECT, start_time_detect);
		contentValues.put(SETTING_COLUMN_END_TIME_DETECT, end_time_detect);
		long id = db.insert(SETTING_TABLE_NAME, null, contentValues);
		db.close();
		return id;	
		
	}
	/**
	 * With an empty table the loop never runs, and the Setting comes back with whatever values its
	 * constructor set, including its id.
	 */
	public Setting getSetting(Context context) {
		  Setting _setting = new Setting(context);
		  SQLiteDatabase db = this.getReadableDatabase();
		  String get_all = "select * from " + SETTING_TABLE_NAME ;
		  Cursor res = db.rawQuery(get_all, null);
		  res.moveToFirst();
		  
		  // if several rows exist, the last one wins
		  while (res.isAfterLast() == false) {		  
			  	_setting.id = res.getInt(res.getColumnIndex(SETTING_COLUMN_ID));
			  	_setting.mDistanceTimeDetect = res.getInt(res.getColumnIndex(SETTING_COLUMN_DISTANCE_TIME_DETECT));
				_setting.mStartTimeDetect = res.getString(res.getColumnIndex(SETTING_COLUMN_START_TIME_DETECT));
				_setting.mEndTimeDetect = res.getString(res.getColumnIndex(SETTING_COLUMN_END_TIME_DETECT));
				res.moveToNext();
		  }		  
		  res.close();
		  return _setting;
	}
	/**
	 * Changes only the row whose id matches; an id with no row leaves the table unchanged.
	 */
	public boolean updateSetting(Integer id,Integer distance_time_detect,String start_time_detect,String end_time_detect) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SETTING_COLUMN_DISTANCE_TIME_DETECT, distance_time_detect);
		contentValues.put(SETTING_COLUMN_START_TIME_DETECT, start_time_detect);
		contentValues.put(SETTING_COLUMN_END_TIME_DETECT, end_time_detect);
		db.update(SETTING_TABLE_NAME, contentValues, "id = ? ",
				new String[] { Integer.toString(id) });
		return true;	
	}
	/**
	 * Zero means no settings row has been inserted yet.
	 */
	public int numberOfRows() {
		SQLiteDatabase db = this.getReadableDatabase();
		int numRows = (int) DatabaseUtils.queryNumEntries(db,
				SETTING_TABLE_NAME);
		return numRows;
	}
}
