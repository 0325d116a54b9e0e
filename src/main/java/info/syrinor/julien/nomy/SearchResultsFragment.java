/*
 * Shows AppState.searchResults as a grid and launches playback of the tapped station. On creation
 * it logs the view by the kind of term. "#FEAT#" is logged as the featured category, "#CAT#" as a
 * category open with the current category's name, and any other non-empty term as search results.
 * Tapping an item sets the current station in AppState and then asks the activity to play it.
 */
package info.syrinor.julien.nomy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

public class SearchResultsFragment extends android.app.Fragment {

    public SearchResultsFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_search_results, container, false);

        // matches requires the whole term to equal the pattern, and these patterns hold no regex
        // special characters, so this works as an equality test.
        if (AppState.searchTerm.matches("#FEAT#")) {
            AppState.logCategoryOpen("FEATURED");
        } else if (AppState.searchTerm.matches("#CAT#")) {
            // AppState.category must be set whenever the term is "#CAT#", since its name is read
            // here.
            AppState.logCategoryOpen("CATEGORY : " + AppState.category.getName());
        } else if (AppState.searchTerm.length() > 0) {
            AppState.logSearchResults(AppState.searchTerm);
        }

        // create list view
        RadioAdapter radioAdapter = new RadioAdapter(getActivity(), AppState.searchResults);
        GridView resultGrid = (GridView) rootView.findViewById(R.id.list);
        TextView noResultText = (TextView) rootView.findViewById(R.id.no_result);
        resultGrid.setAdapter(radioAdapter);

        // Show/hide the search status
        if (AppState.searchResults.size() > 0) {
            noResultText.setVisibility(View.GONE);
            resultGrid.setVisibility(View.VISIBLE);
        } else {
            if (AppState.searchTerm.length() > 0) {
                noResultText.setVisibility(View.VISIBLE);
                resultGrid.setVisibility(View.GONE);
            } else {
                noResultText.setVisibility(View.GONE);
                resultGrid.setVisibility(View.GONE);
            }
        }

        resultGrid.setNumColumns(GridView.AUTO_FIT);

        // listen to list item user touches
        resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter supplies RadioStation items, so this cast follows from the list the
                // adapter was built on.
                RadioStation radio = (RadioStation) parent.getItemAtPosition(position);

                AppState.mainActivity.showSnackbar(getString(R.string.launch) + " : " + radio.getName() );

                // Replaces the shared Player and current station before onPlayClicked, so the
                // player screen picks up this station.
                AppState.setCurrentStation(radio.getUid(), radio.getName(), radio.getStreamUrl());

                AppState.logSelectContent("LAUNCH", radio.getName(), "RADIO");

                // play the radio
                AppState.mainActivity.onPlayClicked();
            }
        });

        return rootView;
    }


}
