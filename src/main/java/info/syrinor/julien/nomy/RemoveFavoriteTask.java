/*
 * Removes one station from the account's favorites on the server, then rebuilds the bookmark state
 * from the reply. The caller sets radioUid, and doInBackground issues the GET with it and
 * BookmarkManager.accountId, keeping the body in result. onPostExecute passes result to
 * BookmarkManager.setBookmarkJson and refreshes the bookmark labels and the player toggle. A
 * failed request shows an error toast and leaves result empty, and that empty string still reaches
 * setBookmarkJson.
 */
package info.syrinor.julien.nomy;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Objects;

import info.syrinor.julien.radio.NetUtils;

public class RemoveFavoriteTask extends AsyncTask<Void, Void, Void> {
    public String radioUid = "";

    @Override
    protected void onPreExecute() {

    }

    protected String result = "";

    protected Void removeFavorite(Void... params) {
        try {
            // 10 second timeout. The server's reply is treated as the updated bookmark JSON, not
            // just an acknowledgement.
            result = NetUtils.request("https://"+AppState.apiHost+"/api/radio/RemoveRadioFromFavorites?radiouid=" + radioUid + "&contactuid=" + BookmarkManager.accountId, 10000, "GET");

        } catch (Exception e) {
            AppState.lastError = Objects.toString(e.getMessage(), e.toString());
            // Strips the double-quoted API host from the message before it is shown to the user.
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


    protected void onRemoveFavoriteDone(Void resultVoid) {
        // onPostExecute is on the UI thread already, so this block runs inline.
        AppState.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                BookmarkManager.setBookmarkJson(result);
                AppState.mainActivity.updateBookmarkLabels();
                try {
                    // Fails when the player view was never created, and that failure is ignored.
                    RadioPlayerFragment.updateBookmarkButton();
                } catch (Exception e) {
                }
            }
        });
    }


    protected Void doInBackground(Void... params) {
        return removeFavorite(params);
    }

    protected void onPostExecute(Void resultVoid) {
        onRemoveFavoriteDone(resultVoid);
    }
}
