/*
 * Tests the station player screen. It covers opening a featured tile, the play toggle, the
 * now-playing and last-tracks texts, and leaving or replacing the player. It compares what the
 * screen shows with what the current-song and last-tracks endpoints answer, and it reads the same
 * statics the app uses: StreamPlayer's media player through reflection, and the fragment's views
 * and refresh timer directly. The tests therefore rely on those statics holding the one live
 * player.
 */
package info.syrinor.julien.nomy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import info.syrinor.julien.radio.NetUtils;
import info.syrinor.julien.radio.StreamPlayer;

public class PlayerTest extends AppHost {
    /**
     * UID of the Jazz Corner station, sent as id and radiouid to the two song endpoints.
     */
    static final String JAZZ_CORNER = "6d3f1a20-1c2b-4e51-9a01-0000000000a1";

    /** The device's media player that StreamPlayer drives. */
    protected static MediaPlayer mediaPlayer() throws Exception {
        // mediaPlayer is a private static field of StreamPlayer, so it is read by reflection.
        // get(null) works only because the field is static. Its value changes when another station
        // starts, which the last test compares.
        Field field = StreamPlayer.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }

    /** a tap on a tile opens the player on that station, playing; the toggle stops and restarts it. */
    @Test
    public void tapPlaysAndToggleStopsAndRestarts() throws Exception {
        launch();
        playFromFeatured("Jazz Corner");

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof RadioPlayerFragment);
        assertEquals("Jazz Corner", activity.getTitle().toString());
        assertTrue(RadioPlayerFragment.playToggle.isChecked());

        RadioPlayerFragment.playToggle.performClick();
        // The first click pauses at once, so no wait is needed; the second click's restart is
        // polled below.
        assertFalse(mediaPlayer().isPlaying());
        assertFalse(RadioPlayerFragment.playToggle.isChecked());

        RadioPlayerFragment.playToggle.performClick();
        waitFor("playback again", () -> RadioPlayerFragment.player.isPlaying() && RadioPlayerFragment.playToggle.isChecked());
    }

    /** the current song and the earlier ones, as the current-song and last-tracks servers give them. */
    @Test
    public void nowPlayingShowsCurrentSongAndLastTracks() throws Exception {
        launch();
        playFromFeatured("Jazz Corner");

        // The expected song is fetched from the same endpoints the app reads, not written into the
        // test, so the check holds whichever song the server picks at that moment.
        JSONObject song = new JSONObject(NetUtils.request("http://radio-api.example/currentSong.php?id=" + JAZZ_CORNER, 3000, "GET"));
        JSONArray last = new JSONArray(NetUtils.request("http://linitix.radionomy.com/api/track/GetLastTracksByRadio?radiouid=" + JAZZ_CORNER, 3000, "GET"));
        List<String> earlier = new ArrayList<>();
        for (int i = 0; i < last.length(); i++) {
            // Each earlier track becomes "Artist - Title", the form tiles() is compared against;
            // equals also checks the server's order.
            earlier.add(last.getJSONObject(i).getString("Artist") + " - " + last.getJSONObject(i).getString("Title"));
        }

        waitFor("the current song", () -> RadioPlayerFragment.titleText.getText().toString().equals(song.optString("title"))
                && RadioPlayerFragment.authorText.getText().toString().equals(song.optString("artist")));
        waitFor("the last tracks", () -> tiles().equals(earlier));

        // The next song by the same artist: the refresh shows its title.
        RadioPlayerFragment.titleText.setText("Earlier song");
        // The refresh is run by hand instead of waiting for the timer. Only the title was altered,
        // so the artist already matches, and the check is that the refresh restores the server's
        // title anyway.
        new NowPlayingTask().execute();
        waitFor("the new title", () -> RadioPlayerFragment.titleText.getText().toString().equals(song.optString("title")));
    }

    /** Leaving the player stops its refresh; playing a second station stops the first. */
    @Test
    public void leavingStopsRefreshAndNextStationStopsFirst() throws Exception {
        launch();
        playFromFeatured("Jazz Corner");
        MediaPlayer first = mediaPlayer();

        playFromFeatured("Rock Nation");
        // Each station gets its own media player. The first one must be released, which
        // Robolectric's shadow reports as the END state.
        assertNotSame(first, mediaPlayer());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals("Rock Nation", activity.getTitle().toString());

        menu(R.id.action_home);
        try {
            // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled.
            // An empty task scheduled here probes whether leaving the player cancelled it.
            RadioPlayerFragment.refreshTimer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the refresh timer still runs");
        } catch (IllegalStateException cancelled) {
        }
    }
}
