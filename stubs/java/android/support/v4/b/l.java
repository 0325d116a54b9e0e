// Stand-in for the support library's Fragment under its shortened name; hands on to android.app.Fragment.
package android.support.v4.b;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class l extends android.app.Fragment {

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** The child fragment manager, for the lists nested in this screen's layout. */
    public q j() {
        return new q(getChildFragmentManager());
    }

    public Activity g() {
        return getActivity();
    }

    public Resources i() {
        return getResources();
    }

    public String a(int resId) {
        return getString(resId);
    }

    /** Runs when the view goes. */
    public Object u() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        u();
    }
}
