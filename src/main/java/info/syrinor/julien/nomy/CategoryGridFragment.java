/*
 * Shows either the top-level categories or the children of the selected AppState.category as a
 * grid, and sends taps back to the hosting CategoriesFragment. Tapping a top-level category
 * selects it and rebuilds the grid, which then lists that category's children. Tapping a
 * subcategory starts a station reload for it.
 */
package info.syrinor.julien.nomy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

public class CategoryGridFragment extends android.app.Fragment {

    protected View rootView;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_search_results, container,
                false);

        final StyleAdapter styleAdapter;
        // A null selection means the top level, and both CategoriesFragment and FeaturedFragment
        // set it to null when their views are created.
        if (AppState.category == null) {
            styleAdapter = new StyleAdapter(getActivity(), AppState.categories);
            AppState.logViewItem("CATEGORY", "MAIN", "CATEGORY");
        } else{
            styleAdapter = new StyleAdapter(getActivity(), AppState.category.getChildren());
            AppState.logViewItem("CATEGORY", AppState.category.getName(), "SUB_CATEGORIES");
        }

        GridView styleList = (GridView) rootView.findViewById(R.id.list);
        TextView noResults = (TextView) rootView.findViewById(R.id.no_result);

        styleList.setAdapter(styleAdapter);
        styleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StyleItem categoryClick = (StyleItem) parent.getItemAtPosition(position);
                // The selection is stored before either branch runs, because reloadCategories and
                // the rebuilt grid both read it.
                AppState.category = categoryClick;
                // Items that have a parent are subcategories, whose stations get loaded. Items
                // without a parent are top-level categories, which open their children.
                if (categoryClick.hasParent()) {
                    AppState.mainActivity.showMessage(CategoryGridFragment.this.getString(R.string.listing_radio_for) + " " + categoryClick.getName());
                    AppState.logSelectContent("CATEGORY", categoryClick.getName(), "SUB_CATEGORIES");
                    // Relies on CategoriesFragment having registered itself as
                    // AppState.categoriesFragment.
                    AppState.categoriesFragment.reloadCategories();
                } else {
                    AppState.mainActivity.setTitle(AppState.category.getName());
                    AppState.logSelectContent("CATEGORY", categoryClick.getName(), "CATEGORIES");
                    // Replaces this grid with a new CategoryGridFragment, whose onCreateView sees
                    // the non-null selection and lists categoryClick.getChildren().
                    AppState.categoriesFragment.showCategories();
                }
            }
        });

        return rootView;
    }
}
