// Stand-in for the support library's FragmentManager under its shortened name; hands on to android.app.FragmentManager.
package android.support.v4.b;

import android.app.FragmentManager;

public class q {
    private final FragmentManager manager;

    public q(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public v a() {
        return new v(manager.beginTransaction());
    }
}
