package info.syrinor.julien.nomy;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;

import info.syrinor.julien.radio.NetUtils;

/**
 * Asyncron task for fetching last played tracks of the currently playing station.
 */
public class LastTracksTask extends AsyncTask<Void, Void, Void> {
    protected Exception error = null;
    protected Drawable cover = null;
    @Override
    protected void onPreExecute() {
        AppState.favorites = new ArrayList<CategoryItem>();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Querying the API
            String json = NetUtils.request("http://linitix.radionomy.com/api/track/GetLastTracksByRadio?radiouid=" + AppState.currentStation.getUid(), 30000, "GET");
            JSONArray radios = new JSONArray(json);
            if (radios != null)
            {
                String trackDesc, trackCover;
                for (int i = 0; i < radios.length(); i++) {
                    trackDesc = radios.getJSONObject(i).getString("Artist") + " - " + radios.getJSONObject(i).getString("Title");
                    trackCover = radios.getJSONObject(i).getString("Cover");
                    trackCover = trackCover.replace("/400/","/232/"); // for better sizing
                    CategoryItem track = new CategoryItem(trackDesc, trackCover);
                    AppState.favorites.add(track);
                }
            }
            else {
                Exception e = new Exception("No JSON array");
                throw e;
            }
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        AppState.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AppState.radioFragment.showFavorites();
                } catch (Exception e) {
                    error = e;
                }
            }
        });
    }
}
