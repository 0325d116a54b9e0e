/*
 * Adds one station to the signed-in account's favorites on the server, then refreshes the bookmark
 * UI from the server's reply. The caller must set radioUid before execute. doInBackground sends
 * the GET on a worker thread and keeps the response body in result. onPostExecute then hands
 * result to BookmarkManager.setBookmarkJson and refreshes the bookmark labels and the player's
 * toggle. If the request fails, result stays empty, a toast shows the error, and the empty string
 * is still passed to setBookmarkJson.
 */
package info.syrinor.julien.nomy;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Objects;

import info.syrinor.julien.radio.NetUtils;

public class AddFavoriteTask extends AsyncTask<Void, Void, Void> {
    public String radioUid = "";

    @Override
    protected void onPreExecute() {

    }

    protected String result = "";

    protected Void addFavorite(Void... params) {
        try {
            // Uses a 10 second timeout. The station uid and BookmarkManager.accountId go into the
            // query string as they are.
            result = NetUtils.request("https://"+AppState.apiHost+"/api/radio/AddRadioToFavorites?radiouid=" + radioUid + "&contactuid=" + BookmarkManager.accountId, 10000, "GET");

        } catch (Exception e) {
            // Falls back to the exception's toString when it has no message.
            AppState.lastError = Objects.toString(e.getMessage(), e.toString());
            // Strips the quoted API host from the text shown to the user, e.g. with apiHost
            // "api.host", the message `cannot reach "api.host"` becomes `cannot reach `.
            AppState.lastError = AppState.lastError.replaceAll("\""+AppState.apiHost+"\"", "");
            AppState.mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(AppState.mainActivity.getApplicationContext(),
                            AppState.mainActivity.getString(R.string.bookmarks) +
                                    " " + AppState.mainActivity.getString(R.string.word_error) + " :\n " + AppState.lastError, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return null;
    }


    protected void onAddFavoriteDone(Void resultVoid) {
        // onPostExecute already runs on the UI thread, so runOnUiThread runs this block at once
        // rather than queuing it.
        AppState.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                BookmarkManager.setBookmarkJson(result);
                AppState.mainActivity.updateBookmarkLabels();
                try {
                    // The static toggle exists only once the player view has been created, so a
                    // failure here is ignored and the labels update alone.
                    RadioPlayerFragment.updateBookmarkButton();
                } catch (Exception e) {
                }
            }
        });
    }


    protected Void doInBackground(Void... params) {
        return addFavorite(params);
    }

    protected void onPostExecute(Void resultVoid) {
        onAddFavoriteDone(resultVoid);
    }


}
