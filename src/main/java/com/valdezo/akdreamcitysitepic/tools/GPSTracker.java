/*
 * Turns a single location snapshot into address parts on request. The constructor asks the GPS
 * provider and then the network provider, keeping the first non-null last-known location; latitude
 * and longitude stay 0.0 if neither has one. Each address getter runs a fresh Geocoder lookup on
 * the stored coordinates and yields null when there is no location, no result or an I/O error. The
 * coordinates are never refreshed, so a later position needs a new GPSTracker.
 */
package com.valdezo.akdreamcitysitepic.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reads the last known fix of the GPS or network provider once, when created, and resolves its
 * address with the Geocoder.
 */
public class GPSTracker {

    private Context mContext;
    private boolean isGPSTrackingEnabled = false;
    private Location location;
    public double latitude;
    public double longitude;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // GPS wins when both providers have a location; an enabled provider with none falls
        // through to the next. isGPSTrackingEnabled turns true for any enabled provider, even if
        // no location is found.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                isGPSTrackingEnabled = true;
                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    break;
                }
            }
        }
    }

    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    private Address getAddress(Context context) {
        // Tests the stored Location, not the coordinates, so a real position at 0,0 still
        // geocodes.
        if (location == null) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            // Only one result is asked for; a null list and an empty list both mean no address.
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    public String getAddressLine(Context context) {
        Address address = getAddress(context);
        return address == null ? null : address.getAddressLine(0);
    }

    public String getLocality(Context context) {
        Address address = getAddress(context);
        return address == null ? null : address.getLocality();
    }

    public String getPostalCode(Context context) {
        Address address = getAddress(context);
        return address == null ? null : address.getPostalCode();
    }

    public String getCountryName(Context context) {
        Address address = getAddress(context);
        return address == null ? null : address.getCountryName();
    }

    /**
     * The Settings button opens the system location settings; nothing here re-reads the location
     * afterwards.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS Settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", (dialog, which) ->
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .show();
    }
}
