/*
 * Inflates the fragment_load layout; the showLoading methods of CategoriesFragment and
 * FeaturedFragment place it in content_cat.
 */
package info.syrinor.julien.nomy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoadingFragment extends android.app.Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_load, container,
                false);
    }
}
