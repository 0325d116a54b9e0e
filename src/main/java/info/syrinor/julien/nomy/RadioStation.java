package info.syrinor.julien.nomy;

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

    /** The station's image, built from its uid as the player builds its default. */
    public String getImageUrl() {
        return "https://i3.radionomy.com/radios/600/" + uid + ".png";
    }
}
