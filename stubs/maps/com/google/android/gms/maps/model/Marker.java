// A stand-in for Google Maps' Marker, because the Maps SDK can't be had here.
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng mPosition;
    private final String mTitle;
    private final Runnable mOnChange;
    private boolean mInfoWindowShown;

    /** Made by the map; onChange redraws the map's view when the marker moves. */
    public Marker(MarkerOptions options, Runnable onChange) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mOnChange = onChange;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mOnChange.run();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
