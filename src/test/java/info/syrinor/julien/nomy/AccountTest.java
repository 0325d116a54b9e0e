package info.syrinor.julien.nomy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppHost {

    protected void storeAccount(String email, String password) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        preferences.edit().putString("account", email).putString("password", password).commit();
    }

    /** Opens the settings screen from the menu, stores the account there and closes it. */
    protected void signInFromSettings(String email, String password) {
        menu(R.id.action_settings);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        ((EditTextPreference) screen.findPreference("account")).setText(email);
        ((EditTextPreference) screen.findPreference("password")).setText(password);
        screen.finish();
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
    }

    protected String menuTitle(int itemId) {
        return activity.menu.findItem(itemId).getTitle().toString();
    }

    /** a stored account signs in on start; its name shows in the menu. */
    @Test
    public void storedAccountSignsInOnStart() throws Exception {
        storeAccount("ben@example.com", "ben-pass");
        launch();

        waitFor("the sign-in", () -> BookmarkManager.isLoggedIn());
        assertTrue(toastShown("Account : \nBen Roux connected"));
        assertEquals("Settings : Ben Roux", menuTitle(R.id.action_settings));
    }

    /** The sign-in's errors: a bad e-mail format, an empty password, and the server's message for a wrong one. */
    @Test
    public void signInErrorsAreShown() throws Exception {
        launch();
        signInFromSettings("ben.example.com", "ben-pass");
        assertTrue(toastShown(activity.getString(R.string.wrong_email_format)));

        signInFromSettings("ben@example.com", "");
        assertTrue(toastShown(activity.getString(R.string.no_pwd_account)));

        signInFromSettings("ben@example.com", "wrong");
        waitFor("the server's message", () -> toastShown("Account error :\n Wrong e-mail or password."));
        assertFalse(BookmarkManager.isLoggedIn());
    }

    /** the player's toggle adds and removes a bookmark; the bookmarks screen and label follow; a tap plays it. */
    @Test
    public void playerToggleKeepsBookmarks() throws Exception {
        launch();
        signInFromSettings("ben@example.com", "ben-pass");
        waitFor("the sign-in", () -> BookmarkManager.isLoggedIn());
        playFromFeatured("Jazz Corner");

        RadioPlayerFragment.bookmarkToggle.performClick();
        waitFor("the bookmark", () -> BookmarkManager.bookmarks.size() == 1 && RadioPlayerFragment.bookmarkToggle.isChecked());
        assertEquals("Bookmarks (1)", menuTitle(R.id.action_bookmarks));
        menu(R.id.action_bookmarks);
        assertEquals(java.util.List.of("Jazz Corner"), tiles());
        tap("Jazz Corner");
        waitFor("playback", () -> RadioPlayerFragment.player.isPlaying());
        assertEquals("Jazz Corner", activity.getTitle().toString());

        RadioPlayerFragment.bookmarkToggle.performClick();
        waitFor("the removal", () -> BookmarkManager.bookmarks.isEmpty() && !RadioPlayerFragment.bookmarkToggle.isChecked());
        assertEquals("Bookmarks (0)", menuTitle(R.id.action_bookmarks));

        // A bookmark that can't reach the server keeps the ones the account has.
        RadioPlayerFragment.bookmarkToggle.performClick();
        waitFor("the bookmark", () -> BookmarkManager.bookmarks.size() == 1);
        playFromFeatured("Rock Nation");
        stopServer();
        try {
            RadioPlayerFragment.bookmarkToggle.performClick();
            waitFor("the error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Bookmarks error"));
            assertEquals(1, BookmarkManager.bookmarks.size());
            assertEquals("Bookmarks (1)", menuTitle(R.id.action_bookmarks));
        } finally {
            startServer();
        }
    }

    /** Without an account the toggle keeps nothing and asks to set one up. */
    @Test
    public void bookmarkWithoutAccountAsksForOne() throws Exception {
        launch();
        playFromFeatured("Jazz Corner");

        RadioPlayerFragment.bookmarkToggle.performClick();
        assertTrue(toastShown(activity.getString(R.string.setup_account)));
        assertFalse(RadioPlayerFragment.bookmarkToggle.isChecked());
    }

    /** the first sign-in moves the legacy bookmarks into the favourites; a later one moves nothing. */
    @Test
    public void legacyBookmarksMigrateOnce() throws Exception {
        launch();
        signInFromSettings("anna@example.com", "anna-pass");
        waitFor("the migrated bookmarks", () -> BookmarkManager.bookmarks.size() == 2);
        assertTrue(toastShown(activity.getString(R.string.bookmark_migration)));
        assertEquals("Indie Waves", BookmarkManager.bookmarks.get(0).getName());

        BookmarkManager.removeBookmark(BookmarkManager.bookmarks.get(0));
        waitFor("the removal", () -> BookmarkManager.bookmarks.size() == 1);
        ShadowToast.reset();
        signInFromSettings("anna@example.com", "anna-pass");
        waitFor("the second sign-in", () -> toastShown("Account : \nAnna Martin connected"));
        Thread.sleep(500);
        waitFor("the favourites", () -> BookmarkManager.bookmarks.size() == 1);
        assertFalse(toastShown(activity.getString(R.string.bookmark_migration)));
    }
}
