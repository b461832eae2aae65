// A stand-in for Google Maps' SupportMapFragment, because the Maps SDK can't be had here.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    /** Creates the map the first time; every call returns a new FrameLayout holding a view of it. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMap == null) {
            mMap = new GoogleMap();
        }
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.addView(mMap.newView(inflater.getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    /** Null until onCreateView has run, then the map. */
    public GoogleMap getMap() {
        return mMap;
    }
}
