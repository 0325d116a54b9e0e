/*
 * Holds a key and value pair, such as the entries in AppState.lastTracks.
 */
package info.syrinor.julien.nomy;

public class CategoryItem {
    public String key;
    public String value;

    public CategoryItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
