/*
 * Downloads styles from the API: with parentStyle null it fetches the top-level styles into
 * AppState.categories, otherwise the children of parentStyle into its children list. Each parsed
 * entry becomes a StyleItem, whose constructor starts another StyleLoadTask for it, so one
 * top-level run walks the whole style tree with one request per style. The pre and post steps post
 * empty runnables; failures appear as a toast, and offline runs show a no-internet message.
 */
package info.syrinor.julien.nomy;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Objects;

import org.json.JSONArray;

import info.syrinor.julien.radio.NetUtils;

/**
 * Asyncron task for fetching musical styles.
 */
public class StyleLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Set by the caller before execute; StyleItem sets it to itself, so only a task left at the
     * default null loads the top-level styles.
     */
    public StyleItem parentStyle = null;
    @Override
    protected void onPreExecute() {
        AppState.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (NetUtils.isOnline(AppState.appContext)) {
            try {
                String result;
                // Querying the API
                if (parentStyle == null) {
                    // If parentStyle is null, then we need to fetch parent styles
                    result = NetUtils.request("https://" + AppState.apiHost + "/api/style/getparentstyles?language=EN", 30000, "GET");
                } else {
                    // If parentStyle is not null, then we need to fetch children of this parent style.
                    result = NetUtils.request("https://" + AppState.apiHost + "/api/style/getstyles?parentid=" + parentStyle.getId() + "&language=EN", 30000, "GET");
                }
                JSONArray json = new JSONArray(result);
                if (json != null) {
                    // Parsing JSON
                    int id, parentId;
                    String name, imageUrl;
                    for (int i = 0; i < json.length(); i++) {
                        // ID and ParentID are read with getInt, so a non-numeric value throws and
                        // ends the loop, keeping the styles added so far.
                        id = json.getJSONObject(i).getInt("ID");
                        parentId = json.getJSONObject(i).getInt("ParentID");
                        name = json.getJSONObject(i).getString("Name");
                        imageUrl = json.getJSONObject(i).getString("ImageUrl");
                        // Building the StyleItem starts its own child request right away, before
                        // it is added to a list below.
                        StyleItem style = new StyleItem(id, name, imageUrl, parentId);
                        if (parentStyle == null) {
                            // Adding parent styles
                            AppState.categories.add(style);
                        } else {
                            // Adding children styles
                            parentStyle.addChild(style);
                        }
                    }
                } else {
                    AppState.mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(AppState.mainActivity.getApplicationContext(), "Not a JSON result", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (final Exception e) {
                // A null message falls back to toString, then the quoted API host is removed
                // before the toast shows it.
                AppState.lastError = Objects.toString(e.getMessage(), e.toString());
                AppState.lastError = AppState.lastError.replaceAll("\"" + AppState.apiHost + "\"", "");
                AppState.mainActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(AppState.mainActivity.getApplicationContext(), AppState.mainActivity.getString(R.string.categories) + " " + AppState.mainActivity.getString(R.string.word_error) + " :\n " + AppState.lastError, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            AppState.mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    AppState.mainActivity.showMessage(AppState.mainActivity.getString(R.string.no_internet));
                }
            });
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        AppState.mainActivity.runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }
}
