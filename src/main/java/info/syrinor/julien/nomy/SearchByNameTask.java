/*
 * Resolves a station from an incoming intent query and starts playing it. onPreExecute switches to
 * the default fragment, and doInBackground searches the API by name and picks any result whose
 * website URL contains the raw query, ignoring case. onPostExecute then either triggers play
 * through the activity, or goes home and shows a "not found" snackbar. The found flag carries the
 * outcome from the worker thread to the UI step.
 */
package info.syrinor.julien.nomy;

import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;

import info.syrinor.julien.radio.NetUtils;

public class SearchByNameTask extends AsyncTask<Void, Void, Void> {
    /**
     * Set only on the worker thread when a match is seen, and read in onPostExecute. A task
     * instance runs once, so it starts out false.
     */
    protected boolean found = false;

    @Override
    protected void onPreExecute() {
        AppState.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                AppState.mainActivity.showDefaultFragment();
           }
        });
    }

    protected Void searchByName(Void... params) {
        AppState.logSelectContent("INTENT", AppState.intentQuery, "PLAYER");

        // Hyphens become spaces for the search, e.g. "jazz-fm" is sent as "jazz fm", which
        // URLEncoder writes as "jazz+fm". The match test below still uses the hyphenated form.
        String apiQuery = AppState.intentQuery.replace("-", " ");
        ArrayList<RadioStation> radioList = new ArrayList<RadioStation>();

        try {
            // 30 second timeout. The locale's country code is sent as the language parameter.
            String result = NetUtils.request("https://"+AppState.apiHost+"/api/radio/SearchRadios?q=" + URLEncoder.encode(apiQuery) + "&language="+AppState.countryCode, 30000, "GET");
            JSONArray radioData = new JSONArray(result);

            if (radioData != null) {
                // Every element needs UID, Name, StreamUrl and the website URL field, or getString
                // throws and the catch below runs.
                for (int i = 0; i < radioData.length(); i++) {
                    String curUid = radioData.getJSONObject(i).getString("UID");
                    String curName = radioData.getJSONObject(i).getString("Name");
                    String curUrl = radioData.getJSONObject(i).getString("StreamUrl");
                    String curApiUrl = radioData.getJSONObject(i).getString("RadionomyWebsiteUrl");

                    RadioStation curStation = new RadioStation(curUid, curName, curUrl);
                    // The loop does not stop at the first match, so when several URLs contain the
                    // query the last one wins. Each match also builds a new Player.
                    if (curApiUrl.toLowerCase().contains(AppState.intentQuery.toLowerCase())) {
                        found = true;
                        AppState.currentStation = curStation;
                        // setCurrentStation replaces currentStation again with a new RadioStation
                        // built from the same values.
                        AppState.setCurrentStation(curStation.getUid(), curStation.getName(), curStation.getStreamUrl());
                    }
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
            // Removes the quoted API host from the error text.
            AppState.lastError = AppState.lastError.replaceAll("\""+AppState.apiHost+"\"", "");
            AppState.mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(AppState.mainActivity.getApplicationContext(),
                            "Intent " + AppState.mainActivity.getString(R.string.word_error) + " :\n " + AppState.lastError, Toast.LENGTH_SHORT).show();
                }
            });
        }

        return null;
    }

    protected void onSearchByNameDone(Void resultVoid) {
        // onPostExecute already runs on the UI thread, so the else branch calls the activity
        // directly.
        if (found) {
            AppState.mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    AppState.mainActivity.onPlayClicked();
                }
            });
        } else {
            AppState.mainActivity.showHome();
            AppState.mainActivity.showSnackbar(AppState.intentQuery + " : not found!");
        }
    }

    protected Void doInBackground(Void... params) {
        return searchByName(params);
    }

    protected void onPostExecute(Void resultVoid) {
        onSearchByNameDone(resultVoid);
    }
}
