/*
 * Builds an action screen from the action_fragment layout and wires its six buttons to the shared
 * LocationService instance, the MainActivity instance and the default preferences. The alarm and
 * live-timer buttons first read the alarm controller's active and triggered flags, and they refuse
 * with a long message while either flag is set. The other buttons request a location, exit, open
 * the about screen or log out. The two factory methods at the end build their dialogs on demand,
 * and each wraps the activity in the Holo dialog theme.
 */
package com.melberix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.oblabex.lib.livetimer.LiveTimerActivationDialog;
import com.oblabex.lib.services.LocationService;

public class ActionsFragment extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
    {
        View view = inflater.inflate(R.layout.action_fragment, container, false);

        Button buttonMakeAlarm = (Button) view.findViewById(R.id.buttonSendAlert);
        buttonMakeAlarm.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // An alarm is triggered only when neither flag is set, so a second press while an
                // alarm is active or already triggered shows a message instead of triggering
                // again.
                if (!LocationService.getInstance().getAlarmController().getAlarmActive() && !LocationService.getInstance().getAlarmController().getAlarmTriggered())
                {
                    LocationService.getInstance().getAlarmController().triggerAlarm();
                } else
                {
                    MainActivity.getInstance().displayMessage(getString(R.string.message_alarmalreadyactive), Toast.LENGTH_LONG);
                }
            }
        });
        // Multiplying by opaque red keeps each pixel's red channel and zeroes green and blue, so
        // the button keeps its shape and shading but turns red.
        buttonMakeAlarm.getBackground().setColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY);

        Button buttonExit = (Button) view.findViewById(R.id.buttonExit);
        buttonExit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                MainActivity.getInstance().exitApplication();
            }
        });


        Button buttonPostNow = (Button) view.findViewById(R.id.buttonSendNow);
        buttonPostNow.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // In demo mode the click does nothing, and no message is shown either.
                if (!LocationService.getInstance().getDemoModeActive())
                {
                    LocationService.getInstance().requestLocationFromGPS();
                    MainActivity.getInstance().displayMessage(getString(R.string.message_locationsendnow), Toast.LENGTH_LONG);
                }
            }
        });

        Button buttonLiveTimer = (Button) view.findViewById(R.id.buttonLiveTimer);
        buttonLiveTimer.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // This uses the same guard as the alarm button, so the live timer cannot be
                // started or stopped while an alarm is active or triggered.
                if (!LocationService.getInstance().getAlarmController().getAlarmActive() && !LocationService.getInstance().getAlarmController().getAlarmTriggered())
                {
                    // A running timer is not restarted: the user is asked to confirm stopping it
                    // instead, and only an idle timer gets the activation dialog.
                    if (LocationService.getInstance().getLiveTimer().isActive())
                    {
                        Dialog liveTimerActive = createLiveTimerActiveDialog();
                        liveTimerActive.show();
                    } else
                    {
                        LiveTimerActivationDialog liveTimerActivationDialog = new
                                LiveTimerActivationDialog(getActivity(), android.R.style.Theme_Holo_Dialog, LocationService.getInstance().getLiveTimer());
                        liveTimerActivationDialog.show();
                    }

                } else
                {
                    MainActivity.getInstance().displayMessage(getString(R.string.message_livetimeralarmactive), Toast.LENGTH_LONG);
                }
            }
        });
        // A six-digit hex colour is parsed with full alpha, so the multiply tints the background
        // toward this blue in the same way as the red alarm button.
        buttonLiveTimer.getBackground().setColorFilter(Color.parseColor("#0560B5"), PorterDuff.Mode.MULTIPLY);

        Button buttonAbout = (Button) view.findViewById(R.id.buttonAbout);
        buttonAbout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                MainActivity.getInstance().changeFragment(Screens.ABOUT, null);
            }
        });

        Button buttonLogout = (Button) view.findViewById(R.id.buttonLogout);
        buttonLogout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Logout overwrites the stored username and password with empty strings instead of
                // removing the keys.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString(getString(R.string.preference_username_key), "");
                edit.putString(getString(R.string.preference_password_key), "");
                // commit writes synchronously, so the emptied credentials are stored before the
                // service timer stops and the login activity starts.
                edit.commit();
                LocationService.getInstance().stopServiceTimer();
                Intent appIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(appIntent);
                // Finishing the hosting activity takes it off the back stack, so Back from the
                // login screen does not return here.
                getActivity().finish();
            }
        });

        return view;
    }

    /**
     * Builds a confirmation dialog whose positive button stops the live timer; the negative button
     * has no listener and only closes the dialog.
     */
    public Dialog createLiveTimerActiveDialog()
    {
        // The builder gets a themed context, so the dialog uses Holo dialog styling whatever the
        // activity's own theme is.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog));

        builder.setTitle(getString(R.string.dialog_livetimeractive_title));
        builder.setMessage(getString(R.string.dialog_livetimeractive_body));

        builder.setPositiveButton(getString(R.string.dialog_positive), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                LocationService.getInstance().getLiveTimer().stopLiveTimer();
            }
        });
        builder.setNegativeButton(getString(R.string.dialog_negative), null);

        return builder.create();
    }

    /**
     * Builds a titled dialog around the inflated dialog_sendstatus layout; both of its buttons
     * only close the dialog.
     */
    public Dialog createSendStatusDialog()
    {
        LayoutInflater inflatSendStatus = LayoutInflater.from(getActivity());
        View textEntryView = inflatSendStatus.inflate(R.layout.dialog_sendstatus, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog));

        builder.setTitle(getString(R.string.dialog_sendstatus_title));
        builder.setPositiveButton(getString(R.string.button_sendnow), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.setView(textEntryView);
        builder.setNegativeButton(getString(R.string.button_cancelsendstatus), null);

        return builder.create();
    }
}
