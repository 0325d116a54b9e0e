package info.syrinor.julien.nomy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FeaturedFragment extends android.support.v4.b.l {

    protected View rootView;

    /**
     * One task is shared by all instances. loadFeatured cancels it before starting another.
     */
    static LoadFeaturedTask loadTask = new LoadFeaturedTask();

    public void showLoading() {
        android.support.v4.b.v ft = j().a();
        ft.a(R.id.content_cat, new LoadingFragment());
        ft.b();
    }

    public void showStationList() {
        android.support.v4.b.v ft = j().a();
        ft.a(R.id.content_cat, new SearchResultsFragment());
        ft.b();
    }

    @Override
    public View a(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Entering this screen clears any selected category.
        AppState.category = null;
        rootView = inflater.inflate(R.layout.fragment_featured, container,
                false);
        AppState.logViewItem("FEATURED", "MAIN", "FEATURED");
        // Registered before loadFeatured starts the task.
        AppState.homeFragment = this;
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
