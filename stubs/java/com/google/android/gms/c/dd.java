// Stand-in for the measurement backend behind info.syrinor.julien.radio.FirebaseAnalytics: keeps and logs the events it gets.
package com.google.android.gms.c;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import info.syrinor.julien.radio.FirebaseAnalytics;

public class dd {
    private static dd instance;
    public final List<String> events = new ArrayList<>();
    private FirebaseAnalytics client;

    public static synchronized dd a(Context context) {
        if (instance == null) {
            instance = new dd();
        }
        return instance;
    }

    /** The client that forwards to this backend. */
    public synchronized FirebaseAnalytics n() {
        if (client == null) {
            client = new FirebaseAnalytics(this);
        }
        return client;
    }

    /** The event sink. */
    public dd m() {
        return this;
    }

    public synchronized void a(String name, Bundle params) {
        events.add(name + " " + params);
        Log.i("Analytics", name + " " + params);
    }
}
