// Stand-in for the v7 support library's ActionBar; holds the platform's action bar.
package android.support.v7.app;

public class ActionBar {
    public final android.app.ActionBar platformBar;

    public ActionBar(android.app.ActionBar platformBar) {
        this.platformBar = platformBar;
    }
}
