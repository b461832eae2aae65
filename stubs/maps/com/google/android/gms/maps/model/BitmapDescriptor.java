// A stand-in for Google Maps' BitmapDescriptor, because the Maps SDK can't be had here.
// The stand-in map draws no icons, so it keeps nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
