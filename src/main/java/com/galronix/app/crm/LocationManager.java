/*
 * Follows the device position and stores each fix through SharedPreferenceHelper.saveLatLng. Calls
 * must run in order: initLocation fetches the system location service, startLocation registers
 * this object with every enabled provider, and destroyLocation unregisters it and drops the
 * service. The single shared instance keeps the service between these calls. Every fix, whether it
 * is the last known one or a live update, goes through onLocationChanged and overwrites the stored
 * value.
 */
package com.galronix.app.crm;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import com.galronix.app.lib.common.bean.LatLng;
import com.galronix.app.lib.common.config.AppConfig;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;

/**
 * Follows the device location while the home screen lives and keeps the last one with
 * SharedPreferenceHelper.saveLatLng (the team map centres on it).
 */
public class LocationManager implements LocationListener {
    /**
     * Created lazily under the class lock in getInstance, so every caller shares one listener and
     * one service reference.
     */
    private static LocationManager instance;
    private android.location.LocationManager manager;

    public static synchronized LocationManager getInstance() {
        if (instance == null) instance = new LocationManager();
        return instance;
    }

    /**
     * Must run before startLocation, which does nothing while manager is null.
     */
    public void initLocation() {
        manager = (android.location.LocationManager) AppConfig.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    public void startLocation() {
        if (manager == null) return;
        // getProviders(true) returns only enabled providers, so a provider turned on later is not
        // followed until startLocation runs again.
        for (String provider : manager.getProviders(true)) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                // Saves the last known fix at once, so a stored position exists before the first
                // live update arrives.
                if (last != null) onLocationChanged(last);
                // Updates come at most every 10000 ms and only after a move of 10 metres, and are
                // delivered on the main looper.
                manager.requestLocationUpdates(provider, 10000, 10, this, Looper.getMainLooper());
            } catch (SecurityException e) {
                // location permission not granted: nothing is followed
            }
        }
    }

    public void destroyLocation() {
        if (manager != null) manager.removeUpdates(this);
        // After this, startLocation returns at once until initLocation sets the service again.
        manager = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        SharedPreferenceHelper.saveLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
