/*
 * Stand-in for Google Play services' location API, which talks only to Play services on a phone and
 * can't run here. It hands on to Android's LocationManager. Only the members the app calls.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public final class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
