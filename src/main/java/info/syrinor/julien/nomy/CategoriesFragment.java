/*
 * Hosts the category browsing flow by swapping the child container content_cat between a loading
 * view, a category grid and a station list through the child fragment manager. It registers itself
 * in AppState so the grid can call back into it, and it keeps one static RadioByStyleTask that
 * each reload replaces.
 */
package info.syrinor.julien.nomy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CategoriesFragment extends android.app.Fragment {

    protected View rootView;

    static RadioByStyleTask loadTask = new RadioByStyleTask();

    public void showLoading() {
        android.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.content_cat, new LoadingFragment());
        // commitAllowingStateLoss lets the swap run even after the host's state has been saved,
        // but such a swap can be lost when that state is restored.
        ft.commitAllowingStateLoss();
    }

    public void showCategories() {
        android.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.content_cat, new CategoryGridFragment());
        ft.commitAllowingStateLoss();
    }

    public void showStationList() {
        android.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.content_cat, new SearchResultsFragment());
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing the selection makes the first grid list the top-level categories.
        AppState.category = null;
        rootView = inflater.inflate(R.layout.fragment_categories, container,
                false);
        AppState.categoriesFragment = this;
        showCategories();
        return rootView;
    }

    /**
     * Reload Radio List after selecting a category
     */
    protected void reloadCategories() {
        // AppState.category must already be set here, which the grid's click handler does before
        // calling this method.
        AppState.mainActivity.setTitle(AppState.category.getName());
        loadTask.cancel(true);
        loadTask = new RadioByStyleTask();
        loadTask.execute();
    }
}
