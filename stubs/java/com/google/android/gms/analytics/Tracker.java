// Stand-in for the analytics service's tracker: keeps and logs the hits it gets.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<Map<String, String>> hits = new ArrayList<>();
    boolean autoActivityTracking;

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public void send(Map<String, String> hit) {
        // Kept in a list and logged, where the library sends hits to the analytics service.
        hits.add(hit);
        Log.i("Tracker", hit.toString());
    }
}
