/*
 * Shows five spinners that read and write settings held by the LocationService singleton.
 * onCreateView inflates the layout and caches the spinners. It then has initGUI move each spinner
 * to the position matching the service's current value, and attaches listeners that turn a chosen
 * position back into a value and pass it to the matching service setter. Each setting is stored as
 * a value but shown as a list position, so each one has a pair of mappings, one per direction,
 * that must agree with each other and with the order of the spinner's entries.
 */
package com.melberix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.oblabex.lib.services.LocationService;

// lets the user change the location service settings
public class SettingsFragment extends Fragment{
	
	/**
	 * Assigned from the inflated view in onCreateView and read by initGUI, so they must be looked
	 * up before initGUI runs.
	 */
	Spinner mSpinnerLocalInterval;
	Spinner mSpinnerRoamingInterval;
	Spinner mSpinnerSkipNoMovement;
	Spinner mSpinnerAlarmConfirmation;
	Spinner mSpinnerMaxSMSMessages;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstance) {
		View v = inflater.inflate(R.layout.settings_fragment,container,false);
				
		mSpinnerLocalInterval = (Spinner)v.findViewById(R.id.spinnerLocalInterval);
		mSpinnerRoamingInterval = (Spinner)v.findViewById(R.id.spinnerRoamingInterval);
		mSpinnerSkipNoMovement  = (Spinner)v.findViewById(R.id.spinnerSkipNoMovement);
        mSpinnerAlarmConfirmation =(Spinner)v.findViewById(R.id.spinnerAlertConfirmation);
        mSpinnerMaxSMSMessages = (Spinner)v.findViewById(R.id.spinnerMaxSMSMessages);
		
		// Runs after the spinner lookups, because it dereferences the fields, and before any
		// selection listener is attached.
		initGUI();
		
		// show app log messages screen
        Button buttonLog =(Button)v.findViewById(R.id.buttonLog);
        buttonLog.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Switches to the log screen through MainActivity's shared instance, with null as
				// the second argument.
				MainActivity.getInstance().changeFragment(Screens.LOG,null);				
			}
		});
        
        mSpinnerLocalInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// The position becomes seconds through positionToInterval; picking position 3, for
				// example, sends 900.
				LocationService.getInstance().setLocalInterval(positionToInterval(position));
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// nothing selected
				
			}
        	
		});
        
        mSpinnerRoamingInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long id) {
				LocationService.getInstance().setRoamingInterval(positionToInterval(position));
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// nothing selected
				
			}
        	
		});
        
        mSpinnerSkipNoMovement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// The position becomes a skip value one higher; position 2 stores 3.
				positionToSkipMovement(position);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// nothing selected
				
			}
        	
		});
        
        mSpinnerAlarmConfirmation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long id) {
				positionToConfirmation(position);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// nothing selected
				
			}
        	
		});
        
        mSpinnerMaxSMSMessages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// The SMS limit is stored counting from 1 while positions count from 0, so
				// position 0 sends 1; initGUI subtracts 1 to go back.
				LocationService.getInstance().setMaxNumberOfSMS(position+1);	
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// nothing selected
				
			}
        	
		});
		return v;
	}
	
	private void initGUI(){
		// Reads the current values once. getInterval is the getter paired with setLocalInterval.
		int LocalInterval = LocationService.getInstance().getInterval();
        int RoamingInterval = LocationService.getInstance().getRoamingInterval();
        int SkipNoMovement = LocationService.getInstance().getSkipNoMovement();
        int MaxSMS = LocationService.getInstance().getMaxNumberOfSMS();
        boolean useSound = LocationService.getInstance().useAlarmSound();
        boolean vibrate = LocationService.getInstance().useAlarmVibrate();
        
        // initialize spinner with correct value
        mSpinnerLocalInterval.setSelection(intervalToPosition(LocalInterval));
        mSpinnerRoamingInterval.setSelection(intervalToPosition(RoamingInterval));
        mSpinnerSkipNoMovement.setSelection(SkipNoMovementToPosition(SkipNoMovement));
        // Mirrors the +1 in the SMS listener, so a stored limit of 3 selects position 2.
        mSpinnerMaxSMSMessages.setSelection(MaxSMS - 1);
        mSpinnerAlarmConfirmation.setSelection(confirmationToPosition(useSound,vibrate));
	}
	
	/**
	 * Encodes the two flags with sound counting 1 and vibrate counting 2, giving positions 0 to 3.
	 * Sound alone gives 1 and both give 3. positionToConfirmation decodes the same table.
	 */
	private int confirmationToPosition(boolean useSound, boolean vibrate){
		int position;
		if(useSound&&vibrate)
			position=3;
		else{
			if(useSound&&!vibrate)
				position=1;
			else{
				if(!useSound&&vibrate)
					position=2;
				else{
					position=0;
				}				
			}			
		}	
		return position;
	}
	
	/**
	 * Maps the ten known intervals, 60 to 86400 seconds, to positions 0 to 9. Any other value
	 * falls to position 0, the 60-second entry.
	 */
	private int intervalToPosition(int seconds){
		int position;
		
		switch(seconds){
		case 60:
			position=0;
			break;
		case 300:
			position=1;
			break;
		case 600:
			position=2;
			break;
		case 900:
			position=3;
			break;
		case 1800:
			position=4;
			break;
		case 3600:
			position=5;
			break;
		case 7200:
			position=6;
			break;
		case 14400:
			position=7;
			break;
		case 28800:
			position=8;
			break;
		
		case 86400:
			position=9;
			break;
		default:
			position=0;
			break;
		}
		return position;	
	}

	/**
	 * Inverse of intervalToPosition. A position outside 0 to 9 matches no case and returns 0
	 * seconds.
	 */
	private int positionToInterval(int position){
		int seconds=0;
		
		switch(position){
		case 0:
			seconds=60;
			break;
		case 1:
			seconds=300;
			break;
		case 2:
			seconds=600;
			break;
		case 3:
			seconds=900;
			break;
		case 4:
			seconds=1800;
			break;
		case 5:
			seconds=3600;
			break;
		case 6:
			seconds=7200;
			break;
		case 7:
			seconds=14400;
			break;
		case 8:
			seconds=28800;
			break;
		case 9:
			seconds=86400;
			break;
		}
		return seconds;	
	}
	
	/**
	 * Sets both flags for positions 0 to 3. Any other position matches no case and leaves the
	 * service unchanged.
	 */
	private void positionToConfirmation(int position){
		switch(position){
		case 0:
			LocationService.getInstance().setAlarmSound(false);
			LocationService.getInstance().setAlarmVibrate(false);
			break;
		case 1:
			LocationService.getInstance().setAlarmSound(true);
			LocationService.getInstance().setAlarmVibrate(false);
			break;
		case 2:
			LocationService.getInstance().setAlarmSound(false);
			LocationService.getInstance().setAlarmVibrate(true);
			break;
		case 3:
			LocationService.getInstance().setAlarmSound(true);
			LocationService.getInstance().setAlarmVibrate(true);
			break;
		}
	}
	
	/**
	 * A skip value n from 1 to 5 maps to position n minus 1. Any other value leaves the initial 0.
	 */
	private int SkipNoMovementToPosition(int skipNoMovement){
		int position=0;
		
		switch(skipNoMovement){
		case 1:
			position=0;
			break;
		case 2:
			position=1;
			break;
		case 3:
			position=2;
			break;
		case 4:
			position=3;
			break;
		case 5:
			position=4;
			break;		
		}
		return position;		
	}
	
	/**
	 * Inverse of SkipNoMovementToPosition. A position outside 0 to 4 calls no setter.
	 */
	private void positionToSkipMovement(int position){
		
		switch(position){
		case 0:
			LocationService.getInstance().setSkipNoMovement(1);
			break;
		case 1:
			LocationService.getInstance().setSkipNoMovement(2);
			break;
		case 2:
			LocationService.getInstance().setSkipNoMovement(3);
			break;
		case 3:
			LocationService.getInstance().setSkipNoMovement(4);
			break;
		case 4:
			LocationService.getInstance().setSkipNoMovement(5);
			break;
		}
	}

}
