package info.syrinor.julien.nomy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part under Robolectric: the servers' stand-in in a JVM of its own, the device's media
 * player, a fresh app state for each test, and the launcher that starts MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    static Process server;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("java", "stubs/server/StubServer.java")
                .redirectErrorStream(true).redirectOutput(new File("target/stub/server.log")).start();
        for (int port : new int[] {80, 443}) {
            for (int tries = 0; ; tries++) {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
                    break;
                } catch (Exception e) {
                    if (tries > 100 || !server.isAlive()) throw new IllegalStateException("StubServer did not start", e);
                    Thread.sleep(100);
                }
            }
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    @Before
    public void resetState() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        AppState.notificationVisible = false;
        AppState.statusViews = null;
        AppState.lastTracks = new ArrayList<>();
        AppState.searchTerm = "";
        AppState.intentQuery = "";
        NotificationService.notificationManager = null;
        RadioPlayerFragment.player = null;
    }

    @After
    public void stopRefresh() {
        if (AppState.radioFragment != null) AppState.radioFragment.stopRefresh();
    }

    /** Starts MainActivity as the launcher does, or with the given intent. */
    protected MainActivity launch(Intent intent) {
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        // The bookmark library keeps its state across launches; each test starts with none stored.
        AppState.mainActivity = controller.get();
        BookmarkManager.preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        BookmarkManager.accountId = "";
        BookmarkManager.accountName = "";
        BookmarkManager.migrationState = "";
        BookmarkManager.bookmarks = new ArrayList<>();
        activity = controller.setup().get();
        // The window makes the options menu when the action bar first draws, which Robolectric doesn't.
        activity.onCreateOptionsMenu(new RoboMenu(activity));
        return activity;
    }

    protected MainActivity launch() {
        return launch(null);
    }

    /** Runs the main looper until the condition holds, while the background tasks work. */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what + "; last message: " + ShadowToast.getTextOfLatestToast());
            Thread.sleep(20);
        }
    }

    protected boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }

    /** The names on the tiles of the grid that shows. */
    protected List<String> tiles() {
        List<String> names = new ArrayList<>();
        GridView grid = activity.findViewById(R.id.list);
        if (grid == null || grid.getVisibility() != View.VISIBLE || grid.getAdapter() == null) return names;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) tile.findViewById(R.id.CVname)).getText().toString());
        }
        return names;
    }

    protected void tap(String tileName) {
        GridView grid = activity.findViewById(R.id.list);
        int position = tiles().indexOf(tileName);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays a station from the featured list. */
    protected void playFromFeatured(String station) throws Exception {
        menu(R.id.action_featured);
        waitFor("the featured tiles", () -> tiles().contains(station));
        tap(station);
        waitFor("playback", () -> RadioPlayerFragment.player.isPlaying());
    }

    protected void menu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
