/*
 * Runs the playback notification end to end. A featured station is started, then the service
 * starts that the app queued are run by hand. The notification's content view is then inflated, so
 * its artist and track texts and its play and pause buttons can be read and clicked. Each click is
 * followed by runStartedServices before the player or the notification is read again. A fresh
 * shownNotification call is needed after that, because an inflated view does not follow later
 * updates.
 */
package info.syrinor.julien.nomy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationTest extends AppHost {

    /** The host runs the services that the app started, as Android does. */
    protected void runStartedServices() {
        Intent intent;
        // Robolectric records started services without running them. getNextStartedService removes
        // one intent at a time, and each gets a new NotificationService that is created and given
        // one start command. Services that those commands start are picked up by the same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        }
    }

    /** The posted notification as the status bar shows it. */
    protected View shownNotification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fails with a clear assertion when nothing was posted under notificationId, instead of a
        // NullPointerException on the next line.
        assertNotNull(shadowOf(manager).getNotification(NotificationService.notificationId));
        // The RemoteViews is applied afresh on every call. A view taken before a click keeps the
        // visibilities it had then, which is why the test calls this again after pausing.
        return shadowOf(manager).getNotification(NotificationService.notificationId).contentView.apply(activity, null);
    }

    /** once prepared, the notification shows the current artist and track; pause stops, play starts again. */
    @Test
    public void notificationShowsSongAndControlsPlayback() throws Exception {
        launch();
        playFromFeatured("Rock Nation");
        runStartedServices();

        View shown = shownNotification();
        assertEquals(AppState.getPlayer().getCurrentArtist(true), ((TextView) shown.findViewById(R.id.status_bar_artist_name)).getText().toString());
        assertEquals(AppState.getPlayer().getCurrentTitle(true), ((TextView) shown.findViewById(R.id.status_bar_track_name)).getText().toString());
        // While the station plays, only the pause button is visible.
        assertEquals(View.GONE, shown.findViewById(R.id.status_bar_play).getVisibility());

        shown.findViewById(R.id.status_bar_pause).performClick();
        runStartedServices();
        // Pausing is checked at once after the service runs; restarting below is polled with
        // waitFor instead.
        assertFalse(RadioPlayerFragment.player.isPlaying());
        shown = shownNotification();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.status_bar_play).getVisibility());

        shown.findViewById(R.id.status_bar_play).performClick();
        runStartedServices();
        // Both the player and a newly inflated notification must show the playing state before the
        // wait ends.
        waitFor("playback again", () -> RadioPlayerFragment.player.isPlaying()
                && shownNotification().findViewById(R.id.status_bar_pause).getVisibility() == View.VISIBLE);
    }
}
