// A stand-in for Google Maps' BitmapDescriptorFactory, because the Maps SDK can't be had here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // The resource id is ignored here, and no image is loaded.
        return new BitmapDescriptor();
    }
}
