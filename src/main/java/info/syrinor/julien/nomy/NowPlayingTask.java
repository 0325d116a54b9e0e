/*
 * Refreshes the now-playing screen and the status notification from the player. The background
 * step asks the player to update its media info and downloads the artwork. The UI step compares
 * the player's artist and title with what the fragment shows, and only on a change updates the
 * labels, the notification and the artwork, and starts LastTracksTask. Errors in either step are
 * kept in error or dropped, so a failed refresh leaves the previous display as it was.
 */
package info.syrinor.julien.nomy;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import info.syrinor.julien.util.ImageUtils;
import info.syrinor.julien.radio.NetUtils;

/**
 * Asyncron task for updating the now playing view.
 */
public class NowPlayingTask extends AsyncTask<Void, Void, Void> {
    protected Exception error = null;
    protected Drawable artwork = null;
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // A failure here also skips the artwork download, so artwork stays null and the UI
            // step leaves the image views alone.
            AppState.getPlayer().updateMediaInfo();
            //Getting the artwork resource from the player
            try {
                // Separate try so a failed image download still keeps the refreshed media info for
                // the label comparison.
                artwork = NetUtils.loadDrawable(AppState.getPlayer().getImageUrl(true));
            } catch (Exception e) {
                error = e;
            }
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        AppState.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // True when the shown title or artist differs from the player's, except while
                    // the artist label holds the buffering string. For example, a new title while
                    // the label reads the buffering text gives false, so nothing refreshes until
                    // buffering ends.
                    Boolean somethingChanged = (!RadioPlayerFragment.titleText.getText().toString().equals(AppState.getPlayer().getCurrentTitle(true)) || !RadioPlayerFragment.authorText.getText().toString().equals(AppState.getPlayer().getCurrentArtist(true))) && !RadioPlayerFragment.authorText.getText().toString().equals(AppState.mainActivity.getString(R.string.buffering));
                    if (somethingChanged) {
                        // Refreshing "last played" tracks
                        new LastTracksTask().execute();

                        // Logging the radio update
                        AppState.logViewItem("UPDATE RADIO", AppState.getPlayer().getDisplayName(), "RADIO");

                        RadioPlayerFragment.authorText.setText(AppState.getPlayer().getCurrentArtist(true));
                        RadioPlayerFragment.titleText.setText(AppState.getPlayer().getCurrentTitle(true));
                        try {
                            // Notification labels are written only while it is shown; notify then
                            // re-posts the existing notification so the changed remote views
                            // appear.
                            if (AppState.notificationVisible) {
                                // Updating labels in notification
                                AppState.statusViews.setTextViewText(R.id.status_bar_artist_name, AppState.getPlayer().getCurrentArtist(true));
                                AppState.statusViews.setTextViewText(R.id.status_bar_track_name, AppState.getPlayer().getCurrentTitle(true));
                                if (NotificationService.notificationManager != null) {
                                    NotificationService.notificationManager.notify(NotificationService.notificationId, NotificationService.notification);
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Updating now playing artwork view
                        if (artwork != null) {
                            RadioPlayerFragment.artworkView.setImageDrawable(artwork);

                            // Updating artwork icon in notification
                            if (AppState.notificationVisible && AppState.statusViews==null) { AppState.mainActivity.showNotificationBar();}
                            if (AppState.notificationVisible) {
                                AppState.statusViews.setImageViewBitmap(R.id.status_bar_album_art, ImageUtils.toBitmap(artwork));
                                if ((NotificationService.notificationManager != null)) {
                                    NotificationService.notificationManager.notify(NotificationService.notificationId, NotificationService.notification);
                                }
                            }
                            else
                            if (AppState.statusViews!=null && !AppState.notificationVisible) {
                                AppState.mainActivity.hideNotificationBar();AppState.statusViews = null;}
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }
}
