/*
 * Holds one music style with its id, name, image URL, parent id and child styles. Constructing one
 * immediately starts a StyleLoadTask that fetches its children into the children list, so every
 * style created, including each child, triggers its own request.
 */
package info.syrinor.julien.nomy;

import java.util.ArrayList;

/**
 * Data-structure for a musical style.
 */
public class StyleItem {
    protected int id;
    protected String name;
    /**
     * 0 means no parent, which is what hasParent checks; StyleLoadTask passes the server's
     * ParentID here.
     */
    protected int parentId = 0;
    protected String imageUrl;
    protected ArrayList<StyleItem> children = new ArrayList<StyleItem>();

    public StyleItem(int id, String name, String imageUrl, int parentId) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.parentId = parentId;

        // The task is given this object before execute, so its results are appended to this
        // style's children.
        StyleLoadTask task = new StyleLoadTask();
        task.parentStyle = this;
        task.execute();
    }

    public int getId() {
        return id;
    }

    public void addChild(StyleItem s)
    {
        children.add(s);
    }

    public String getName() {
        return name;
    }

    public ArrayList<StyleItem> getChildren() {
        return children;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean hasParent()
    {
        return this.parentId!=0;
    }
}
