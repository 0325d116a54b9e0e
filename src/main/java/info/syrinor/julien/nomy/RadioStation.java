package info.syrinor.julien.nomy;

import info.syrinor.julien.radio.Player;

/**
 * Data-structure for a radio station.
 */
public class RadioStation {
    protected String uid;
    protected String name;
    protected String streamUrl;

    public RadioStation(String uid, String name, String streamUrl) {
        this.uid = uid;
        this.name = name;
        this.streamUrl = streamUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    /** The station's image: the player's default for its uid. */
    public String getImageUrl() {
        return Player.defaultImageUrl(uid);
    }
}
