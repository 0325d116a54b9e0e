/*
 * Fetches the account's favorites from the server and loads them into BookmarkManager.
 * doInBackground requests the list with BookmarkManager.accountId, keeps the body in result, and
 * then sets BookmarkManager.bookmarks to this task's favorites list, which nothing here fills.
 * onPostExecute passes result to BookmarkManager.setBookmarkJson and refreshes the bookmark labels
 * and the player toggle. On a failed request a toast shows the error, and the empty result is
 * still handed to setBookmarkJson.
 */
package info.syrinor.julien.nomy;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Objects;

import info.syrinor.julien.radio.NetUtils;

public class LoadFavoritesTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected void onPreExecute() {

    }

    protected String result = "";
    ArrayList<RadioStation> favorites = new ArrayList<>();

    protected Void loadFavorites(Void... params) {
        try {
            // 10 second timeout. Only the contact uid is sent, so the reply covers the whole
            // favorites list of that account.
            result = NetUtils.request("https://"+AppState.apiHost+"/api/radio/GetFavoritesRadios?contactuid=" + BookmarkManager.accountId, 10000, "GET");

        } catch (Exception e) {
            AppState.lastError = Objects.toString(e.getMessage(), e.toString());
            // Removes the API host, when it appears in double quotes, from the message shown in
            // the toast.
            AppState.lastError = AppState.lastError.replaceAll("\""+AppState.apiHost+"\"", "");
            AppState.mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(AppState.mainActivity.getApplicationContext(),
                            AppState.mainActivity.getString(R.string.bookmarks) +
                                    " " + AppState.mainActivity.getString(R.string.word_error) + " :\n " + AppState.lastError, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Runs after both success and failure, so BookmarkManager.bookmarks is always this task's
        // own list when the post step calls setBookmarkJson.
        BookmarkManager.bookmarks = favorites;
        return null;
    }


    protected void onLoadFavoritesDone(Void resultVoid) {

        // Already on the UI thread from onPostExecute, so this block runs immediately.
        AppState.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                BookmarkManager.setBookmarkJson(result);
                AppState.mainActivity.updateBookmarkLabels();
                try {
                    // Throws when the player view has not been built yet, and that case is
                    // ignored.
                    RadioPlayerFragment.updateBookmarkButton();
                } catch (Exception ignored) {
                }
            }
        });
    }


    protected Void doInBackground(Void... params) {
        return loadFavorites(params);
    }

    protected void onPostExecute(Void resultVoid) {
        onLoadFavoritesDone(resultVoid);
    }

}
