/*
 * Inflates the home layout, then tells the main activity that home is shown and logs the view,
 * each time the view is created.
 */
package info.syrinor.julien.nomy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HomeFragment extends android.app.Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container,
                false);

        AppState.mainActivity.onHomeShown();
        AppState.logViewItem("HOME", "MAIN", "HOME");

        return rootView;
    }
}
