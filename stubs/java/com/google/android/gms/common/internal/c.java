// Stand-in for the service library's argument checks under their shortened name.
package com.google.android.gms.common.internal;

public final class c {
    /** Checks that the reference is not null. */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
