/*
 * Shows the bookmarked stations from BookmarkManager.bookmarks in a grid that reuses the
 * search-results layout, and starts playback when a station is tapped. A tap stores the station's
 * uid, name and stream URL in AppState and then asks the main activity to play, so playback reads
 * its target from that shared state rather than from an argument.
 */
package info.syrinor.julien.nomy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

public class BookmarksFragment extends android.app.Fragment {

    protected View rootView;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_search_results, container,
                false);

        final RadioAdapter bookmarkAdapter = new RadioAdapter(getActivity(), BookmarkManager.bookmarks);
        GridView resultList = (GridView) rootView.findViewById(R.id.list);
        TextView noResults = (TextView) rootView.findViewById(R.id.no_result);

        AppState.logViewItem("BOOKMARKS", "MAIN", "BOOKMARKS");

        resultList.setAdapter(bookmarkAdapter);
        // The choice between the grid and the empty message is made once, when the view is
        // created.
        if (BookmarkManager.bookmarks.size() > 0) {
            noResults.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        } else {
            noResults.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        }

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RadioStation station = (RadioStation) parent.getItemAtPosition(position);
                // The launch message joins the localized launch string and the station name with "
                // : ".
                AppState.mainActivity.showMessage(AppState.appContext.getString(R.string.launch) + " : " + station.getName());
                AppState.logSelectContent("LAUNCH", station.getName(), "BOOKMARKS");
                // The station is stored in AppState before onPlayClicked is called.
                AppState.setCurrentStation(station.getUid(), station.getName(), station.getStreamUrl());
                AppState.mainActivity.onPlayClicked();
            }
        });

        // Converts 5dp to pixels, and the added 0.5 makes the int cast round to the nearest pixel.
        // At density 2.0, 5*2+0.5 gives 10.5 and then 10 px; at 1.5 it gives 8.0 and then 8 px.
        final float scale = getResources().getDisplayMetrics().density;
        int padding_5dp = (int) (5 * scale + 0.5f);
        rootView.setPadding(padding_5dp, padding_5dp, padding_5dp, padding_5dp);

        return rootView;
    }
}
