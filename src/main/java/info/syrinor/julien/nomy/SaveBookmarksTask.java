/*
 * Uploads BookmarkManager.migrationState for the account stored in preferences, and reports a
 * failed backup with a toast. doInBackground sends one POST on a worker thread and checks the
 * reply text. Whatever the outcome, it replaces AppState.searchResults with a new empty list. The
 * post-execute step posts a runnable with an empty body.
 */
package info.syrinor.julien.nomy;

import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

import info.syrinor.julien.radio.NetUtils;

public class SaveBookmarksTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected void onPreExecute() {

    }

    protected Void saveBookmarks(Void... params) {
        ArrayList<RadioStation> radioList = new ArrayList<RadioStation>();

            // Reads the "account" preference, with an empty default. It is lowercased and then
            // URL-encoded into the query string.
            String account = BookmarkManager.preferences.getString("account", "");

            try {
                // The state is URL-encoded as the DATA form field of the POST body, with a 10
                // second timeout.
                String result = NetUtils.request("https://bookmarks.example/bookmarks.php?action=SAVE&account="+URLEncoder.encode(account.toLowerCase()), 10000, "POST", "", "DATA="+URLEncoder.encode(BookmarkManager.migrationState));

                // matches tests the whole string, so the reply must be exactly "DONE" plus one
                // newline; for example "DONE" alone or "DONE\n\n" counts as a failure.
                if (!result.matches("DONE\n")) {
                    throw new Exception("issue with data backup");
                }

            } catch (Exception e) {
                // Unlike the other tasks, the message is shown as it is, without a fallback to
                // toString or removal of the host.
                AppState.lastError = e.getMessage();
                AppState.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppState.mainActivity.getApplicationContext(),
                                AppState.mainActivity.getString(R.string.bookmarks) +
                                        " " + AppState.mainActivity.getString(R.string.word_error) + " :\n " + AppState.lastError, Toast.LENGTH_SHORT).show();
                    }
                });
            }

        // Always set, even after a failed upload, so the shared results list becomes empty.
        AppState.searchResults = radioList;

        return null;
    }

    protected void onSaveDone(Void resultVoid) {
        AppState.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    protected Void doInBackground(Void... params) {
        return saveBookmarks(params);
    }

    protected void onPostExecute(Void resultVoid) {
        onSaveDone(resultVoid);
    }
}
