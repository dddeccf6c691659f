package kd;

import android.location.Location;

/** Holds the agent's last known location once one is set. */
public class LocationTracker {
    private static final LocationTracker INSTANCE = new LocationTracker();
    private Location location;

    public static LocationTracker getInstance() {
        return INSTANCE;
    }

    public boolean isTracking() {
        return location != null;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
