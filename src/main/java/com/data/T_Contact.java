/*
 * Keeps phone numbers, each with a text status, in the Contacts table that DatabaseHelper.onCreate
 * creates. Rows are added one at a time, read back all together as Contact objects, and removed by
 * id.
 */
package com.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.model.Contact;

import java.util.ArrayList;

public class T_Contact extends DatabaseHelper {
	public static final String CREATE_TABLE_CONTACTS_TAG = "CREATE TABLE Contacts(id integer primary key autoincrement, numberphone text,status text )";
	private static final String CONTACTS_TABLE_NAME="Contacts";
	private static final String CONTACTS_COLUMN_ID="id";
	private static final String CONTACTS_COLUMN_NUMBERPHONE="numberphone";
	private static final String CONTACTS_COLUMN_STATUS="status";
	public T_Contact(Context context) {
		super(context);
	}
	/**
	 * Returns the new row id, or -1 if the insert failed; numberphone and status are stored as the
	 * text passed in.
	 */
	public long insertContact(String numberphone,String status) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(CONTACTS_COLUMN_NUMBERPHONE, numberphone);
		contentValues.put(CONTACTS_COLUMN_STATUS, status);
		long id = db.insert(CONTACTS_TABLE_NAME, null, contentValues);
		db.close();
		return id;		
	}
	/**
	 * context is not used by the query; it is handed to each Contact constructor. With no ORDER
	 * BY, rows come back in whatever order SQLite returns them, and an empty table gives an empty
	 * list.
	 */
	public ArrayList<Contact> getAllContacts(Context context) {
		ArrayList<Contact> array_contact = new ArrayList<Contact>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + CONTACTS_TABLE_NAME , null);
		res.moveToFirst();
		while (res.isAfterLast() == false) {
			Contact c = new Contact(context);
			c.id = (res.getInt(res.getColumnIndex(CONTACTS_COLUMN_ID)));
			c.mNumberphone = (res.getString(res.getColumnIndex(CONTACTS_COLUMN_NUMBERPHONE)));
			c.mStatus = (res.getString(res.getColumnIndex(CONTACTS_COLUMN_STATUS)));
			array_contact.add(c);
			res.moveToNext();
		}
		res.close();
		return array_contact;

	}
	/**
	 * Returns the number of rows removed, 0 if none.
	 */
	public Integer deleteContact(Integer id) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(CONTACTS_TABLE_NAME, "id = ? ",
				new String[] { Integer.toString(id) });
	}
}
