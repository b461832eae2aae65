/*
 * Filters a stream of Location fixes against the last accepted fix. Each fix must first pass time,
 * accuracy and distance gates. A fix that passes is then judged by counters of consecutive moving
 * and non-moving fixes. Accepted fixes become mLastAcceptedLocation, which the next fix's time and
 * distance gates compare against. Moving fixes held back before the speed threshold is reached go
 * into a small buffer. validateLocationWithoutSpeed applies only the three gates.
 */
package com.oblabex.lib.services;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationValidator {

	private float mAccuracyThreshold=50f;
	private float mDistanceThreshold=0;
	private float mSpeedThreshold=0;
	private int mLocationsNoSpeedThreshold=2;
	private int mLocationsWithSpeedThreshold=2;
	private int mTimeIntervalLocation=2000;
	
	private Location mLastAcceptedLocation=null;
	
	private int mLocationsWithNoSpeed=0;
	private int mLocationsWithSpeed=0;
	
	private int mBufferSize;
	private List<Location> mLocationBuffer;
	
	public LocationValidator(float accuracy,float distance,int nospeedthreshold)
	{
		mAccuracyThreshold=accuracy;
		mDistanceThreshold=distance;
		mLocationsNoSpeedThreshold=nospeedthreshold;
		
		// The buffer capacity follows the moving-fix threshold; it is 2 unless
		// setLocationsWithSpeedThreshold changes both values.
		mBufferSize =mLocationsWithSpeedThreshold;
		mLocationBuffer=new ArrayList<Location>();
	}
	
	public void setAccuracyThreshold(float threshold)
	{
		mAccuracyThreshold=threshold;
	}
	
	public void setDistanceThreshold(float threshold)
	{
		mDistanceThreshold=threshold;
	}
	
	public void setNoSpeedThreshold(int threshold)
	{
		mLocationsNoSpeedThreshold=threshold;
	}
	
	public void setSpeedThreshold(float threshold)
	{
		mSpeedThreshold=threshold;
	}
	
	public float setTimeBetweenLocationsInterval(int time)
	{
		mTimeIntervalLocation=time;
		return time;
	}
	
	public void setLocationsWithSpeedThreshold(int threshold)
	{
		mLocationsWithSpeedThreshold=threshold;
		mBufferSize =threshold;
	}

	public void setLastAcceptedLocation(Location location)
	{
		mLastAcceptedLocation=location;
	}
	
	public float getAccuracyThreshold()
	{
		return mAccuracyThreshold;
	}
	
	public float getDistanceThreshold()
	{
		return mDistanceThreshold;
	}
	
	public int getNoSpeedThreshold()
	{
		return mLocationsNoSpeedThreshold;
	}
	
	public float getSpeedThreshold()
	{
		return mSpeedThreshold;
	}
	
	public float getTimeInterval()
	{
		return mTimeIntervalLocation;
	}
	
	public Location getLastAcceptedLocation()
	{
		return mLastAcceptedLocation;
	}
	
	public int getLocationsWithSpeedThreshold()
	{
		return mLocationsWithSpeedThreshold;
	}
	
	public List<Location> getLocationBuffer()
	{
		return mLocationBuffer;
	}
	
	private void addLocationToBuffer(Location location)
	{
		// When full, the oldest fix is dropped before the new one is added. With capacity 2,
		// adding A, B and C leaves [B, C].
		if(mLocationBuffer.size()>= mBufferSize)
		{
			mLocationBuffer.remove(0);
			mLocationBuffer.add(location);
		}
		else
		{
			mLocationBuffer.add(location);
		}
	}
	
	public void clearLocationBuffer()
	{
		mLocationBuffer.clear();
	}
	
	public boolean validateLocation(Location location)
	{
		//check time
		//check accuracy
		//check distance
		//validate speed
		boolean result=false;
		// The gates short-circuit, and rejection at any of them leaves both counters and the
		// buffer untouched.
		if(validateLocationTime(location) && 
			validateAccuracy(location) &&
			validateDistance(location))
		{
			if(validateHasSpeed(location))
			{
				mLocationsWithNoSpeed=0;
				// Neither counter resets on acceptance. With threshold 2, the first two moving
				// fixes are buffered (counts 1 and 2 are not greater than 2), the third is
				// accepted, and later moving fixes keep being accepted until a still fix resets
				// the count.
				mLocationsWithSpeed++;
				//validate speed
				if(validateSpeed(location) && validateSpeedThreshold()) 
				{
					mLastAcceptedLocation=location;
					result=true;
				}
				else if(validateSpeed(location))
				{
					addLocationToBuffer(location);
					result=false;
				}
			}
			else
			{
				// With a no-speed threshold of 2, the first still fix after movement is accepted
				// (1 < 2), and later ones are rejected until a moving fix resets the count.
				mLocationsWithNoSpeed++;
				mLocationsWithSpeed=0;
				clearLocationBuffer();
				//check if we can accept a non moving point (threshold)
				if(validateNoSpeedThreshold()) 
				{
					mLastAcceptedLocation=location;	
					result=true;
				}
			}
		}

		return result;
	}
	
	public boolean validateLocationWithoutSpeed(Location location)
	{
		boolean result=false;
		if(validateLocationTime(location) && 
			validateAccuracy(location) &&
			validateDistance(location)) 
		{
			mLastAcceptedLocation=location;
			result=true;
		}
		return result;
		
	}
	
	//enough time passed since the last accepted location?
	public boolean validateLocationTime(Location location)
	{
		boolean valid=true;

		if(mLastAcceptedLocation!=null)
		{
			long timeBetween=location.getTime()-mLastAcceptedLocation.getTime();
			// Location times are in milliseconds, so with 2000 a fix 1999 ms after the last
			// accepted one fails, 2000 ms passes, and a fix older than the last one always fails.
			if(timeBetween < mTimeIntervalLocation)
			{
				valid=false;
			}
		}
		return valid;
	}
	
	private boolean validateAccuracy(Location location)
	{
		// getAccuracy is a radius in metres and is 0 when the fix has no accuracy, so such a fix
		// always passes.
		return (location.getAccuracy() <= mAccuracyThreshold);
	}
	
	private boolean validateSpeed(Location location)
	{
		// With the default threshold of 0, every fix that reaches this check passes it.
		return (location.getSpeed() >= mSpeedThreshold);
	}
	
	private boolean validateHasSpeed(Location location)
	{
		// A fix without a speed reports 0, so it is counted as not moving.
		return (location.getSpeed() > 0);
	}
	
	//enough locations with speed?
	private boolean validateSpeedThreshold()
	{
		return (mLocationsWithSpeed > mLocationsWithSpeedThreshold);
	}
	
	//few enough consecutive locations without speed?
	private boolean validateNoSpeedThreshold()
	{
		return (mLocationsWithNoSpeed < mLocationsNoSpeedThreshold);
	}
	
	private  boolean validateDistance(Location newLocation)
	{
		boolean result=true;
		if(mLastAcceptedLocation!=null)
		{
			
			// A fix no farther than the distance threshold (in metres) from the last accepted one
			// has not moved; with a threshold of 0 only the same coordinates count as not moved.
			if(newLocation.distanceTo(mLastAcceptedLocation) <= mDistanceThreshold)
			{
				result=false;
			}
			// This runs only after the time and accuracy gates pass, because validateLocation
			// short-circuits.
			if(result==false)
				LocationService.getInstance().createLogItem("Location not changed");
		}
		return result;
	}
	
	
	

}
