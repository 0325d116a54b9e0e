/*
 * Loads the featured stations for the device's country into AppState.searchResults and shows them
 * in the featured screen. onPreExecute switches FeaturedFragment to its loading state, and
 * doInBackground fetches and parses the JSON array on a worker thread. onPostExecute sets the
 * "#FEAT#" search term that SearchResultsFragment checks and asks FeaturedFragment to show the
 * list. Whatever stations were parsed before any failure are still published, so an error leaves a
 * partial or empty list plus an error toast.
 */
package info.syrinor.julien.nomy;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;

import info.syrinor.julien.radio.NetUtils;

public class LoadFeaturedTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected void onPreExecute() {
        // featuredFragment must exist, since showLoading is called on it before the request starts.
        AppState.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                AppState.featuredFragment.showLoading();
            }
        });
    }

    protected Void loadFeatured(Void... params) {
        // Built locally and published only at the end, so the shared list is swapped in one
        // assignment instead of growing while the UI reads it.
        ArrayList<RadioStation> radioList = new ArrayList<RadioStation>();

        try {
            // Uses a 30 second timeout, longer than the 10 seconds used by the bookmark requests.
            String result = NetUtils.request("https://"+AppState.apiHost+"/api/radio/GetFeaturedRadios?countryCode=" + AppState.countryCode, 30000, "GET");
            JSONArray radioData = new JSONArray(result);

            if (radioData != null) {
                // Each element must carry the string fields UID, Name and StreamUrl. If, say, the
                // third object lacks StreamUrl, getString throws, and only the first two stations
                // are kept.
                for (int i = 0; i < radioData.length(); i++) {
                    String curUid = radioData.getJSONObject(i).getString("UID");
                    String curName = radioData.getJSONObject(i).getString("Name");
                    String curUrl = radioData.getJSONObject(i).getString("StreamUrl");

                    RadioStation curStation = new RadioStation(curUid, curName, curUrl);
                    radioList.add(curStation);
                }
            } else {
                AppState.mainActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(AppState.mainActivity.getApplicationContext(), "Not a JSON result", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            AppState.lastError = Objects.toString(e.getMessage(), e.toString());
            // Drops the quoted API host from the error text before it is shown.
            AppState.lastError = AppState.lastError.replaceAll("\""+AppState.apiHost+"\"", "");
            AppState.mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(AppState.mainActivity.getApplicationContext(),
                            AppState.mainActivity.getString(R.string.featured) +
                                    " " + AppState.mainActivity.getString(R.string.word_error) + " :\n " + AppState.lastError, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Runs after the catch as well, so a failed load replaces the previous results with
        // whatever was parsed, possibly nothing.
        AppState.searchResults = radioList;

        return null;
    }

    protected void onLoadFeaturedDone(Void resultVoid) {
        AppState.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                // "#FEAT#" marks the results as featured, so SearchResultsFragment logs a FEATURED
                // category open instead of a search.
                AppState.searchTerm = "#FEAT#";
                AppState.featuredFragment.showStationList();
            }
        });
    }

    protected Void doInBackground(Void... params) {
        return loadFeatured(params);
    }

    protected void onPostExecute(Void resultVoid) {
        onLoadFeaturedDone(resultVoid);
    }
}
