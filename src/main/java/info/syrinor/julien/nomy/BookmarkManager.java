/*
 * Keeps the signed-in account and the in-memory bookmark list as static state shared with the
 * sign-in and favorite tasks. Adding or removing a station only starts a network task; the list
 * itself is replaced as a whole when setBookmarkJson hands over server JSON and parseBookmarks
 * rebuilds it. migrateBookmarks pushes a legacy JSON library through addBookmark, marks
 * migrationState, then starts a save and a reload. Sign-in runs from checkAccount through
 * SignInTask to onAccountSignedIn, which records the account and triggers a reload.
 */
package info.syrinor.julien.nomy;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A class powering the local library that handles synchronization with the Radionomy personalization service.
 */
public class BookmarkManager {
    // Holds the bookmark JSON data, or the string MIGRATED once the legacy bookmarks were migrated.
    protected static String migrationState = "";
    /**
     * Empty until a sign-in succeeds; clearAccount sets accountId to the all-zero id, which
     * isLoggedIn treats the same as empty.
     */
    protected static String accountId = "", accountName = "";
    protected static ArrayList<RadioStation> bookmarks = new ArrayList<RadioStation>();
    /**
     * Evaluated when the class is first initialized, so AppState.mainActivity must already be set
     * before any member of this class is touched.
     */
    protected static SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppState.mainActivity);

    /**
     * Compares by UID rather than object identity, so a freshly built RadioStation matches a
     * stored one with the same id. For stored UIDs a, b, c and a station with UID b the result is
     * 1; an absent station gives -1.
     */
    public static int indexOf(RadioStation station)
    {
        int ind = -1;
        for (int i=0;i<bookmarks.size();i++) {
            if (bookmarks.get(i).getUid().equals(station.getUid()))
            {
                ind=i;
                break;
            }
        }

        return ind;
    }

    /**
     * Expects an object whose radios array holds entries with id, name and listen keys, unlike the
     * UID, Name and StreamUrl keys parseBookmarks reads. Each entry goes through addBookmark, so
     * stations already bookmarked are skipped. A parse error stops the loop with migrationState
     * unchanged, though add requests for earlier entries have already been started.
     */
    protected static void migrateBookmarks(String json) {
        // Migrating the local library of the user to the radionomy database.
        try {
            JSONObject jsonResult = new JSONObject(json);
            if (jsonResult != null) {
                JSONArray stationsloaded = jsonResult.getJSONArray("radios");
                for (int i = 0; i < stationsloaded.length(); i++) {
                    // Synchronizing all local bookmarks
                    String UID = stationsloaded.getJSONObject(i).getString("id");
                    String name = stationsloaded.getJSONObject(i).getString("name");
                    String streamUrl = stationsloaded.getJSONObject(i).getString("listen");
                    addBookmark(new RadioStation(UID, name, streamUrl));
                }
                migrationState = "MIGRATED";
                new SaveBookmarksTask().execute();
                new LoadFavoritesTask().execute();
                AppState.mainActivity.showMessage(AppState.mainActivity.getString(R.string.bookmark_migration));
            } else {
                AppState.mainActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(AppState.mainActivity.getApplicationContext(),
                                "Not a JSON result",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Publishes the account name through AppState.pendingSource, shows it in the connected message
     * and refreshes the account menu before reloading favorites for this account.
     */
    public static void onAccountSignedIn(String accountIdentifier, String accountUserName) {
        accountId=accountIdentifier;
        accountName= accountUserName;
        AppState.pendingSource = accountName;
        AppState.mainActivity.showMessage(AppState.mainActivity.getString(R.string.pref_header_account) + " : \n" + AppState.pendingSource + " " + AppState.mainActivity.getString(R.string.word_connected));
        AppState.mainActivity.updateAccountMenu();
        // Loading bookmarks
        new LoadFavoritesTask().execute();
    }

    public static boolean isLoggedIn() {
        // matches with these literal patterns acts as full equality, so both an empty id and the
        // all-zero id count as signed out.
        return !accountId.matches("") && !accountId.matches("00000000-0000-0000-0000-000000000000");
    }

    public static void clearAccount() {
        accountId = "00000000-0000-0000-0000-000000000000";
    }

    /**
     * Overwrites migrationState with the raw server JSON, replacing any MIGRATED marker, and
     * rebuilds bookmarks from it at once.
     */
    public static void setBookmarkJson(String json) {
        migrationState=json;
        parseBookmarks();
    }

    /**
     * Returns true when a removal request was started, not when the server confirmed it; this
     * method does not edit bookmarks itself.
     */
    public static boolean removeBookmark(RadioStation station) {
        boolean removed = false;
        if (indexOf(station)>=0) {
            RemoveFavoriteTask removeTask = new RemoveFavoriteTask();
            removeTask.radioUid=station.getUid();
            removeTask.execute();
            removed = true;
        }
        return removed;
    }

    /**
     * Throws with a localized message when the stored account is not an email address or the
     * password is empty. When not yet logged in, it only starts SignInTask, so a true result means
     * a sign-in attempt was launched, not that it finished.
     */
    public static boolean checkAccount() throws Exception {
        boolean logged = false;
        if (!isLoggedIn()) {
            String account = BookmarkManager.preferences.getString("account", "");
            String pwd = BookmarkManager.preferences.getString("password", "");
            if (!Patterns.EMAIL_ADDRESS.matcher(account).matches()) {
                throw new Exception(AppState.mainActivity.getString(R.string.wrong_email_format));
            }
            else
            if (pwd.matches("")) {
                throw new Exception(AppState.mainActivity.getString(R.string.no_pwd_account));
            }
            else new SignInTask().execute();
        }
        logged = true;
        return logged;
    }

    /**
     * Mirror of removeBookmark: an AddFavoriteTask starts only when no bookmark with this UID
     * exists, so a duplicate returns false and sends nothing.
     */
    public static boolean addBookmark(RadioStation station) {
        boolean added = false;
        if (indexOf(station)==-1) {
            AddFavoriteTask addTask = new AddFavoriteTask();
            addTask.radioUid=station.getUid();
            addTask.execute();
            added = true;
        }
        return added;
    }

    /**
     * Builds into a separate list and assigns it only after every entry has parsed, so a malformed
     * entry leaves the previous bookmarks in place instead of a partial list.
     */
    protected static void parseBookmarks() {
        ArrayList<RadioStation> parsed = new ArrayList<RadioStation>();
        try {
            JSONArray stationsloaded = new JSONArray(migrationState);
            if (stationsloaded!=null) {

                for (int i = 0; i < stationsloaded.length(); i++)
                {
                    String UID = stationsloaded.getJSONObject(i).getString("UID");
                    String name= stationsloaded.getJSONObject(i).getString("Name");
                    String streamUrl= stationsloaded.getJSONObject(i).getString("StreamUrl");
                    RadioStation station = new RadioStation(UID, name, streamUrl);
                    parsed.add(station);
                }
                bookmarks = parsed;
            }
            else
            {
                AppState.mainActivity.runOnUiThread(new Runnable()
                {
                    public void run() {
                        Toast.makeText(AppState.mainActivity.getApplicationContext(), "Not a JSON result", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {}
    }

    // Launching bookmark synchronization
    public static void syncBookmarks()
    {
        new LoadFavoritesTask().execute();
    }
}
