/*
 * Loads the stations of the selected style. onPreExecute shows the categories loading state, and
 * the background step queries the style endpoint with AppState.category and AppState.countryCode
 * and parses each entry into a RadioStation. onPostExecute marks the results as category results
 * and shows the station list. AppState.searchResults is replaced on every run, with whatever was
 * parsed before any failure, so an earlier search never lingers.
 */
package info.syrinor.julien.nomy;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;

import info.syrinor.julien.radio.NetUtils;

/**
 * Asyncron task for a radio look-up by genre.
 */
public class RadioByStyleTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
        AppState.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                AppState.categoriesFragment.showLoading();
            }
        });
    }

    @Override
    protected Void doInBackground(Void... params) {
        final ArrayList<RadioStation> stations = new ArrayList<RadioStation>();
        try {
            // Querying the API
            String result = NetUtils.request("https://" + AppState.apiHost + "/api/radio/GetRadiosByStyle?styleId=" + AppState.category.getId() + "&countryCode=" + AppState.countryCode, 30000, "GET");
            JSONArray json = new JSONArray(result);

            // Parsing JSON
            if (json != null)
            {
                // Each array entry is a radio station
                for (int i = 0; i < json.length(); i++) {
                    String UID = json.getJSONObject(i).getString("UID");
                    String name = json.getJSONObject(i).getString("Name");
                    String streamUrl = json.getJSONObject(i).getString("StreamUrl");
                    stations.add(new RadioStation(UID, name, streamUrl));
                }
            }
            else {
                AppState.mainActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(AppState.mainActivity.getApplicationContext(), "Not a JSON result", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (final Exception e) {
            // Falls back to the exception's toString when it has no message, then removes the
            // quoted API host from the text before the toast shows it.
            AppState.lastError = Objects.toString(e.getMessage(), e.toString());
            AppState.lastError = AppState.lastError.replaceAll("\"" + AppState.apiHost + "\"", "");
            AppState.mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(AppState.mainActivity.getApplicationContext(),AppState.mainActivity.getString(R.string.search) + " " + AppState.mainActivity.getString(R.string.categories) + " " + AppState.mainActivity.getString(R.string.word_error) + " :\n " + AppState.mainActivity.getString(R.string.word_error) + " :\n " + AppState.lastError, Toast.LENGTH_SHORT).show();
                }
            });
        }
        AppState.searchResults = stations;
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        AppState.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Replaces any typed query in searchTerm with the #CAT# marker before the list is
                // shown; RadioSearchTask sends searchTerm as its query, so a search started later
                // without resetting it would send this marker.
                AppState.searchTerm = "#CAT#";
                AppState.categoriesFragment.showStationList();
            }
        });
    }
}
