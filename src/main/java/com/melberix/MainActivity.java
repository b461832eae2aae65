package com.melberix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.oblabex.lib.livetimer.LiveTimerDialog;
import com.oblabex.lib.livetimer.LiveTimerDialogListeneren;
import com.oblabex.lib.services.LocationService;

// Handles showing the correct screen. We have 6 screens, that are being shown on the same activity.
// For example: this will remove the HomeFragement from the screen, and set in the ActionsFragement.
// This activity handles showing dialogs as well.

public class MainActivity extends FragmentActivity {

    /**
     * Screen IDs must match the Screens values that changeFragment and changeFragmentAccordingID
     * switch on; About and Log have only Screens.ABOUT and Screens.LOG.
     */
    public static final int FRAGMENT_ACTIONS_TRIGIONNUMBERS = 2;
    public static final int FRAGMENT_HOME = 1;
    public static final int FRAGMENT_MAP = 3;
    public static final int FRAGMENT_SETTINGS = 4;
    private static MainActivity mInstance;
    /**
     * Static, so the last shown screen outlives this activity and onCreate reopens that screen
     * rather than always Home.
     */
    private static int mCurrentScreenID = FRAGMENT_HOME;

    private Handler mGuiHandler;
    private Button mButtonActions;
    private Button mButtonHome;
    private Button mButtonMap;
    private Button mButtonSettings; // This is the settings button in the bottom menubar

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_safe);

        // Retrieve the buttons from the menu bar. This are the buttons underNeath all fragments
        mButtonActions = (Button) findViewById(R.id.buttonActions);
        mButtonHome = (Button) findViewById(R.id.buttonHome);
        mButtonMap = (Button) findViewById(R.id.buttonMap);
        mButtonSettings = (Button) findViewById(R.id.buttonSettings);

        // Set onClick listeners. Ad we don't change the menubar to have other screes, it is dirty
        // DONT copy-paste this, this is app specific
        mButtonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(FRAGMENT_HOME, null);
            }
        });
        mButtonMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(FRAGMENT_MAP, null);
            }
        });
        mButtonActions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(FRAGMENT_ACTIONS_TRIGIONNUMBERS, null);
            }
        });
        mButtonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(FRAGMENT_SETTINGS, null);
            }
        });

        // Created on the main thread in onCreate, so every Runnable posted through it runs on the
        // UI thread even when the caller is a background thread.
        mGuiHandler = new Handler();

        // Set before changeFragment and the location service start, so code reached from those
        // calls can already find this activity through getInstance.
        mInstance = this;
        changeFragment(mCurrentScreenID, null); // Show the current (by default Home) fragment

        LocationService.getInstance().startServiceTimer(); // Start the timer of the location service

        refreshMenuBar();
    }

    @Override
    public void onDestroy(){
        // Cleared on destroy so callers see null instead of an activity that has finished.
        mInstance = null;
        super.onDestroy();
    }

    /**
     * Returns null before the first onCreate and after onDestroy; callers have to check.
     */
    public static MainActivity getInstance(){
        return mInstance;
    }

    // This is a dialog that asks if the user wants to enable the location services.
    public void createActivateLocationSettings(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.dialog_locationsettings_title));
        alertDialog.setMessage(getString(R.string.dialog_locationsettings_body));

        alertDialog.setPositiveButton(getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings screen; the user returns here through the
                // back stack.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        alertDialog.setNegativeButton(getString(R.string.dialog_negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.create();
        // The builder's show() creates and displays a new dialog on the UI thread, so the dialog
        // built by create() just above is not the one displayed.
        mGuiHandler.post(alertDialog::show);
    }

    // Update the "buttons" (menu bar at the bottom fragment). If a button is in "pressed"-state,
    // update the correct icon (the menu contains of 4 buttons)
    public void refreshMenuBar(){
        int iconActions;
        int iconHome;
        int iconSettings;
        int iconMap;

        // Set the correct icons.
        if(mCurrentScreenID == FRAGMENT_HOME){
            iconActions = R.drawable.button_actions;
            iconHome = R.drawable.button_home_pressed;
            iconSettings = R.drawable.button_settings;
            iconMap = R.drawable.button_map;
        } else if(mCurrentScreenID == FRAGMENT_SETTINGS){
            iconActions = R.drawable.button_actions;
            iconHome = R.drawable.button_home;
            iconSettings = R.drawable.button_settings_pressed;
            iconMap = R.drawable.button_map;
        } else if(mCurrentScreenID == FRAGMENT_MAP){
            iconActions = R.drawable.button_actions;
            iconHome = R.drawable.button_home;
            iconSettings = R.drawable.button_settings;
            iconMap = R.drawable.button_map_pressed;
        } else {
            iconActions = R.drawable.button_actions_pressed;
            iconHome = R.drawable.button_home;
            iconSettings = R.drawable.button_settings;
            iconMap = R.drawable.button_map;
        }

        // Posted so this method is callable from non-UI threads; the icons change only once the
        // main looper runs the Runnable.
        mGuiHandler.post(new Runnable() {
            @Override
            public void run() {
                mButtonActions.setBackgroundResource(iconActions);
                mButtonSettings.setBackgroundResource(iconSettings);
                mButtonHome.setBackgroundResource(iconHome);
                mButtonMap.setBackgroundResource(iconMap);
            }
        });
    }

    // Changes fragement to give screenID. If extras are provided, set any arguments to the
    // etxtras
    public void changeFragment(int ScreenID, Bundle extras) {
        Fragment frag = null;

        switch(ScreenID){
            case Screens.HOME:
                frag = new HomeFragment();
                break;
            case Screens.ACTION:
                frag = new ActionsFragment();
                break;
            case Screens.MAP:
                frag = MainMapFragment.newInstance();
                break;
            case Screens.SETTINGS:
                frag = new SettingsFragment();
                break;
            case Screens.ABOUT:
                frag = new AboutFragment();
                break;
            case Screens.LOG:
                frag = new LogFragment();
                break;
            default:
                break;
        }

        if (extras != null) {
            frag.setArguments(extras);
        }

        // replace removes the fragment that is in the container, and the transaction is not put on
        // the back stack, so the back key is handled by onBackPressed instead of the fragment
        // manager.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, frag)
                .commit();

        // Stored after the transaction is committed, so back handling and refreshMenuBar act on
        // the screen just requested.
        mCurrentScreenID = ScreenID;
        refreshMenuBar();
    }

    // Change the app back to an fragment. If app is on Screen "Settings", pressing back should
    // show the "Home" fragment. If on "Home" fragment, pressing back should exit the application
    public void changeFragmentAccordingID(int screenID){
        switch(screenID){
            case Screens.HOME:
                // We are on home screen, exit application
                finish();
                break;
            case Screens.ACTION: // We are on actions screen, go to home screen
                changeFragment(FRAGMENT_HOME, null);
                break;
            case Screens.MAP:// We are on map screen, go to home screen
                changeFragment(FRAGMENT_HOME, null);
                break;
            case Screens.SETTINGS:// We are on settings screen, go to home screen
                changeFragment(FRAGMENT_HOME, null);
                break;
            case Screens.ABOUT:// We are on about screen, go to actions screen
                changeFragment(FRAGMENT_ACTIONS_TRIGIONNUMBERS, null);
                break;
            case Screens.LOG:// We are on log screen, go to settings screen
                changeFragment(FRAGMENT_SETTINGS, null);
                break;
            default:
                break;
        }
    }

    // Override the "Back" button. We need to override this method, else we don't know what back
    // button actions we need to perform
    @Override
    public void onBackPressed() {
        // Always consumes the back key; super.onBackPressed is not called, so the system default
        // never runs.
        this.changeFragmentAccordingID(mCurrentScreenID);
    }

    // Called to stop application. This will stop the location-service
    public void exitApplication(){
        Intent locationS = new Intent(this, LocationService.class);
        this.stopService(locationS);

        this.finish();
    }

    // Show any message with a custom duration
    public void displayMessage(final String message, final int duration){
        mGuiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The base context is used so the toast does not depend on this activity's window.
                Toast.makeText(getBaseContext(), message, duration).show();
            }
        });
    }

    // Show a countdown dialog for the live timer of the LocationService
    public void showLiveTimerDialog(){
        final LiveTimerDialog dialog
                = new LiveTimerDialog(this, LocationService.getInstance().getLiveTimer(), android.R.style
                .Theme_Holo_Dialog
        );

        dialog.setListener(new LiveTimerDialogListeneren() {
            @Override
            public void timeOut() {
                LocationService.getInstance().getAlarmController().startAlarm();
            }

            @Override
            public void dialogTick() {
                if (LocationService.getInstance().useAlarmSound()) {
                    LocationService.getInstance().playAlarmSound();
                }

                if (LocationService.getInstance().useAlarmVibrate()) {
                    // Vibrates for 500 ms on every tick while the vibrate option is on.
                    LocationService.getInstance().vibrate(500L);
                }
            }
        });

        mGuiHandler.post(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }

    // Update the SOS button of the Home-fragement, if it is shown
    public void updateSOSButton(){
        // HomeFragment.getInstance is null when Home is not on screen, so the update is skipped
        // then.
        if (HomeFragment.getInstance() != null) {
            HomeFragment.getInstance().updateSOSButton();
        }
    }
}
