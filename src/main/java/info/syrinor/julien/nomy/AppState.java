/*
 * Process-wide static state shared by the activity, fragments and background tasks, plus thin
 * analytics helpers. Tasks fill fields such as searchResults, lastError and currentStation, and
 * fragments read them when they build their views; nothing here synchronizes that access. Each
 * search, content and view log method sends one event through analytics and one Action hit to the
 * app tracker. logViewItemList sends only the first of these. setCurrentStation is the single
 * place shown that creates the shared Player, and hasPlayer/getPlayer expose it.
 */
package info.syrinor.julien.nomy;

import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.Locale;

import info.syrinor.julien.radio.FirebaseAnalytics;
import info.syrinor.julien.radio.Player;

/**
 * container de l'application pour la gestion des onglets et l'etat des services API REST
 */
public class AppState {
    /**
     * Boxed Boolean with an initial false value; it is compared by other code, not here.
     */
    public static Boolean loaded = false;

    // shared Search and Results fragments properties
    public static String searchTerm = "";

    // shared intent properties
    public static String intentQuery = "";
    public static MainActivity mainActivity;
    public static SearchFragment searchFragment;
    public static FeaturedFragment featuredFragment;
    public static CategoriesFragment categoriesFragment;
    /**
     * Assigned by RadioPlayerFragment.onCreateView, so it points at the most recently created
     * player view.
     */
    public static RadioPlayerFragment radioFragment;

    // shared Featured properties
    public static android.app.Fragment currentFragment = null;
    public static String lastTitle = "";
    /**
     * The list SearchResultsFragment shows. LoadFeaturedTask and SaveBookmarksTask replace it with
     * a new list rather than editing it in place.
     */
    public static ArrayList<RadioStation> searchResults = new ArrayList<>();
    public static ArrayList<StyleItem> categories = new ArrayList<>();
    public static StyleItem category;
    /**
     * Last error message from a background task. Tasks write it on a worker thread, and their
     * toasts read it later on the UI thread.
     */
    public static String lastError = "";
    /**
     * Read once from the default locale when the class loads. It is sent both as countryCode and
     * as language to the API.
     */
    public static String countryCode = Locale.getDefault().getCountry();
    public static String pendingSource = "";
    public static RemoteViews statusViews;
    public static Boolean notificationVisible = false;
    /**
     * Key/value entries that RadioPlayerFragment shows in its grid. When this list is empty, that
     * fragment starts a LastTracksTask instead.
     */
    public static ArrayList<CategoryItem> lastTracks = new ArrayList<>();

    // shared Radio Playback properties
    protected static Context appContext;

    /**
     * Null until setCurrentStation first runs, which is what hasPlayer tests.
     */
    protected static Player player;
    protected static RadioStation currentStation;
    public static String apiHost;

    /**
     * Must be assigned before any log method is called, since every one of them dereferences it.
     */
    public static FirebaseAnalytics analytics;

    /**
     * Sends an empty parameter bundle and, unlike the other log methods, no tracker hit.
     */
    public static void logViewItemList() {
        Bundle params = new Bundle();

        AppState.analytics.logEvent("view_item_list", params);
    }

    /**
     * Logs under the "app_open" event name with the category as item_category. The tracker hit is
     * labelled "List " plus the category.
     */
    public static void logCategoryOpen(String category) {
        Bundle params = new Bundle();
        params.putString("item_category", category);

        AppState.analytics.logEvent("app_open", params);

        HitBuilders.EventBuilder hit = new HitBuilders.EventBuilder()
                .setCategory("Action").setLabel("List " + category);
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP).send(hit.build());
    }

    public static void logSelectContent(String itemId, String itemName, String itemCategory) {
        Bundle params = new Bundle();
        params.putString("item_id", itemId);
        params.putString("item_name", itemName);
        params.putString("item_category", itemCategory);

        AppState.analytics.logEvent("select_content", params);

        HitBuilders.EventBuilder hit = new HitBuilders.EventBuilder()
                .setCategory("Action").setLabel("Click " + itemName);
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP).send(hit.build());
    }


    public static void logSearch(String searchTerm) {
        Bundle params = new Bundle();
        params.putString("search_term", searchTerm);

        AppState.analytics.logEvent("search", params);

        HitBuilders.EventBuilder hit = new HitBuilders.EventBuilder()
                .setCategory("Action").setLabel("Search");
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP).send(hit.build());
    }


    public static void logViewItem(String itemId, String itemName, String itemCategory) {
        Bundle params = new Bundle();
        params.putString("item_id", itemId);
        params.putString("item_name", itemName);
        params.putString("item_category", itemCategory);

        AppState.analytics.logEvent("view_item", params);

        HitBuilders.EventBuilder hit = new HitBuilders.EventBuilder()
                .setCategory("Action").setLabel("View " + itemId);
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP).send(hit.build());
    }

    /**
     * True once setCurrentStation has run at least once. RadioPlayerFragment wires its controls
     * only in that case.
     */
    public static boolean hasPlayer() {
        return (player != null);
    }

    public static Player getPlayer() {
        return player;
    }

    public static void logSearchResults(String searchTerm) {
        Bundle params = new Bundle();
        params.putString("search_term", searchTerm);

        AppState.analytics.logEvent("view_search_results", params);

        HitBuilders.EventBuilder hit = new HitBuilders.EventBuilder()
                .setCategory("Action").setLabel("Search Result");
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP).send(hit.build());
    }

    /**
     * Needs appContext to be set before the call. Each call builds a new Player and a new
     * RadioStation from the same three values, replacing both shared fields, and it returns true
     * on every path.
     */
    public static boolean setCurrentStation(String uid, String name, String url) {
        player = new Player(appContext, uid, name, url);

        currentStation = new RadioStation(uid, name, url);

        return true;
    }

}
