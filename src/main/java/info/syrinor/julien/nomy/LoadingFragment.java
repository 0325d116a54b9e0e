package info.syrinor.julien.nomy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoadingFragment extends android.support.v4.b.l {

    @Override
    public View a(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the loading layout; showLoading places it in content_cat.
        return inflater.inflate(R.layout.fragment_load, container,
                false);
    }
}
