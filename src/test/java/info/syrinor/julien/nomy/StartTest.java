/*
 * Checks what launching sets up: AppState's static activity, API host and loaded flag, the home
 * fragment with the app-name title, and the two-level style tree. A second test checks that
 * opening the featured list logs to both analytics paths. Before acting, that test counts what the
 * two backends already hold and then looks only past those counts. The dd backend is a
 * process-wide singleton, and tracker hits only accumulate, so entries from launch or earlier
 * tests are still there.
 */
package info.syrinor.julien.nomy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.c.dd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppHost {

    /** the start sets AppState up, loads the styles with their sub-styles and shows home. */
    @Test
    public void startShowsHomeAndLoadsStyles() throws Exception {
        launch();

        assertEquals(activity, AppState.mainActivity);
        assertEquals("api.radios.example", AppState.apiHost);
        assertTrue(AppState.loaded);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());

        // Styles load after launch, so the tree is polled: two parent styles, and the second of
        // them with two sub-styles.
        waitFor("the styles and their sub-styles", () -> AppState.categories.size() == 2
                && AppState.categories.get(1).getChildren().size() == 2);
        assertEquals("Rock", AppState.categories.get(0).getName());
        List<String> jazz = new ArrayList<>();
        for (StyleItem style : AppState.categories.get(1).getChildren()) jazz.add(style.getName());
        // List.of equality also compares order, so the sub-styles must arrive as Smooth Jazz and
        // then Bebop.
        assertEquals(List.of("Smooth Jazz", "Bebop"), jazz);
    }

    /** a screen's action logs its event through AppState to both backends. */
    @Test
    public void screenLogsThroughBothBackends() throws Exception {
        launch();
        dd backend = dd.a(RuntimeEnvironment.getApplication());
        // Counts taken before the action, so that only what the action logs is searched.
        int events = backend.events.size();
        int hits = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP).hits.size();

        menu(R.id.action_featured);
        // searchTerm turning to #FEAT# is taken as the sign that the featured list was opened.
        waitFor("the featured list", () -> AppState.searchTerm.equals("#FEAT#"));

        // The dd backend stores each event as its name followed by its parameters, so view_item is
        // found in the sublist's text.
        assertTrue(backend.events.subList(events, backend.events.size()).toString().contains("view_item"));
        List<?> newHits = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP).hits;
        // The hits are maps built by HitBuilders, so the label appears in their text as label=List
        // FEATURED.
        assertTrue(newHits.subList(hits, newHits.size()).toString().contains("label=List FEATURED"));
    }
}
