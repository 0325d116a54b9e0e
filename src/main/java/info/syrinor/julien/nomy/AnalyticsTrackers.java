/*
 * Lazily creates and caches one Google Analytics tracker per TrackerTarget behind a process-wide
 * singleton. initialize must run exactly once before getInstance is called. On the first request
 * for a target, getTracker builds it (APP comes from R.xml.app_tracker) and returns the cached
 * instance on every later request.
 */
package info.syrinor.julien.nomy;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

// This is the class used to provide Google Analytics tracker instances in the application.

public final class AnalyticsTrackers {

    public enum TrackerTarget {
        APP
    }

    /**
     * Set once by initialize and read by getInstance; both synchronize on the class, so a
     * concurrent initialize and getInstance see a consistent value.
     */
    private static AnalyticsTrackers instance;

    private final Context appContext;
    private final Map<TrackerTarget, Tracker> trackers = new HashMap<>();

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }
        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return instance;
    }

    private AnalyticsTrackers(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an Activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads asking for the same target cannot both create a tracker; the
     * second caller gets the map entry built by the first.
     */
    public synchronized Tracker getTracker(TrackerTarget trackerId) {
        if (!trackers.containsKey(trackerId)) {

            Tracker tracker;
            switch (trackerId) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
                    tracker.enableAutoActivityTracking(true);
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + trackerId);
            }
            trackers.put(trackerId, tracker);

        }

        return trackers.get(trackerId);
    }


}
