/*
 * Defines the schema of the local database: a locations table for GPS fixes with a posted flag,
 * and a log table of timestamped messages, both keyed by an autoincrement _id. SQLiteOpenHelper
 * calls onCreate when the database file is new, and onUpgrade when the stored version is lower
 * than DATABASE_VERSION.
 */
package com.oblabex.lib.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LiveSafeSQLLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_LOCATIONS = "locations";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_LATITUDE = "latitude";
	public static final String COLUMN_LONGITUDE = "longitude";
	public static final String COLUMN_ACCURACY = "accuracy";
	public static final String COLUMN_BEARING = "bearing";
	public static final String COLUMN_SPEED  = "speed";
	public static final String COLUMN_ALTITUDE = "altitude";
	public static final String COLUMN_LOCATIONDATE = "createdate";
	public static final String COLUMN_POSTED = "posted";
	
	public static final String TABLE_LOG = "log";
	public static final String LOG_ID = "_id";
	public static final String LOG_MESSAGE = "message";
	public static final String LOG_DATE = "logdate";
	
	
	
	public static final String DATEBASE_NAME = "foize.livesafe";

	/**
	 * Raising this number makes onUpgrade run on existing installs, which discards all stored
	 * rows.
	 */
	public static final int DATABASE_VERSION = 2;
	
	/**
	 * The column order here fixes the positions that cursorToLocation reads. The measures are
	 * declared integer, but SQLite's integer affinity keeps non-integral values as REAL, so
	 * decimals survive; posted defaults to 0 for new rows.
	 */
	public static final String CREATE_LOCATIONTABLE = "create table "
		      + TABLE_LOCATIONS + " ("
		      + COLUMN_ID + " integer primary key autoincrement, "
		      + COLUMN_LATITUDE + " integer not null, "
		      + COLUMN_LONGITUDE + " integer not null, "
		      + COLUMN_ACCURACY + " integer, "
		      + COLUMN_BEARING + " integer, "
		      + COLUMN_SPEED + " integer, "
		      + COLUMN_ALTITUDE + " integer, "
		      + COLUMN_LOCATIONDATE + " integer not null, "
		      + COLUMN_POSTED + " integer DEFAULT 0);";
	
	/**
	 * The column order gives the positions cursorToLogItem reads: _id, message, logdate.
	 */
	public static final String CREATE_LOGTABLE = "create table "
		      + TABLE_LOG + " ("
		      + LOG_ID + " integer primary key autoincrement, "
		      + LOG_MESSAGE + " text not null, "
		      + LOG_DATE + " integer not null);";
		
	public LiveSafeSQLLiteHelper(Context context) {
		super(context, DATEBASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(CREATE_LOCATIONTABLE);
		database.execSQL(CREATE_LOGTABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops both tables with their rows and recreates them empty, whatever oldVersion and
		// newVersion are.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATIONS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOG);
		onCreate(db);
		
	}

}
