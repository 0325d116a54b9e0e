package info.syrinor.julien.nomy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;

public class BrowseTest extends AppHost {

    /** the featured screen shows the loading view, then the stand-in's featured stations for the device's country. */
    @Test
    public void featuredShowsStationTiles() throws Exception {
        launch();
        menu(R.id.action_featured);
        assertEquals("Featured", activity.getTitle().toString());

        waitFor("the featured tiles", () -> tiles().equals(List.of("Jazz Corner", "Rock Nation")));
    }

    /** a top-level style, then a sub-style, then that style's stations. */
    @Test
    public void categoriesLeadToStationsOfAStyle() throws Exception {
        launch();
        waitFor("the styles", () -> AppState.categories.size() == 2 && AppState.categories.get(1).getChildren().size() == 2);
        menu(R.id.action_categories);
        waitFor("the top-level styles", () -> tiles().equals(List.of("Rock", "Jazz")));

        tap("Jazz");
        waitFor("the sub-styles", () -> tiles().equals(List.of("Smooth Jazz", "Bebop")));
        assertEquals("Jazz", activity.getTitle().toString());

        tap("Bebop");
        assertTrue(toastShown("Listing radios for Bebop"));
        waitFor("the style's stations", () -> tiles().equals(List.of("Jazz Corner", "Bebop Cellar")));
    }

    /** a term sent by the keyboard's search action shows the matching stations. */
    @Test
    public void searchShowsMatchingStations() throws Exception {
        launch();
        menu(R.id.action_search);
        EditText input = activity.findViewById(R.id.SearchText);
        input.setText("jazz");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        waitFor("the matching stations", () -> tiles().equals(List.of("Jazz Corner", "Paris Jazz Club")));
    }

    /** What search rests on: a short term only re-shows, no match shows "no result", offline says so. */
    @Test
    public void searchShortTermNoMatchAndOffline() throws Exception {
        launch();
        menu(R.id.action_search);
        EditText input = activity.findViewById(R.id.SearchText);

        RadioSearchTask lastTask = SearchFragment.searchTask;
        input.setText("j");
        activity.findViewById(R.id.buttonSearch).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(lastTask, SearchFragment.searchTask);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container).getChildFragmentManager()
                .findFragmentById(R.id.content_search) instanceof SearchResultsFragment);

        input.setText("zzz");
        activity.findViewById(R.id.buttonSearch).performClick();
        waitFor("the no-result text", () -> activity.findViewById(R.id.no_result) != null
                && activity.findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        input.setText("rock");
        activity.findViewById(R.id.buttonSearch).performClick();
        waitFor("the offline message", () -> toastShown(activity.getString(R.string.no_internet)));
    }
}
