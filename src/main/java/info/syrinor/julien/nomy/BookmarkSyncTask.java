package info.syrinor.julien.nomy;

import android.os.AsyncTask;

import java.net.URLEncoder;

import info.syrinor.julien.radio.NetUtils;

/**
 * Asyncron task for loading the legacy bookmarks of the account, to migrate them.
 */
public class BookmarkSyncTask extends AsyncTask<Void, Void, Void> {
    protected String result = "";

    @Override
    protected Void doInBackground(Void... params) {
        String account = BookmarkManager.preferences.getString("account", "");
        try {
            result = NetUtils.request("https://bookmarks.example/bookmarks.php?action=LOAD&account=" + URLEncoder.encode(account.toLowerCase()), 10000, "GET");
        } catch (Exception e) {
            AppState.lastError = e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        BookmarkManager.migrateBookmarks(this.result);
    }
}
