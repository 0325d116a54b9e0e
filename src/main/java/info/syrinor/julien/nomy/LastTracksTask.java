/*
 * Fetches the recent tracks of AppState.currentStation in the background and fills
 * AppState.lastTracks with one artist-title label and cover URL per track, then asks the radio
 * fragment to display them. The list is recreated in onPreExecute on the UI thread, so each run
 * starts empty. A failed request leaves the list empty or partly filled. Failures are kept in
 * error rather than reported.
 */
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
        AppState.lastTracks = new ArrayList<CategoryItem>();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Querying the API
            String json = NetUtils.request("http://linitix.radionomy.com/api/track/GetLastTracksByRadio?radiouid=" + AppState.currentStation.getUid(), 30000, "GET");
            JSONArray tracks = new JSONArray(json);
            if (tracks != null)
            {
                String trackDesc, trackCover;
                for (int i = 0; i < tracks.length(); i++) {
                    // Artist and title are joined with a spaced dash, e.g. Artist X and Title Y
                    // give X - Y; a missing key throws and ends the loop with the tracks added so
                    // far.
                    trackDesc = tracks.getJSONObject(i).getString("Artist") + " - " + tracks.getJSONObject(i).getString("Title");
                    trackCover = tracks.getJSONObject(i).getString("Cover");
                    // Replaces every /400/ path segment with /232/, e.g. a cover path ending in
                    // /400/a.jpg ends in /232/a.jpg; URLs without that segment pass through
                    // unchanged.
                    trackCover = trackCover.replace("/400/","/232/"); // for better sizing
                    CategoryItem track = new CategoryItem(trackDesc, trackCover);
                    AppState.lastTracks.add(track);
                }
            }
            else {
                throw new Exception("No JSON array");
            }
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs even when the background step failed, so the fragment shows whatever entries were
        // collected, possibly none.
        AppState.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AppState.radioFragment.showLastTracks();
                } catch (Exception e) {
                    error = e;
                }
            }
        });
    }
}
