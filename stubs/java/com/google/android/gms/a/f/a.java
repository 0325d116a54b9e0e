// Stand-in for the analytics service's event hit builder under its shortened name.
package com.google.android.gms.a.f;

import java.util.HashMap;
import java.util.Map;

public class a {
    private final Map<String, String> hit = new HashMap<>();

    /** Sets the category. */
    public a a(String category) {
        hit.put("category", category);
        return this;
    }

    /** Sets the label. */
    public a b(String label) {
        hit.put("label", label);
        return this;
    }

    /** Builds the hit. */
    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
