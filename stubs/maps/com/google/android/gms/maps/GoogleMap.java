// A stand-in for Google Maps' GoogleMap, because the Maps SDK can't be had here.
// Its view draws the map plainly: one background colour per map type and one line of text
// with the camera's target, its zoom and the marker's position.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class GoogleMap {

    /**
     * Only normal and satellite are defined here, and any other type draws like normal; Google
     * Maps also has none, terrain and hybrid types.
     */
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private OnCameraChangeListener mCameraListener;
    private int mMapType = MAP_TYPE_NORMAL;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2);
    private Marker mMarker;
    private MapView mView;

    GoogleMap() {
    }

    /** Makes the view that shows this map; it replaces any earlier one. */
    View newView(Context context) {
        mView = new MapView(context);
        return mView;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraListener = listener;
    }

    public void setMapType(int type) {
        mMapType = type;
        redraw();
    }

    public int getMapType() {
        return mMapType;
    }

    /**
     * Each call replaces the earlier marker, so only the latest one is drawn; Google Maps keeps
     * and shows every added marker.
     */
    public Marker addMarker(MarkerOptions options) {
        mMarker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                redraw();
            }
        });
        redraw();
        return mMarker;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = new CameraPosition(update.target, update.zoom);
        redraw();
        if (mCameraListener != null) {
            mCameraListener.onCameraChange(mCamera);
        }
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    private void redraw() {
        if (mView != null) {
            mView.invalidate();
        }
    }

    private String describe() {
        String marker = "no marker";
        if (mMarker != null) {
            LatLng p = mMarker.getPosition();
            marker = String.format(Locale.US, "marker %.5f, %.5f", p.latitude, p.longitude);
        }
        return String.format(Locale.US, "camera %.5f, %.5f  zoom %.1f  %s",
                mCamera.target.latitude, mCamera.target.longitude, mCamera.zoom, marker);
    }

    private class MapView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            boolean satellite = mMapType == MAP_TYPE_SATELLITE;
            canvas.drawColor(satellite ? Color.rgb(0x2e, 0x4a, 0x2b) : Color.rgb(0xdc, 0xe6, 0xd8));

            float density = getResources().getDisplayMetrics().density;
            float pad = 8 * density;
            String text = describe();
            mPaint.setColor(satellite ? Color.WHITE : Color.rgb(0x20, 0x20, 0x20));
            mPaint.setTextSize(14 * density);
            float width = mPaint.measureText(text);
            if (width > getWidth() - 2 * pad && getWidth() > 2 * pad) {
                mPaint.setTextSize(mPaint.getTextSize() * (getWidth() - 2 * pad) / width);
            }
            canvas.drawText(text, pad, getHeight() - pad, mPaint);
        }
    }
}
