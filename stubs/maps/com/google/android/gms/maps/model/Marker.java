// A stand-in for Google Maps' Marker, because the Maps SDK can't be had here.
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng mPosition;
    private final Runnable mOnChange;

    /** Made by the map; onChange redraws the map's view when the marker moves. */
    public Marker(MarkerOptions options, Runnable onChange) {
        mPosition = options.getPosition();
        mOnChange = onChange;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mOnChange.run();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    /** The stand-in draws no info window. */
    public void showInfoWindow() {
    }
}
