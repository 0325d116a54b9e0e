/*
 * Checks deep links into the app. A view intent for a station page, given at launch, opens the
 * player fragment on that station and plays it. An unknown page, given to the running activity,
 * leaves the home fragment in place and shows a not-found toast.
 */
package info.syrinor.julien.nomy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

public class LinkTest extends AppHost {

    /** a link to a station's web page plays that station. */
    @Test
    public void stationLinkPlaysTheStation() throws Exception {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://stations.example/radio/paris-jazz-club")));

        waitFor("the player", () -> RadioPlayerFragment.player != null && RadioPlayerFragment.player.isPlaying());
        assertEquals("Paris Jazz Club", activity.getTitle().toString());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof RadioPlayerFragment);
    }

    /** An unknown page leaves the home screen with the not-found message. */
    @Test
    public void unknownLinkStaysHome() throws Exception {
        launch();
        // Sent through onNewIntent, as a link that reaches an activity that is already running;
        // the first test instead hands its intent to launch.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://stations.example/radio/no-such-radio")));

        // The toast text is the link's last path segment, no-such-radio, followed by " : not
        // found!".
        waitFor("the not-found message", () -> toastShown("no-such-radio : not found!"));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }
}
