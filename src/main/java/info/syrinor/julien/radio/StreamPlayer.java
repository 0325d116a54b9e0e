/*
 * Wraps one static MediaPlayer that all StreamPlayer instances and PlayerPrepareTask share.
 * setSource replaces that player with a fresh one for the new URL. It attaches listeners that push
 * errors, buffering state and progress to RadioPlayerFragment and the main activity. It then
 * launches PlayerPrepareTask to prepare and start the player off the UI thread, while stop and
 * isPlaying act on whichever player is current.
 */
package info.syrinor.julien.radio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import info.syrinor.julien.nomy.AppState;
import info.syrinor.julien.nomy.R;
import info.syrinor.julien.nomy.RadioPlayerFragment;

/** Use Android Media Player functionnalities */
public final class StreamPlayer {

	// ** STATIC ** //

	protected static MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Last buffering percentage: set to 0 when buffering starts, 100 when it ends, and read by the
	 * runnable that displays it.
	 */
	static int bufferProgress = 0;

	// ** PUBLIC ** //

	public StreamPlayer() {
		// Applies only to the player that exists at construction; setSource sets the stream type
		// again on each new player.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public boolean stop() {
		mediaPlayer.stop();
		return true;
	}

	/**
	 * Returns true once the new player is configured and its preparation has been launched. Any
	 * exception before that shows a toast and returns false, and the old player may already have
	 * been released by then.
	 */
	public boolean setSource(String mediaSrc) {

		boolean result = false;

		try {
			// A new player is created for each source, and the one before it is released
			mediaPlayer.release();
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Must precede prepare(), which PlayerPrepareTask calls after this method has finished
			// configuring the player.
			mediaPlayer.setDataSource(mediaSrc);

			mediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
					// The what and extra codes are checked independently, so one error can show
					// two messages, one for its category and one for its detail.
					switch (what) {
						case MediaPlayer.MEDIA_ERROR_UNKNOWN:
							AppState.mainActivity.showMessage("MediaPlayer : MEDIA_ERROR_UNKNOWN");
							break;
						case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
							AppState.mainActivity.showMessage("MediaPlayer : MEDIA_ERROR_SERVER_DIED");
							break;
					}

					switch (extra) {
						case MediaPlayer.MEDIA_ERROR_IO:
							AppState.mainActivity.showMessage("MediaPlayer : MEDIA_ERROR_IO");
							break;
						case MediaPlayer.MEDIA_ERROR_MALFORMED:
							AppState.mainActivity.showMessage("MediaPlayer : MEDIA_ERROR_MALFORMED");
							break;
						case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
							AppState.mainActivity.showMessage("MediaPlayer : MEDIA_ERROR_TIMED_OUT");
							break;
						case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
							AppState.mainActivity.showMessage("MediaPlayer : MEDIA_ERROR_UNSUPPORTED");
							break;
					}

					mediaPlayer.stop();

					RadioPlayerFragment.playToggle.setVisibility(View.VISIBLE);
					RadioPlayerFragment.updatePlayButton();
					// Returning true marks the error as handled, so MediaPlayer does not go on to
					// call an OnCompletionListener.
					return true;
                }
        	});

			mediaPlayer.setOnInfoListener(new OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
				TextView authorText = RadioPlayerFragment.authorText;
				TextView titleText = RadioPlayerFragment.titleText;
				switch (what) {
					case MediaPlayer.MEDIA_INFO_BUFFERING_START:
						AppState.mainActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								RadioPlayerFragment.authorText.setText(AppState.mainActivity.getBaseContext().getString(R.string.buffering));
					        	RadioPlayerFragment.titleText.setText("...!");
					        }
					    });
					    // bufferProgress is set directly, while view text changes are posted
					    // through runOnUiThread.
					    bufferProgress = 0;
						break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_END:
						AppState.mainActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								RadioPlayerFragment.authorText.setText(AppState.mainActivity.getBaseContext().getString(R.string.buffering));
					        	RadioPlayerFragment.titleText.setText("DONE !");
					        }
					    });
					    bufferProgress = 100;
						break;
					case 703: // not a public MEDIA_INFO_* constant
						AppState.mainActivity.showMessage("Mediaplayer : LOW Bandwith");
						break;
				}
				return true;
				}
			});

			mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				bufferProgress = percent;
				AppState.mainActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The runnable reads bufferProgress when it runs rather than when it is
						// posted, so it shows the latest percentage even if a newer update arrived
						// in between.
						RadioPlayerFragment.titleText.setText(bufferProgress + " %");
					}
				});
			}
			});

			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });

			// Constructing the task captures the player created above, so this line must stay
			// after the new assignment and the listener setup.
			new PlayerPrepareTask().execute();

			// Runs right after the task is launched, before preparation finishes;
			// PlayerPrepareTask updates the button again once it completes.
			RadioPlayerFragment.updatePlayButton();
			result = true;
		} catch (Exception e) {
			Toast.makeText(AppState.mainActivity.getApplicationContext(), "MediaPlayer.Prepare : " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}
}
