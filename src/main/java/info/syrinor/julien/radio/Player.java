/*
 * Holds the now-playing state of one radio station and refreshes it from a JSON endpoint keyed by
 * the radio id. The title, artist and image getters can trigger updateMediaInfo. That method
 * throttles network calls with lastUpdate and refreshSeconds, then parses title, artist and cover.
 * When the cover is empty it falls back to an image built from the id. The constructor sets that
 * default image before its first refresh attempt, so imageUrl is never null even if that attempt
 * fails.
 */
package info.syrinor.julien.radio;

import android.content.Context;

import org.json.JSONObject;

public final class Player {

	protected final long refreshSeconds = 5;
	protected String name = "";
	protected String subtitle = "";
	protected String artist = "";
	protected String title = "";
	protected String radioId;
	protected String imageUrl;
	protected String fallbackName;
	protected long lastUpdate = 0;
	protected Context context;
	
	// ** PROTECTED ** //
	
	/** Build the default image url from the radio id */
	protected void buildImageUrl() { 
		this.imageUrl = defaultImageUrl(radioId);
	}

	/** The image url that a radio id gives when no cover is known */
	public static String defaultImageUrl(String radioId) {
		return "https://i3.radionomy.com/radios/600/" + radioId + ".png";
	}
	
	// ** PUBLIC ** //
	
	public Player(Context context, String radioId, String name, String fallbackName) {
		
		this.context = context;
		this.fallbackName = fallbackName;
		this.name = name;
		this.radioId = radioId;
		buildImageUrl(); // base image
 
    	try {updateMediaInfo(); } catch (Exception e) { }
	}

	/** Return station name */
	public String getDisplayName() {
		// The fallback name is shown whenever name is empty.
		return name.equals("") ? fallbackName : name;
		}
	
	public String getFallbackName() {
		return fallbackName;
	}

	
	/**
	 * Refreshes only when forceRefresh is false, then returns whatever imageUrl holds, which may
	 * come from an earlier refresh.
	 */
	public String getImageUrl(boolean forceRefresh) throws Exception {
		try {
			if (!forceRefresh)
				updateMediaInfo();
			return imageUrl;
		} catch (Exception e) {
			throw e;
		}
	}
	
	public String getCurrentTitle(boolean noRefresh) throws Exception {
		try {
			if (!noRefresh)
				updateMediaInfo();
			return title;
		} catch (Exception e) {
			throw new Exception("getCurrentTitle() -> " + e.getMessage() );
		}
	}

	public String getCurrentArtist(boolean noRefresh) throws Exception {
		try {
			if (!noRefresh)
				updateMediaInfo();
			return artist;
		} catch (Exception e) {
			throw new Exception("getCurrentArtist() -> " + e.getMessage() );
		}
	}
	
	/** Return true if update was made */
	public boolean updateMediaInfo() throws Exception {
		 
		// Refresh runs only once more than refreshSeconds whole seconds have passed: with
		// lastUpdate at 1000, a call at 1005 returns false and a call at 1006 fetches. The initial
		// lastUpdate of 0 lets the first call through.
		if (!(lastUpdate + refreshSeconds < System.currentTimeMillis() / 1000))
			return false;
		
		try {
	
			String jsonresponse = NetUtils.request("http://radio-api.example/currentSong.php?id=" + radioId, 3000, "GET");
			JSONObject json = new JSONObject(jsonresponse);
    		title = json.getString("title");
    		artist = json.getString("artist");
    		String cover =  json.getString("cover");
    		// lastUpdate moves only after all three keys have parsed, so a failed request or a
    		// missing key leaves the throttle open and the next call retries at once.
    		lastUpdate = System.currentTimeMillis() / 1000;
			if (cover.length() > 0)
				imageUrl = cover;
			else
				buildImageUrl();
			return  true;
		} catch (Exception e) {
			throw (new Exception("updateMediaInfo() -> " + e.getMessage()));
		}
    }
}
