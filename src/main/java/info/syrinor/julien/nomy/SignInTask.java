/*
 * Signs in with the account and password stored in the default preferences. The background step
 * posts them as JSON; on success it reads the UID and the first and last name into the task's
 * fields, and on failure it shows the server's Message text or the exception text. onPostExecute
 * acts only when accountId has moved off its all-zero default, starting BookmarkSyncTask and
 * handing the id and name to BookmarkManager.onAccountSignedIn.
 */
package info.syrinor.julien.nomy;

import android.os.AsyncTask;

import org.json.JSONObject;

import info.syrinor.julien.radio.NetUtils;

/**
 * Asyncron task for signing-in on a Radionomy account.
 */
public class SignInTask extends AsyncTask<Void, Void, Void> {
    /**
     * accountId starts at the all-zero id that a rejected login also returns, so keeping it means
     * no sign-in happened; accountName starts null.
     */
    String accountName,accountId = "00000000-0000-0000-0000-000000000000";
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (NetUtils.isOnline(AppState.appContext)) {
            String account = BookmarkManager.preferences.getString("account", "");
            String pwd = BookmarkManager.preferences.getString("password", "");
            try {
                // Querying the API
                JSONObject credentials = new JSONObject();
                credentials.put("password", pwd);
                credentials.put("email", account);
                String result = NetUtils.request("https://" + AppState.apiHost + "/api/contact/signIn", 10000, "POST", "", credentials.toString());
                // Success is decided on the raw text before parsing: any response containing the
                // all-zero id anywhere is treated as a rejection.
                if (!result.contains("00000000-0000-0000-0000-000000000000")) {
                    // Positive sign in result
                    JSONObject jsonResult = new JSONObject(result);
                    if (jsonResult != null) {
                        // The JSON contains user information.
                        accountId = jsonResult.getString("UID");
                        // The UID is stored before the names are read, so a response lacking
                        // FirstName or LastName still leaves a new accountId with accountName
                        // null, and onPostExecute goes ahead with it.
                        accountName = jsonResult.getString("FirstName") + " " + jsonResult.getString("LastName");
                    }
                } else {
                    // Negative result, the account id is all zeros (equivalent to null value)
                    // The server gave us an explanation of the error.
                    JSONObject jsonResult = new JSONObject(result);
                    if (jsonResult != null) {
                        String errormsg = jsonResult.getString("Message");
                        // Throwing routes the server message into the shared catch below, which
                        // shows it to the user.
                        throw new Exception(errormsg);
                    } else {
                        throw new Exception("issue with radionomy login");
                    }
                }
            } catch (final Exception e) {
                // The message is stored as it is, with no host stripping, and is null when the
                // exception carries none.
                AppState.lastError = e.getMessage();
                AppState.mainActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        AppState.mainActivity.showMessage(AppState.mainActivity.getString(R.string.pref_header_account) + " " + AppState.mainActivity.getString(R.string.word_error) + " :\n " + AppState.lastError);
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
        final String accName = accountName;
        final String accId = accountId;
        // This literal pattern makes matches plain equality, so any other id, including an empty
        // UID from the server, counts as signed in.
        if (!accountId.matches("00000000-0000-0000-0000-000000000000")) {
            AppState.mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // Synchronizing the local library with the account.
                    new BookmarkSyncTask().execute();
                    BookmarkManager.onAccountSignedIn(accId, accName);
                }
            });
        }
    }
}
