/*
 * Stores GPS fixes and log messages in the two SQLite tables defined by LiveSafeSQLLiteHelper and
 * reads them back as Location and LogItem objects. open must be called before any other method,
 * because every query goes through the database handle it sets; close releases it through the
 * helper. Locations are written with posted at 0 and read back in fix-time order for sending. They
 * are then flagged as posted or deleted by the row id that cursorToLocation places in the Location
 * extras.
 */
package com.oblabex.lib.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LiveSafeDatasource {
	private SQLiteDatabase mDatabase;
	private LiveSafeSQLLiteHelper mDBHelper;

	public LiveSafeDatasource(Context context) {
		this.mDBHelper = new LiveSafeSQLLiteHelper(context);
	}

	public void open() throws SQLException {
		// Sets the handle that every other method uses; calling them before open fails on a null
		// database.
		this.mDatabase = this.mDBHelper.getWritableDatabase();

	}

	public void close() {
		this.mDBHelper.close();

	}

	public void createLocation(Location loc) {
		
		ContentValues values = new ContentValues();
		values.put(LiveSafeSQLLiteHelper.COLUMN_LATITUDE, loc.getLatitude());
		values.put(LiveSafeSQLLiteHelper.COLUMN_LONGITUDE, loc.getLongitude());
		// The fix time goes into createdate, which orders the unposted waypoints; posted is not
		// set, so its column default of 0 applies.
		values.put(LiveSafeSQLLiteHelper.COLUMN_LOCATIONDATE, loc.getTime());
		values.put(LiveSafeSQLLiteHelper.COLUMN_ACCURACY, loc.getAccuracy());
		values.put(LiveSafeSQLLiteHelper.COLUMN_BEARING, loc.getBearing());
		values.put(LiveSafeSQLLiteHelper.COLUMN_SPEED, loc.getSpeed());
		values.put(LiveSafeSQLLiteHelper.COLUMN_ALTITUDE, loc.getAltitude());

		this.mDatabase.insert(LiveSafeSQLLiteHelper.TABLE_LOCATIONS, null, values);
		
		LocationService.getInstance().createLogItem("stored location");
	}
	
	public void createLogItem(LogItem logItem) {
		ContentValues values = new ContentValues();
		values.put(LiveSafeSQLLiteHelper.LOG_MESSAGE,logItem.getMessage() );
		// Stored as epoch milliseconds, which cursorToLogItem turns back into a Calendar.
		values.put(LiveSafeSQLLiteHelper.LOG_DATE, logItem.getLogDate().getTimeInMillis());
		
		this.mDatabase.insert(LiveSafeSQLLiteHelper.TABLE_LOG, null, values);
	}

	/**
	 * Reads columns by position, so it depends on the column order of CREATE_LOCATIONTABLE for a
	 * SELECT *: 0 id, 1 latitude, 2 longitude, 3 accuracy, 4 bearing, 5 speed, 6 altitude, 7
	 * createdate, 8 posted. The id and the posted flag go into the extras bundle, and
	 * setLocationToPosted and deleteLocation read the id from there.
	 */
	public Location cursorToLocation(Cursor cursor) {
		Location location = null;
		try {
			location= new Location("GPS");
			location.setLatitude(cursor.getDouble(1));
			location.setLongitude(cursor.getDouble(2));
			location.setAccuracy(cursor.getFloat(3));
			location.setBearing(cursor.getFloat(4));
			location.setSpeed(cursor.getFloat(5));
			location.setAltitude(cursor.getDouble(6));
			location.setTime(cursor.getLong(7));
			Bundle b = new Bundle();
			b.putLong("_id", cursor.getLong(0));
			b.putLong(LiveSafeSQLLiteHelper.COLUMN_POSTED, cursor.getInt(8));
			location.setExtras(b);
		} catch (Exception e) {
			e.toString();
			// Any read error yields null, and the list readers add that null to their result as it
			// is.
			location = null;
		}
			return location;
	}
	
	/**
	 * Also reads by position: 0 id, 1 message, 2 logdate.
	 */
	public LogItem cursorToLogItem(Cursor cursor) {
		LogItem logItem = null;
		try {
			logItem = new LogItem(cursor.getString(1));
			logItem.setID(cursor.getLong(0));
			Calendar logDate = Calendar.getInstance();
			logDate.setTimeInMillis(cursor.getLong(2));
			logItem.setLogDate(logDate);
		} catch (Exception e){
			logItem = null;
		}
		return logItem;
	}

	public List<LogItem> getLogItems(int count) {
		List<LogItem> logItems = new ArrayList<LogItem>();
		Cursor cursor;

		// Newest first, at most count entries; the limit is bound as a string parameter.
		cursor = this.mDatabase.rawQuery("SELECT * FROM "
				+ LiveSafeSQLLiteHelper.TABLE_LOG
				+ " " + " ORDER BY "
				+ LiveSafeSQLLiteHelper.LOG_DATE + " DESC LIMIT ?", new String[]{String.valueOf(count)});
		
		// On an empty result the cursor is already after the last row, so the loop does not run
		// and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			LogItem logitem = cursorToLogItem(cursor);
			logItems.add(logitem);
			cursor.moveToNext();
		}
		cursor.close();

		return logItems;
	}

	
	public List<Location> getUnpostedWaypoints() {
		List<Location> locations = new ArrayList<Location>();
		Cursor cursor;

		// Oldest fix first, so waypoints come back in the order of their fix times.
		cursor = this.mDatabase.rawQuery("SELECT * FROM "
				+ LiveSafeSQLLiteHelper.TABLE_LOCATIONS + " WHERE "
				+ LiveSafeSQLLiteHelper.COLUMN_POSTED + " = 0 " + " ORDER BY "
				+ LiveSafeSQLLiteHelper.COLUMN_LOCATIONDATE + " " + " ASC", null);
		
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			Location location = cursorToLocation(cursor);
			locations.add(location);
			cursor.moveToNext();
		}
		cursor.close();

		return locations;
	}
	
	public int getUnpostedLocationsCount() {
		Cursor cursor;
		int numberOfWaypoints; 
		cursor = this.mDatabase.rawQuery("SELECT count(*) FROM "
				+ LiveSafeSQLLiteHelper.TABLE_LOCATIONS + " WHERE "
				+ LiveSafeSQLLiteHelper.COLUMN_POSTED + " = 0", null);
		
		cursor.moveToFirst();
		
		// count(*) always yields exactly one row, so reading column 0 without a check gives 0 when
		// no rows are unposted.
		numberOfWaypoints = cursor.getInt(0);
		
		cursor.close();
		
		return numberOfWaypoints;
	}
	
	public void setLocationToPosted(Location location) {
		// The row id is kept in the location extras
		long locationID = location.getExtras().getLong("_id");

		ContentValues values = new ContentValues();
		// The flag is given as the string "1"; the column has integer affinity, so SQLite stores
		// the integer 1, which the posted = 1 query in getLastPostedWaypoint matches.
		values.put(LiveSafeSQLLiteHelper.COLUMN_POSTED, "1");
		
		this.mDatabase.update(LiveSafeSQLLiteHelper.TABLE_LOCATIONS, values, LiveSafeSQLLiteHelper.COLUMN_ID + " = ?", new String[] {String.valueOf(locationID)});
		
	}
	
	public void deleteLocation(Location location) {
		// Delete the row whose id is kept in the location extras
		long id = location.getExtras().getLong("_id");
		String whereClause = LiveSafeSQLLiteHelper.COLUMN_ID + " = ? ";
		String[] whereArgs = new String[] {String.valueOf(id)};
		
		this.mDatabase.delete(LiveSafeSQLLiteHelper.TABLE_LOCATIONS, whereClause, whereArgs);
	}

	public void deleteLogItems() {
		String whereClause = null;
		String[] whereArgs = null;

		// A null where clause deletes every row of the log table.
		this.mDatabase.delete(LiveSafeSQLLiteHelper.TABLE_LOG, whereClause, whereArgs);
	}

	public Location getLastPostedWaypoint() {
		Location location = null;
		Cursor cursor;
		// Picks the highest id among posted rows, which is the most recently inserted posted
		// location and not necessarily the one with the latest fix time.
		cursor = this.mDatabase.rawQuery(" SELECT * FROM "+LiveSafeSQLLiteHelper.TABLE_LOCATIONS+" WHERE "+ LiveSafeSQLLiteHelper.COLUMN_POSTED +" = 1 "+" ORDER BY "+LiveSafeSQLLiteHelper.COLUMN_ID+" DESC LIMIT 1", null);
		
		// When no row matches, null is returned.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			location = cursorToLocation(cursor);
			Log.d(LiveSafeDatasource.class.getName(), String.format("returning lastknow location. Locations found: %d", cursor.getCount()));
		}
		cursor.close();
		
		return location;

	}

}
