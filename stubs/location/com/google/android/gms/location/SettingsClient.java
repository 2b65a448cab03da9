/*
 * Stand-in for Google Play services' location API, which talks only to Play services on a phone and
 * can't run here. It hands on to Android's LocationManager. Only the members the app calls.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Succeeds when every request has one of its providers on. */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        for (LocationRequest locationRequest : request.requests) {
            boolean satisfied = false;
            for (String provider : locationRequest.providers()) {
                satisfied |= locationManager.isProviderEnabled(provider);
            }
            if (!satisfied) {
                return Tasks.forException(new IllegalStateException("Location settings are not satisfied"));
            }
        }
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
