package info.syrinor.julien.radio;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.c.dd;

public final class FirebaseAnalytics {
 
    private final dd delegate;
    
    public static class c {

    }

    public static class b {

    }

    public static class a_2 {

    }
    
    /**
     * The delegate is stored once in a final field and receives every event this instance
     * forwards.
     */
    public FirebaseAnalytics(dd delegate) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }
 
    /** Get instance for the given context. */
    public static FirebaseAnalytics getInstance(Context context) {
        return dd.a(context).n();
    }
    
    /** Forwards the event name and its parameters to the underlying instance. */
    public void logEvent(String name, Bundle params) {
        // The name and params go to the delegate's m() result as they are.
        delegate.m().a(name, params);
    }
}
