/*
 * Shows one SOS button whose click steps the alarm controller through its states: trigger when
 * idle, stop when active, cancel when only triggered. updateSOSButton works out the background and
 * label from the same state and posts the change through a Handler that onCreateView creates, so
 * it must not run before onCreateView. A static reference set in onCreateView and onResume and
 * cleared in onDestroy lets other code reach the live fragment; getInstance returns null outside
 * that window.
 */
package com.melberix;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.oblabex.lib.services.AlarmControler;
import com.oblabex.lib.services.LocationService;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class HomeFragment extends Fragment {
	
	Button mButtonSOS;	

	Handler mGuiHandler;
	private static HomeFragment mInstance;
	
	SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",Locale.getDefault());
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstance) {
		View view=inflater.inflate(R.layout.home_fragment, container, false);
		
		// Handler() binds to the looper of the thread that creates it, which is the main thread
		// here, so updateSOSButton can be called from any thread.
		mGuiHandler=new Handler();

		mButtonSOS=(Button)view.findViewById(R.id.buttonSOS);
		mButtonSOS.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v)
			{
				AlarmControler ac=LocationService.getInstance().getAlarmController();
				// The active flag is checked before the triggered flag, so if both are set the
				// click stops the alarm rather than cancelling the trigger.
				if(ac.getAlarmActive()==false && ac.getAlarmTriggered()==false)
				{
					ac.triggerAlarm();
				}
				else if(ac.getAlarmActive()==true)
				{
					ac.stopAlarm();
				}
				else if(ac.getAlarmTriggered()==true)
				{
					ac.cancelAlarmTrigger();
				}
			}
		});
		updateSOSButton();
		mInstance=this;
		return view;
	}
	
	public static HomeFragment getInstance()
	{
		return mInstance;
	}
	
	public void updateSOSButton()
	{
		

		AlarmControler ac=LocationService.getInstance().getAlarmController();
		// When there is no controller, LauncherActivity.initAlarmController is called and the
		// controller is fetched again; the state checks below dereference it directly.
		if(ac==null)
		{
			LauncherActivity.initAlarmController(getActivity());
			ac=LocationService.getInstance().getAlarmController();

		}

		int myBackground=R.drawable.sos;
		String myLabel=getString(R.string.button_sos);
		

		if(ac.getAlarmActive()==false && ac.getAlarmTriggered()==false)
		{
			myBackground=R.drawable.sos;
			myLabel=getString(R.string.button_sos);
			
		}
		
		else 
		if(ac.getAlarmActive()==true)
		{
			myBackground=R.drawable.sos_triggered;
			myLabel=getString(R.string.button_sos);
		}
		else if(ac.getAlarmTriggered()==true)
		{
			myBackground=R.drawable.sos;
			// While only triggered, the label is the remaining seconds, for example 7 becomes "7".
			myLabel=String.valueOf(ac.getSecondsTillAlarm());
		}
		

		// The anonymous Runnable can capture only final locals, so the chosen values are copied
		// here.
		final String label=myLabel;

		final int drawable=myBackground;
		
		mGuiHandler.post(new Runnable()
		{
		
			@Override
			public void run()
			{	
				mButtonSOS.setBackgroundResource(drawable);
				mButtonSOS.setText(label);
			}
			
		});
	}
	
	@Override
	public void onDestroy()
	{
		mInstance=null;
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		
		mInstance=this;

		super.onResume();
	}
	

}
