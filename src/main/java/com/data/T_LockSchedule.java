/*
 * Persists lock schedules as rows of five text fields: an active flag, a date, a start time, an
 * end time and a status, each kept exactly as the caller formats it. insertLockSchedule and
 * updateLockSchedule write all five fields together. getLockSchedule rebuilds every row as
 * LockSchedule objects, and numberOfRows counts them.
 */
package com.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.model.LockSchedule;

import java.util.ArrayList;

public class T_LockSchedule extends DatabaseHelper {

	public T_LockSchedule(Context context) {
		super(context);
	}
	/**
	 * Every column except id is text, so dates and times are stored and compared as strings.
	 */
	public static final String CREATE_TABLE_SCHEDULE_TAG = "CREATE TABLE LockSchedule(id integer primary key autoincrement, active text,date text,start_time text,end_time text,status text )";
	private static final String SCHEDULE_TABLE_NAME="LockSchedule";
	private static final String SCHEDULE_COLUMN_ID="id";
	private static final String SCHEDULE_ACTIVE="active";
	private static final String SCHEDULE_DATE="date";
	private static final String SCHEDULE_START_TIME="start_time";
	private static final String SCHEDULE_END_TIME="end_time";
	private static final String SCHEDULE_STATUS="status";
	
	/**
	 * Returns the autoincrement id of the new row, or -1 if the insert failed.
	 */
	public long insertLockSchedule(String active,String date,String start_time,String end_time,String status) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SCHEDULE_ACTIVE, active);
		contentValues.put(SCHEDULE_DATE, date);
		contentValues.put(SCHEDULE_START_TIME, start_time);
		contentValues.put(SCHEDULE_END_TIME, end_time);
		contentValues.put(SCHEDULE_STATUS, status);
		long id = db.insert(SCHEDULE_TABLE_NAME, null, contentValues);
		db.close();
		return id;		
	}
	/**
	 * Counts rows with DatabaseUtils.queryNumEntries and narrows the long result to int; 0 means
	 * no schedule is saved.
	 */
	public int numberOfRows() {
		SQLiteDatabase db = this.getReadableDatabase();
		int numRows = (int) DatabaseUtils.queryNumEntries(db,
				SCHEDULE_TABLE_NAME);
		return numRows;
	}
	/**
	 * Replaces all five fields of the row with this id; an id that matches no row changes nothing.
	 */
	public boolean updateLockSchedule(Integer id, String active,String date,String start_time,String end_time,String status) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SCHEDULE_ACTIVE, active);
		contentValues.put(SCHEDULE_DATE, date);
		contentValues.put(SCHEDULE_START_TIME, start_time);
		contentValues.put(SCHEDULE_END_TIME, end_time);
		contentValues.put(SCHEDULE_STATUS, status);
		db.update(SCHEDULE_TABLE_NAME, contentValues, "id = ? ",
				new String[] { Integer.toString(id) });
		return true;	
	}
	/**
	 * Loads the whole table, in SQLite's return order, with each row becoming one LockSchedule
	 * built with the given context. An empty table yields an empty list.
	 */
	public ArrayList<LockSchedule> getLockSchedule(Context context) {
		ArrayList<LockSchedule> _lock_schedules = new ArrayList<LockSchedule>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + SCHEDULE_TABLE_NAME , null);
		res.moveToFirst();
		while (res.isAfterLast() == false) {
			LockSchedule temp = new LockSchedule(context);
			temp.id = (res.getInt(res.getColumnIndex(SCHEDULE_COLUMN_ID)));
			temp.mActive = (res.getString(res.getColumnIndex(SCHEDULE_ACTIVE)));
			temp.mDate = (res.getString(res.getColumnIndex(SCHEDULE_DATE)));
			temp.mStartTime = (res.getString(res.getColumnIndex(SCHEDULE_START_TIME)));
			temp.mEndTime = (res.getString(res.getColumnIndex(SCHEDULE_END_TIME)));
			temp.mStatus = (res.getString(res.getColumnIndex(SCHEDULE_STATUS)));
			_lock_schedules.add(temp);
			res.moveToNext();
		}
		res.close();
		return _lock_schedules;

	}
}
