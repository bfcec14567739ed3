package com.dratara.phonetracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store for tracked points. It also owns the static lists shared with the activities.
 */
public class DatabaseHandler extends SQLiteOpenHelper
{
	Context context;
	/**
	 * Filled by getAllLatLongs and cleared at the start of each call. latNlang holds "lat:lng"
	 * strings and Time_date holds "date,time" strings.
	 */
	public static ArrayList<String> latNlang = new ArrayList<String>();
	public static ArrayList<String> Time_date = new ArrayList<String>();
	// Database Version
	private static final int DATABASE_VERSION = 1;
	// Database Name
	private static final String DATABASE_NAME = "latLongManager.db";
	// Table name
	private static final String TABLE_LATLNG = "LatLng";
	// Table column names
	private static final String KEY_ID = "id";
	private static final String KEY_LNG = "lng";
	/**
	 * The column named "lat" holds the value set through timedate.
	 */
	private static final String KEY_TIMEDATE = "lat";

	public DatabaseHandler(Context context) 
	{
		super (context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context=context;

	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// Column order is id, lat (timedate), lng. Cursor indexes 0, 1 and 2 elsewhere rely on
		// this order.
		String CREATE_LATLNG_TABLE = "CREATE TABLE " + TABLE_LATLNG + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_TIMEDATE + " TEXT,"
				+ KEY_LNG + " TEXT" + ")";
		db.execSQL(CREATE_LATLNG_TABLE);

	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LATLNG);

		// Create tables again
		onCreate(db);
	}

	// Adding new Data
	void addLatLong(LatLong latlng)
	{
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_TIMEDATE, latlng.gettimedate());
		values.put(KEY_LNG, latlng.getLng());

		// Inserting Row
		db.insert(TABLE_LATLNG, null, values);
		db.close(); // Closing database connection
	}
	//******* Get 1 lat and long.********//
	LatLong getLatLong(int id)
	{
		SQLiteDatabase db = this.getReadableDatabase(); 
		Cursor cursor = db.query(TABLE_LATLNG, new String[] { KEY_ID,
				KEY_TIMEDATE, KEY_LNG }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		LatLong latlng = new LatLong(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
		cursor.close();
		return latlng;

	}
	/**
	 * i lives on this instance and is reset at the start of each call, so the even/odd split
	 * always starts with the first row.
	 */
	int i=0;
	// Get all the items from the database; alternate rows go to latNlang and Time_date
	public List<LatLong> getAllLatLongs()
	{
		latNlang.clear();
		Time_date.clear();
		i=0;
		List<LatLong> latList = new ArrayList<LatLong>();
		String selectQuery = "SELECT  * FROM " + TABLE_LATLNG;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst())
		{
			do {
				LatLong latlng = new LatLong();
				latlng.setId(cursor.getInt(0));
				latlng.settimedate(cursor.getString(1));
				latlng.setLng(cursor.getString(2));

				// Rows alternate by i. Even rows carry a location in the lng column, odd rows its
				// date and time. Rows r0 to r3 give latNlang [r0, r2] and Time_date [r1, r3].
				if(i%2==0)
				{
					latNlang.add(cursor.getString(2));
					i++;
				}
				else
				{
					Time_date.add(cursor.getString(2));
					i++;
				}
				latList.add(latlng);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return latList;
	}

	// Updating single row
	public int updateLatLong(LatLong latlng) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_TIMEDATE, latlng.gettimedate());
		values.put(KEY_LNG, latlng.getLng());

		// updating row
		return db.update(TABLE_LATLNG, values, KEY_ID + " = ?",
				new String[] { String.valueOf(latlng.getId()) });
	}

	/**
	 * Deletes every row. The static lists keep their entries until getAllLatLongs runs again.
	 */
	public void RemoveAll()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_LATLNG, null, null);
		db.close();
	}

	// Deleting single row
	public void deleteLatLong(LatLong latlng)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_LATLNG, KEY_ID + " = ?",
				new String[] { String.valueOf(latlng.getId()) });
		db.close();
	}

	// Getting row count
	public int getLatLongsCount() {
		String countQuery = "SELECT  * FROM " + TABLE_LATLNG;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		// The count comes from fetching every row.
		int count = cursor.getCount();
		cursor.close();

		return count;
	}

}
