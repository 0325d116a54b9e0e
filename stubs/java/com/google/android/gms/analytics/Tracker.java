// Stand-in for the analytics service's tracker: keeps and logs the hits it gets.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<Map<String, String>> hits = new ArrayList<>();
    boolean autoActivityTracking;

    /** Turns automatic screen tracking on or off. */
    public void c(boolean enabled) {
        autoActivityTracking = enabled;
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        hits.add(hit);
        Log.i("Tracker", hit.toString());
    }
}
