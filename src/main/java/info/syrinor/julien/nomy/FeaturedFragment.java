/*
 * Shows the featured stations. Each time its view is created it clears the category selection,
 * registers itself in AppState and starts a LoadFeaturedTask. showLoading and showStationList swap
 * the child container content_cat between a loading view and a station list.
 */
package info.syrinor.julien.nomy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FeaturedFragment extends android.app.Fragment {

    protected View rootView;

    /**
     * The field is static, so all instances share one task; loadFeatured calls cancel(true) on it
     * before starting a replacement.
     */
    static LoadFeaturedTask loadTask = new LoadFeaturedTask();

    public void showLoading() {
        android.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.content_cat, new LoadingFragment());
        ft.commitAllowingStateLoss();
    }

    public void showStationList() {
        android.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.content_cat, new SearchResultsFragment());
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppState.category = null;
        rootView = inflater.inflate(R.layout.fragment_featured, container,
                false);
        AppState.logViewItem("FEATURED", "MAIN", "FEATURED");
        AppState.featuredFragment = this;
        loadFeatured();
        return rootView;
    }

    /**
     * Cancels any running load of the featured radios and starts a new one
     */
    protected void loadFeatured() {
        loadTask.cancel(true);
        loadTask = new LoadFeaturedTask();
        loadTask.execute();
    }
}
