/*
 * Player screen for the current station: it wires the play and bookmark toggles, keeps them in
 * step with playback and bookmarks, and shows the recent tracks grid. Views and the StreamPlayer
 * are static, so static helpers such as updateBookmarkButton can be called by background tasks;
 * they work only after onCreateView has run. When a station exists, a Timer ticks every second and
 * posts refreshRunnable to the handler, which starts a NowPlayingTask and resyncs the play toggle.
 * stopRefresh must run before a new timer is made and when the view is destroyed, so that ticks
 * never pile up.
 */
package info.syrinor.julien.nomy;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Timer;
import java.util.TimerTask;

import info.syrinor.julien.radio.StreamPlayer;

/**
 * Player Fragment
 */
public class RadioPlayerFragment extends android.app.Fragment {

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * refreshRunnable runs on that thread rather than on the Timer thread.
     */
    final Handler handler = new Handler();
    public static TextView authorText;
    public static TextView titleText;
    public static ImageView artworkView;
    public static ToggleButton playToggle;
    public static ToggleButton bookmarkToggle;
    static GridView resultsGrid;
    /**
     * Static, so the timer of an earlier instance is still reachable and can be cancelled by the
     * next onCreateView.
     */
    public static Timer refreshTimer;
    public static StreamPlayer player;

    public RadioPlayerFragment() {}

    /**
     * When playing, it makes the toggle visible again, since onClick hides it while playback
     * starts. When not playing, it only unchecks the toggle, so a hidden toggle stays hidden until
     * a later refresh tick sees playback running.
     */
    static public void updatePlayButton() {
        if (player.isPlaying()) {
            playToggle.setVisibility(View.VISIBLE);
            playToggle.setChecked(true);
        } else {
            playToggle.setChecked(false);
        }
    }

    /**
     * Checked exactly when BookmarkManager.indexOf finds the current station (index 0 or more).
     * Called again after each click, so the toggle always ends up showing the bookmark state
     * rather than the raw click.
     */
    static public void updateBookmarkButton() {
        int bookIndex = BookmarkManager.indexOf(AppState.currentStation);
        if (bookIndex >= 0) {
            bookmarkToggle.setChecked(true);
        } else {
            bookmarkToggle.setChecked(false);
        }
    }

    /**
     * Runs once per timer tick. Each run starts a new NowPlayingTask and posts a play-button
     * resync to the UI thread.
     */
    public final Runnable refreshRunnable = new Runnable() {
        public void run() {
            new NowPlayingTask().execute();
            AppState.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePlayButton();
                }
            });
        }
    };

    /**
     * Hands the work from the Timer thread to the handler's thread, because the runnable touches
     * views.
     */
    private void scheduleRefresh() {
      this.handler.post(this.refreshRunnable);
    }

    public void startPlayback() {
        // The StreamPlayer gets its source from the shared Player's getFallbackName value. The
        // status bar is then refreshed to match.
        player.setSource(AppState.player.getFallbackName()); // Start the playback.

        updateStatusBar();
    }

    public void stopPlayback() {
        player.stop();

        updateStatusBar();
    }

    /**
     * Acts only while the notification is shown. It swaps the play and pause buttons in the shared
     * RemoteViews and re-posts the notification so the change is displayed. Any failure, such as
     * status views not yet built, is ignored.
     */
    public void updateStatusBar() {
        if (AppState.notificationVisible == true) {
            try {
                AppState.statusViews.setViewVisibility(R.id.status_bar_play, player.isPlaying()? View.GONE : View.VISIBLE);
                AppState.statusViews.setViewVisibility(R.id.status_bar_pause, player.isPlaying()? View.VISIBLE : View.GONE);

                if (NotificationService.notificationManager != null) {
                    // Posting with the same id replaces the existing notification rather than
                    // adding another.
                    NotificationService.notificationManager.notify(NotificationService.notificationId, NotificationService.notification);
                }
            } catch (Exception e) {
            }
        }
    }

    public void showLastTracks() {
        // A new adapter is built over the shared lastTracks list each time.
        ItemAdapter itemAdapter = new ItemAdapter(AppState.appContext, AppState.lastTracks);
        resultsGrid.setAdapter(itemAdapter);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_radio, container, false);
        authorText = (TextView) rootView.findViewById(R.id.textViewAuthor);
        titleText = (TextView) rootView.findViewById(R.id.textViewTitle);
        artworkView = (ImageView) rootView.findViewById(R.id.imageViewJacket);
        playToggle = (ToggleButton) rootView.findViewById(R.id.buttonPlayer);
        bookmarkToggle = (ToggleButton) rootView.findViewById(R.id.toggleBtnBook);
        resultsGrid = (GridView) rootView.findViewById(R.id.list);

        // expose self
        AppState.radioFragment = this;


        // Cancels the timer and pending posts of any earlier view before a new Timer replaces the
        // static one, so only one refresh loop runs.
        stopRefresh();
        refreshTimer = new Timer();
        // A fresh StreamPlayer is made on every view creation, so isPlaying reflects only this
        // instance.
        player = new StreamPlayer();

        // Without a station the toggles get no listeners and no refresh loop starts, but the
        // recent tracks and notification steps below still run.
        if (AppState.hasPlayer()) {
            AppState.logViewItem("RADIO", AppState.currentStation.getName(), "RADIO");

            AppState.mainActivity.setTitle(AppState.currentStation.getName());
            AppState.logViewItem(AppState.currentStation.getUid(), AppState.currentStation.getName(), "PLAYER");

            playToggle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (player.isPlaying() == false) {
                        // Hidden while playback starts, and made visible again by updatePlayButton
                        // once the player reports it is playing.
                        playToggle.setVisibility(View.INVISIBLE);
                        startPlayback();

                        AppState.logSelectContent("PLAY", AppState.currentStation.getName(), "PLAYER");

                    } else {
                        stopPlayback();

                        AppState.logSelectContent("STOP", AppState.currentStation.getName(), "PLAYER");
                    }

                    updatePlayButton();
                }
            });


            updateBookmarkButton();
            bookmarkToggle.setOnClickListener(new View.OnClickListener() {
                // A ToggleButton flips its checked state before its click listener runs, so
                // unchecked here means the user just turned the bookmark off.
                public void onClick(View v) {
                    if (BookmarkManager.isLoggedIn()) {
                        if (!bookmarkToggle.isChecked()) {
                            BookmarkManager.removeBookmark(AppState.currentStation);

                            AppState.logSelectContent("REMOVE", AppState.currentStation.getName(), "BOOKMARKS");

                        } else {
                            BookmarkManager.addBookmark(AppState.currentStation);

                            AppState.logSelectContent("ADD", AppState.currentStation.getName(), "BOOKMARKS");

                        }
                    } else {
                        // Without an account nothing changes; the updateBookmarkButton call after
                        // this block puts the toggle back to the real state.
                        AppState.mainActivity.showSnackbar(getString(R.string.setup_account));
                    }
                    AppState.mainActivity.updateBookmarkLabels();
                    updateBookmarkButton();
                }
            });

            // First tick at once, then one every 1000 ms on the Timer's own thread until
            // stopRefresh cancels it.
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    scheduleRefresh();
                }
            }, 0, 1000L);
        }

        // Restarts the notification service whenever the view is rebuilt while the notification is
        // meant to be visible.
        if (AppState.notificationVisible == true) {
            AppState.mainActivity.startNotificationService();
        }

        // Tracks already loaded are shown directly; only when there are none are the last tracks
        // fetched.
        if (AppState.lastTracks.size() > 0) {
            showLastTracks();
        } else {
            new LastTracksTask().execute();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        stopRefresh();
        super.onDestroyView();
    }
    /**
     * Each step is guarded on its own, so a null or already-cancelled timer does not stop the
     * handler cleanup, and the reverse also holds.
     */
    protected void stopRefresh() {
      try {
          handler.removeCallbacks(this.refreshRunnable);
      } catch (Exception ignored) {
      }
      try {
          refreshTimer.cancel();
      } catch (Exception ignored) {
      }
    }

}
