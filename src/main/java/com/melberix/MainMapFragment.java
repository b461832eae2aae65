package com.melberix;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.oblabex.lib.services.LocationService;

public class MainMapFragment extends SupportMapFragment {

    private Marker mYou;
    /**
     * Updates are requested with a 500 ms minimum interval and 0 m minimum distance from both the
     * GPS and the network provider.
     */
    private LocationManager mLocManager; // Used to get location updates (every 500ms)

    private Button mButtonMapType;
    private static MainMapFragment mInstance;

    /**
     * Static and shared by all instances; it starts at 16 and follows user zoom changes while
     * mSaveZoom is true.
     */
    public static float mZOOMLevel = 16;
    private boolean mSaveZoom = false;

    /**
     * Static, so the satellite or normal map choice outlives this fragment and applies to the next
     * instance created.
     */
    private static boolean mSatelite = false;

    // Listens for location updates. Every time the location is changed, we update the location
    // on the map.
    LocationListener locationListenerMapFragment = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Every update recenters the camera at the stored zoom level and turns zoom saving on.
            setLocation(location, mZOOMLevel, true);
        }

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

    public static MainMapFragment newInstance(){
        return new MainMapFragment();
    }

    /**
     * Each new instance replaces the static reference, so getInstance returns the newest one.
     */
    public MainMapFragment(){
        mInstance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance)
    {
        // The map view comes from the SupportMapFragment; the map type button is added on top of
        // it below.
        View v = super.onCreateView(inflater, container, saveInstance);
        try {
            // With no LocationService instance the map is not positioned here, though listeners
            // and the button are still set up.
            if (LocationService.getInstance() != null) {
                if (LocationService.getInstance().getLastKnowLocation() != null) {
                    setLocation(LocationService.getInstance().getLastKnowLocation(), mZOOMLevel, true);
                } else {
                    // Last know location is null, show a default location and request a single
                    // network location
                    Location loc = new Location("GPS");
                    loc.setLatitude(Double.valueOf("52.564303"));
                    loc.setLongitude(Double.valueOf("5.317383"));
                    // Zoom 6 with saveZoom false, so this fallback view does not overwrite the
                    // stored zoom preference.
                    setLocation(loc, 6, false); // Set map to some resonable default location.
                    requestSingleNetworkLocation();
                }
            }

            getMap().setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                    // If there is a change in Zoomlevel and it should be saved, store this in preferences
                    if (position.zoom != mZOOMLevel && mSaveZoom) {
                        mZOOMLevel = position.zoom;
                        SharedPreferences sharedPreferences = PreferenceManager
                                .getDefaultSharedPreferences(MainMapFragment.this.getActivity());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putFloat(getString(R.string.preference_mapzoomlevel_key), position.zoom);
                        // commit writes synchronously on the UI thread; the value is stored under
                        // the preference_mapzoomlevel_key string.
                        editor.commit();

                    }
                }
            }); // set listener to the map

            // To update correcty when you change location
            mLocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            requestLocationUpdates();

            // Add button to switch between normal map view and satelite view
            FrameLayout parentLayout = (FrameLayout) v;
            RelativeLayout layout = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);

            mButtonMapType = new Button(getActivity());
            // 75 by 55 dp converted to pixels; at density 2.0 this gives 150 by 110 px. topMargin
            // below is in raw pixels.
            int width = (int) (75 * getResources().getDisplayMetrics().density);
            int height = (int)(55 * getResources().getDisplayMetrics().density);

            RelativeLayout.LayoutParams layoutParamsButton = new RelativeLayout.LayoutParams(width, height);
            layoutParamsButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsButton.topMargin = 5;

            mButtonMapType.setLayoutParams(layoutParamsButton);
            mButtonMapType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSatelite = !mSatelite;
                    updateMapTypeButton();
                }
            });

            layout.addView(mButtonMapType);
            parentLayout.addView(layout);

            // Applies the current mSatelite value, so a new instance opens with the last chosen
            // map type.
            updateMapTypeButton();
        } catch (Exception e){
            // Some manager or service is not set up yet; ignore
        }

        return v;
    }

    @Override
    public void onDestroy(){
        if (mInstance == this) {
            mInstance = null;
        }
        mLocManager.removeUpdates(locationListenerMapFragment); // Remove the listener for location-updates
        super.onDestroy();
    }

    // Remove the listener from the LocationManager while paused
    @Override
    public void onPause(){
        // Stops location updates while paused; onResume registers the same listener again.
        mLocManager.removeUpdates(locationListenerMapFragment); // Remove the listener for location-updates
        super.onPause();
    }

    @Override
    public void onResume(){
        // onCreateView may have ended before mLocManager was set, so it is fetched here if still
        // null.
        if(mLocManager == null){
            mLocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        }

        requestLocationUpdates();
        super.onResume();
    }

    // Updates from both providers every 500 ms. A missing provider or permission leaves the map
    // without updates, not without its button.
    private void requestLocationUpdates() {
        try {
            mLocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, locationListenerMapFragment);
            mLocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 0, locationListenerMapFragment);
        } catch (Exception e) {
            // left without updates
        }
    }

    public static MainMapFragment getInstance(){
        return mInstance;
    }

    // sets location, on a given zoomlevel. saveZoom tells the camerachangelistener whether to store zoom changes
    public void setLocation(Location loc, float zoomLevel, boolean saveZoom) {
        // Does nothing when the location is null or the map is not ready yet.
        if(loc != null && getMap() != null) {
            // Set before moveCamera, because the camera change listener reads mSaveZoom to decide
            // whether the new zoom is stored.
            setSaveZoom(saveZoom);

            LatLng myLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());

            // Only one marker is made; later calls just move it.
            if (mYou == null) { // If there is no marker "you" on the map, create one
                MarkerOptions markoptions = new MarkerOptions();
                markoptions.position(myLatLng);
                markoptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));

                String trackname = "";

                if (!trackname.equals("")) {
                    markoptions.title(trackname);
                }

                mYou = getMap().addMarker(markoptions);
                mYou.showInfoWindow();
            } else {
                mYou.setPosition(myLatLng); // Marker 'you' is already available. set the location
                // of this marker to newly retrieved location.
            }

            // Move the google map to the current users location.
            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, zoomLevel));
        }
    }

    // CAN NOT be called from a thread-subclass!!
    // Update the GUI-Button of the map, if user wants satelite view, satelite button should be
    // on screen. Vise versa.
    private void updateMapTypeButton(){
        if(mSatelite){
            mButtonMapType.setBackgroundResource(R.drawable.button_mapview);
            getMap().setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else {
            mButtonMapType.setBackgroundResource(R.drawable.button_streetview);
            getMap().setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    public void setSaveZoom(boolean saveZoom) {
        this.mSaveZoom = saveZoom;
    }

    /**
     * A one-time network fix used when no last known location exists; it moves the map at zoom 12
     * without saving that zoom. The null looper argument means the calling thread's looper is
     * used.
     */
    private void requestSingleNetworkLocation() {
        if (getActivity() != null) {
            LocationManager lm = (LocationManager) getActivity().getSystemService(Context
                    .LOCATION_SERVICE);
            lm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }

                @Override
                public void onLocationChanged(Location location) {
                    setLocation(location, 12, false); // Move map to updated location
                }
            }, null);
        }
    }
}
