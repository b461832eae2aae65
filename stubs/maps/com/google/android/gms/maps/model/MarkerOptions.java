// A stand-in for Google Maps' MarkerOptions, because the Maps SDK can't be had here.
// The stand-in map draws the marker's position only, so the icon and the title are not kept.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng mPosition;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
