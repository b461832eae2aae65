/*
 * Runs background location tracking. startServiceTimer posts a repeating task on a Handler that
 * asks the GPS provider for one fix per tick. Each fix that LocationValidator accepts is stored in
 * LiveSafeDatasource, and then every still-unposted waypoint is posted to the server. The tick
 * interval is chosen anew on each tick from the alarm flag, the roaming state and the saved
 * settings, which are read from default SharedPreferences on every call. Outcomes and failures are
 * logged to the datasource and reported to an optional LocationServiceCallback. onCreate must run
 * before the other instance methods, since it builds the handler, datasource, timer and validator
 * they use.
 */
package com.oblabex.lib.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.oblabex.lib.R;
import com.oblabex.lib.livetimer.LiveTimer;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * Tracks the phone's position in the background and uploads it to the server. There is one
 * running instance, reached through getInstance(); it also holds the user's settings, the alarm
 * controller and the live timer.
 */
public class LocationService extends Service {
	/**
	 * Ids for the two notifications; they differ so that one never replaces the other. Only the
	 * first is posted here, and the second is handed out by getNoficationFailedUploadID.
	 */
	private static final int NOTIFICATION_ID = 1;
	private static final int NOTIFICATION_FAILED_UPLOAD_ID = 2;

	/**
	 * Set at the end of onCreate and cleared in onDestroy; LauncherActivity waits for it.
	 */
	private static LocationService mInstance;

	/**
	 * Created in onCreate without a looper argument, so it binds to the thread running onCreate
	 * and every tick runs there.
	 */
	private Handler mHandler;
	private LiveSafeDatasource mDatasource;
	private LiveTimer mLiveTimer;
	/**
	 * Built once in onCreate from the skip-no-movement setting; setSkipNoMovement pushes later
	 * changes into it.
	 */
	private LocationValidator mValidator;
	private AlarmControler mAlarmController;
	/**
	 * Stays null until setListener is called, and every use below checks for null first.
	 */
	private LocationServiceCallback mListener;
	/**
	 * Created lazily by playAlarmSound and released in onDestroy.
	 */
	private MediaPlayer mAlarmSound;

	private boolean mDemoMode = false;
	/**
	 * While true, getCurrentInterval returns AlarmControler.LOCATIONINTERVAL instead of the user's
	 * interval.
	 */
	private boolean mAlarmInterval = false;
	/**
	 * Keeps startServiceTimer from posting the task twice; rescheduleTimer does nothing while it
	 * is false.
	 */
	private boolean mTimerActive = false;
	// True from a GPS request until its fix arrives
	private boolean mLocationRequested = false;

	/**
	 * The counts only ever increase while the service lives, and the dates stay null until the
	 * first failure of their kind.
	 */
	private int mFailedUploads = 0;
	private int mFailedLocationDetections = 0;
	private Calendar mFailedUploadDate;
	private Calendar mFailedLocationDetectionDate;

	// Requests a fix on every tick; the next tick is planned with the interval in force then.
	private final Runnable mTimerTask = new Runnable() {
		@Override
		public void run() {
			// A request still pending from the previous tick means no fix arrived within one
			// interval, so it is counted as a detection failure before the new request.
			if (mLocationRequested) {
				locationDetectionFailed();
			}
			requestLocationFromGPS();
			// Re-posting from inside run keeps the loop going. For example, a 60 s setting without
			// roaming gives 60000 ms to the next tick. The long multiplication keeps large
			// intervals from overflowing int.
			mHandler.postDelayed(this, getCurrentInterval() * 1000L);
		}
	};

	private final LocationListener mGPSListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Cleared before handling, so the next tick does not count this request as failed.
			mLocationRequested = false;
			onNewLocation(location);
		}

		// Provider changes are ignored here; requestLocationFromGPS checks whether GPS is enabled
		// on every tick instead.
		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Returns null before onCreate completes and once onDestroy has begun, so callers must expect
	 * null.
	 */
	public static LocationService getInstance() {
		return mInstance;
	}

	public static boolean isServiceActive() {
		return mInstance != null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler();
		mDatasource = new LiveSafeDatasource(this);
		mDatasource.open();
		mLiveTimer = new LiveTimer();
		mValidator = new LocationValidator(50, 0, getSkipNoMovement());
		// Published last, so getInstance never hands out a service whose fields are still unset.
		mInstance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it is killed; the start intent
		// itself is not read.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; clients reach the service through getInstance.
		return null;
	}

	@Override
	public void onDestroy() {
		// Cleared first, so ServicePostTask drops replies still in flight instead of writing to
		// the datasource closed below.
		mInstance = null;
		stopServiceTimer();
		mLiveTimer.stopLiveTimer();
		// Removing the listener keeps a pending single update from reaching onNewLocation after
		// the datasource is closed.
		getLocationManager().removeUpdates(mGPSListener);
		if (mAlarmSound != null) {
			mAlarmSound.release();
		}
		mDatasource.close();
		super.onDestroy();
	}

	public void setNotification(Notification notification) {
		// Makes this a foreground service, showing the given notification under NOTIFICATION_ID.
		startForeground(NOTIFICATION_ID, notification);
	}

	public int getNoficationFailedUploadID() {
		return NOTIFICATION_FAILED_UPLOAD_ID;
	}

	public void setListener(LocationServiceCallback listener) {
		mListener = listener;
	}

	public LiveSafeDatasource getDatasource() {
		return mDatasource;
	}

	public LiveTimer getLiveTimer() {
		return mLiveTimer;
	}

	public AlarmControler getAlarmController() {
		return mAlarmController;
	}

	public void setAlarmController(AlarmControler alarmController) {
		mAlarmController = alarmController;
	}

	public void activateDemoMode() {
		mDemoMode = true;
	}

	public boolean getDemoModeActive() {
		return mDemoMode;
	}

	// Settings, kept in the default shared preferences

	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	private int getIntSetting(int key, int defaultValue) {
		// Both arguments are resource ids: the key is a string resource and the default is an
		// integer resource, resolved on every call.
		return getPreferences().getInt(getString(key), getResources().getInteger(defaultValue));
	}

	private boolean getBooleanSetting(int key, int defaultValue) {
		return getPreferences().getBoolean(getString(key), getResources().getBoolean(defaultValue));
	}

	public int getInterval() {
		return getIntSetting(R.string.preference_localinterval_key, R.integer.preference_localinterval_default);
	}

	public void setLocalInterval(int seconds) {
		// commit writes synchronously before returning, so a following getter sees the new value.
		getPreferences().edit().putInt(getString(R.string.preference_localinterval_key), seconds).commit();
	}

	public int getRoamingInterval() {
		return getIntSetting(R.string.preference_roaminginterval_key, R.integer.preference_roaminginterval_default);
	}

	public void setRoamingInterval(int seconds) {
		getPreferences().edit().putInt(getString(R.string.preference_roaminginterval_key), seconds).commit();
	}

	public int getSkipNoMovement() {
		return getIntSetting(R.string.preference_skipnomovement_key, R.integer.preference_skipnomovement_default);
	}

	public void setSkipNoMovement(int skipNoMovement) {
		getPreferences().edit().putInt(getString(R.string.preference_skipnomovement_key), skipNoMovement).commit();
		// The validator read this setting only once, in onCreate, so it must be told of the change
		// here.
		mValidator.setNoSpeedThreshold(skipNoMovement);
	}

	public int getMaxNumberOfSMS() {
		return getIntSetting(R.string.preference_maxsms_key, R.integer.preference_maxsms_default);
	}

	public void setMaxNumberOfSMS(int maxSMS) {
		getPreferences().edit().putInt(getString(R.string.preference_maxsms_key), maxSMS).commit();
	}

	public boolean useAlarmSound() {
		return getBooleanSetting(R.string.preference_alertconfirmationsound_key, R.bool.preference_alertconfirmationsound_default);
	}

	public void setAlarmSound(boolean useSound) {
		getPreferences().edit().putBoolean(getString(R.string.preference_alertconfirmationsound_key), useSound).commit();
	}

	public boolean useAlarmVibrate() {
		return getBooleanSetting(R.string.preference_alertconfirmationviberate_key, R.bool.preference_alertconfirmationviberate_default);
	}

	public void setAlarmVibrate(boolean vibrate) {
		getPreferences().edit().putBoolean(getString(R.string.preference_alertconfirmationviberate_key), vibrate).commit();
	}

	// Alarm

	public void callAlarmNumber() {
		// ACTION_CALL dials without asking the user and needs the CALL_PHONE permission. NEW_TASK
		// is required to start an activity from a service context.
		Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.preference_alarmnumber)));
		call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(call);
	}

	public void postAlarm(final String action) {
		// In demo mode nothing is posted and no log item is written.
		if (mDemoMode) {
			return;
		}
		JSONObject alarm = JSONPostHelper.createAlarmPostObject(getVersionCode(), getUsername(), getPassword(), action);
		new ServicePostTask(alarm) {
			@Override
			public void onFinished(String returnvalue) {
				// A reply counts as accepted only if it parses as JSON with a true success field.
				createLogItem("alarm " + action + (isSuccess(returnvalue) ? " posted" : " refused"));
			}

			@Override
			public void onError(String errorMessage) {
				createLogItem("alarm " + action + " not posted: " + errorMessage);
			}
		}.execute(getDataURL());
	}

	public void playAlarmSound() {
		if (mAlarmSound == null) {
			mAlarmSound = MediaPlayer.create(this, R.raw.alarm);
		}
		// create gives null when the sound can't be decoded
		if (mAlarmSound != null) {
			// Rewinding first lets repeated calls replay the sound from the start.
			mAlarmSound.seekTo(0);
			mAlarmSound.start();
		}
	}

	public void vibrate(long milliseconds) {
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(milliseconds);
	}

	public void setAlarmLocationInterval() {
		// Takes effect at once: rescheduleTimer drops the pending tick and waits the alarm
		// interval from now.
		mAlarmInterval = true;
		rescheduleTimer();
	}

	public void restoreUserLocationInterval() {
		mAlarmInterval = false;
		rescheduleTimer();
	}

	// Tracking

	public void startServiceTimer() {
		if (!mTimerActive) {
			mTimerActive = true;
			mHandler.post(mTimerTask);
		}
	}

	public void stopServiceTimer() {
		mTimerActive = false;
		mHandler.removeCallbacks(mTimerTask);
	}

	/**
	 * Replaces the pending tick with one a full current interval away; it does not request a fix
	 * immediately.
	 */
	private void rescheduleTimer() {
		if (mTimerActive) {
			mHandler.removeCallbacks(mTimerTask);
			mHandler.postDelayed(mTimerTask, getCurrentInterval() * 1000L);
		}
	}

	private int getCurrentInterval() {
		if (mAlarmInterval) {
			return AlarmControler.LOCATIONINTERVAL;
		}
		TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Roaming uses its own interval, and without a telephony service the local interval
		// applies.
		if (telephony != null && telephony.isNetworkRoaming()) {
			return getRoamingInterval();
		}
		return getInterval();
	}

	private LocationManager getLocationManager() {
		return (LocationManager) getSystemService(LOCATION_SERVICE);
	}

	public void requestLocationFromGPS() {
		// No request is made in demo mode, so mLocationRequested stays false and ticks never count
		// detection failures.
		if (mDemoMode) {
			return;
		}
		LocationManager locationManager = getLocationManager();
		// With GPS off nothing is left pending, so the next tick counts no failure; the log entry
		// and listener call repeat on each tick instead.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			createLogItem("GPS is off");
			if (mListener != null) {
				mListener.GPSModuleOff();
			}
			return;
		}
		mLocationRequested = true;
		// Fixes arrive on the main looper, the same thread as the handler created in onCreate, so
		// mLocationRequested is only touched from one thread.
		locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mGPSListener, Looper.getMainLooper());
	}

	private void onNewLocation(Location location) {
		// A rejected fix is neither stored, uploaded nor passed to the listener.
		if (mValidator.validateLocation(location)) {
			mDatasource.createLocation(location);
			if (mListener != null) {
				mListener.newLocation(location);
			}
			// Sends every waypoint still unposted, including ones left from earlier failed
			// uploads.
			uploadLocations();
		} else {
			createLogItem("location rejected");
		}
	}

	/**
	 * Uploads every waypoint not yet posted, with the battery state of the sticky battery
	 * broadcast; a waypoint is marked posted once the server answers with success.
	 */
	private void uploadLocations() {
		int batteryLevel = -1;
		boolean charging = false;
		// Registering a null receiver only returns the last sticky battery broadcast, without
		// subscribing.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null) {
			// Scales the level to a percentage; for example, level 45 on scale 50 gives 45*100/50
			// = 90. A missing level of -1 on scale 100 gives -1.
			batteryLevel = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100
					/ battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
		}

		// Each waypoint gets its own post. A waypoint stays unposted until its own reply reports
		// success, so a later call sends it again.
		for (final Location location : mDatasource.getUnpostedWaypoints()) {
			JSONObject post = JSONPostHelper.createLocationPostObject(getVersionCode(), getUsername(), getPassword(),
					location, batteryLevel, charging);
			new ServicePostTask(post) {
				@Override
				public void onFinished(String returnvalue) {
					if (isSuccess(returnvalue)) {
						mDatasource.setLocationToPosted(location);
						createLogItem("location uploaded");
					} else {
						locationUploadFailed("refused by the server");
					}
				}

				@Override
				public void onError(String errorMessage) {
					locationUploadFailed(errorMessage);
				}
			}.execute(getDataURL());
		}
	}

	private void locationUploadFailed(String reason) {
		// Refused replies and transport errors are counted alike.
		mFailedUploads++;
		mFailedUploadDate = Calendar.getInstance();
		createLogItem("upload failed: " + reason);
		if (mListener != null) {
			mListener.onLocationUploadFailed();
		}
	}

	private void locationDetectionFailed() {
		mFailedLocationDetections++;
		mFailedLocationDetectionDate = Calendar.getInstance();
		createLogItem("no location found");
		if (mListener != null) {
			mListener.onLocationDetectionFailed();
		}
	}

	public int getFailedUploads() {
		return mFailedUploads;
	}

	public Calendar getFailedLocationUploadDate() {
		return mFailedUploadDate;
	}

	public int getFailedLocationDetections() {
		return mFailedLocationDetections;
	}

	public Calendar getFailedLocationDetectionDate() {
		return mFailedLocationDetectionDate;
	}

	public Location getLastKnowLocation() {
		return mDatasource.getLastPostedWaypoint();
	}

	/**
	 * Also writes to the datasource, so it must not run after onDestroy has closed it.
	 */
	public void createLogItem(String message) {
		Log.d(LocationService.class.getName(), message);
		mDatasource.createLogItem(new LogItem(message));
	}

	// Server

	/**
	 * A post to the server whose reply is dropped once this service is destroyed, as its store is
	 * closed then.
	 */
	private abstract class ServicePostTask extends HttpsPostJsonTask {
		ServicePostTask(JSONObject data) {
			super(data);
		}

		@Override
		protected void onPostExecute(String reply) {
			// Compares with the live instance rather than testing for null, so a reply that
			// arrives after this service was destroyed is dropped even if a new instance exists.
			if (mInstance == LocationService.this) {
				super.onPostExecute(reply);
			}
		}
	}

	private static boolean isSuccess(String reply) {
		try {
			// Malformed JSON, or a missing or non-boolean success field, counts as failure.
			return new JSONObject(reply).getBoolean("success");
		} catch (Exception e) {
			return false;
		}
	}

	private String getDataURL() {
		// The server address always comes from the resource default, not from a saved preference.
		return getString(R.string.preference_serveraddress_defaultvalue) + getString(R.string.preference_serveraddress_pathdata);
	}

	private String getUsername() {
		// Gives an empty string when no account is saved.
		return getPreferences().getString(getString(R.string.preference_username_key), "");
	}

	private String getPassword() {
		return getPreferences().getString(getString(R.string.preference_password_key), "");
	}

	private int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Reports 0 when the package info cannot be found.
			return 0;
		}
	}
}
