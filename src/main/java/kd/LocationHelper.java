/*
 * Reads a location the system has already cached, without asking for a new fix. Returns null when
 * permission is missing or when no enabled provider has a cached location.
 */
package kd;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

public class LocationHelper {
    /** The last known location of any provider when location is permitted, else null. */
    @SuppressWarnings("MissingPermission")
    public static Location getLocation(Context context) {
        // Only the coarse location permission is checked before reading.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists enabled providers only; the first of them with a cached
        // location wins, in the order the manager returns them.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) return location;
        }
        return null;
    }
}
