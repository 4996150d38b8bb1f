/*
 * Defines the SQLite schema for the single database file that every table class in this package
 * opens, since each one subclasses this helper with the same name and version. Whichever subclass
 * opens the file first runs onCreate, which builds all five tables at once. A version change makes
 * onUpgrade drop all five tables and rebuild them, discarding every stored row.
 */
package com.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	/**
	 * Raising this number makes the next open call onUpgrade, which wipes all stored data.
	 */
	private static final int DATABASE_VERSION =1;
    private static final String DATABASE_NAME = "WifiObvoVia.db";
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("appdev", "---Create Database----");
		db.execSQL(T_AccessPoint.CREATE_TABLE_ACCESSPOINTS_TAG);
		db.execSQL(T_Point.CREATE_TABLE_POINTS_TAG);
		db.execSQL(T_Contact.CREATE_TABLE_CONTACTS_TAG);
		db.execSQL(T_Setting.CREATE_TABLE_SETTING_TAG);	
		db.execSQL(T_LockSchedule.CREATE_TABLE_SCHEDULE_TAG);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + T_Point.POINTS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + T_AccessPoint.ACCESSPOINTS_TABLE_NAME);  
        db.execSQL("DROP TABLE IF EXISTS Contacts");  
        db.execSQL("DROP TABLE IF EXISTS Settings"); 
        db.execSQL("DROP TABLE IF EXISTS LockSchedule"); 
        onCreate(db);
	}

}
