/*
 * Builds the JSON bodies the app posts. A shared envelope carries the type, credentials, build
 * time, platform and version numbers, and wraps a type-specific data object for location reports
 * or alarm actions. The registration body is returned bare, without the envelope.
 */
package com.oblabex.lib.services;

import android.location.Location;
import android.os.Build;

import java.util.Calendar;

import org.json.JSONObject;

public class JSONPostHelper {


	
	private final static String OSType = "android";

	public static JSONObject createLocationPostObject(int applicationversion, String username,
			String password, Location loc, int batteryLevel, boolean charging) {
		
		// Stays null if any put or any access to loc throws, so callers get null rather than a
		// partial envelope.
		JSONObject locationobject = null;
		JSONObject data = new JSONObject();
		
		//Create location object
		try {
			data.put("longitude", loc.getLongitude());
			data.put("latitude", loc.getLatitude());
			data.put("battery", batteryLevel);
			data.put("charging", charging);
			data.put("accuracy", loc.getAccuracy());
			// timestampGps is the fix time taken from the Location, while the envelope's timestamp
			// is the time the object was built.
			data.put("timestampGps", loc.getTime());
			locationobject = createJSONPostObject(applicationversion, "info", username, password, data );
		} catch (Exception e) {
		}
		
		return locationobject;
		
	}	

	public static JSONObject createJSONPostObject(int applicationversion, String type, String username, String password, JSONObject data ) {
		JSONObject jsonObject = new JSONObject();
		
		try {
			//Create object
			jsonObject.put("type", type);
			jsonObject.put("username",username);
			jsonObject.put("password", password);
			// Epoch milliseconds at the moment of building.
			jsonObject.put("timestamp", Calendar.getInstance().getTimeInMillis());
			jsonObject.put("phoneType", OSType);
			// Both version numbers are sent as JSON strings, not numbers.
			jsonObject.put("appVersion", String.valueOf(applicationversion));
			jsonObject.put("phoneVersion", String.valueOf(Build.VERSION.SDK_INT));
			jsonObject.put("data", data);
		} catch (Exception e) {
			
		}
		// Never null: if a put throws, the fields added before it stay and the object is still
		// returned.
		return jsonObject;		
	}
	
	public static JSONObject createAlarmPostObject(int applicationversion, String username, String password, String action) {
		
		JSONObject alarmobject = null;
		JSONObject data = new JSONObject();
		
		try {
			data.put("action", action);
		} catch (Exception e) {
		   // Returns null when the action cannot be stored, and no envelope is built.
		   return alarmobject;
		}
		
		alarmobject = createJSONPostObject(applicationversion,"alarm", username, password, data);
		
		return alarmobject;
	}

	public static JSONObject createRegistrationPostObject(String email, String firstname, String surname, String phonenumber, String app) {
		
		JSONObject data = new JSONObject();
		
		try {
			data.put("email", email);
			data.put("firstname", firstname);
			data.put("lastname", surname);
			data.put("phonenumber", phonenumber);
			data.put("app", app);
		} catch (Exception e) {
			// On failure null is returned, not a partly filled object.
			data = null;
		}
		
		return data; 
		
	}

}
