/*
 * Runs prepare() and start() on a background thread, then updates the player screen and
 * notification through AppState.mainActivity and RadioPlayerFragment. onPreExecute puts the UI
 * into a buffering state first. onPostExecute then hands off to finishPreparing once the
 * background step ends, whether or not it failed.
 */
package info.syrinor.julien.radio;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import info.syrinor.julien.nomy.AppState;
import info.syrinor.julien.nomy.NowPlayingTask;
import info.syrinor.julien.nomy.R;
import info.syrinor.julien.nomy.RadioPlayerFragment;

/**
 * Prepares and starts the StreamPlayer.mediaPlayer of the source it was made for, off the UI
 * thread, because prepare() blocks until the stream has buffered.
 */
public class PlayerPrepareTask extends AsyncTask<Void, Void, Void> {
	
	protected Exception error = null;
	protected Drawable artwork = null;
	/**
	 * Read when the task object is created, so the task must be constructed after
	 * StreamPlayer.setSource has installed the new player.
	 */
	protected MediaPlayer player = StreamPlayer.mediaPlayer;
	
	// ** PROTECTED ** //
	
	@Override
   	protected Void doInBackground(Void... params)
   	{
        try
        {
			player.prepare();
        	player.start();
        }
        catch (Exception e)
        {
        	// The exception is kept rather than rethrown, so the post-execute UI update still runs
        	// after a failed prepare.
        	error = e;
        }
        return null;
    }
	
	/** After threaded prepare */
	protected void finishPreparing(Void result) {
		AppState.mainActivity.runOnUiThread(new Runnable() {

    		@Override
    		public void run() {
    	        try {
    	        	RadioPlayerFragment.authorText.setText("");
    				new NowPlayingTask().execute();
    	        	RadioPlayerFragment.updatePlayButton();
					// Each activity call has its own catch, so a failure in onPlayerPrepared does
					// not prevent the notification update.
					try { AppState.mainActivity.onPlayerPrepared(); } catch (Exception e) { }
    	        	if (AppState.notificationVisible)
    					try { AppState.mainActivity.updateNotification(); } catch (Exception e) { }
				} catch (Exception e) {
				}
            }
        });
	}
	
	// ** OVERRIDES ** //
	
	@Override
    protected void onPreExecute()
    {
		RadioPlayerFragment.authorText.setText(AppState.mainActivity.getBaseContext().getString(R.string.buffering));
    	RadioPlayerFragment.titleText.setText("...");
    }
	
	@Override
    protected void onPostExecute(Void result)
    {
    	finishPreparing(result);
    }

}
