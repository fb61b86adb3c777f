/*
 * Gson model of one region with its id, name, link and parent id, which may also hold its nested
 * child regions.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RegionNode {
    @SerializedName(value = "id")
    public String id;
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "link")
    public String link;
    /**
     * The parent is stored as a string value rather than a RegionNode reference, so moving up the
     * tree means looking it up.
     */
    @SerializedName(value = "parent")
    public String parent;
    /**
     * The nested regions (a province's cities, a city's districts) in province.json; null in other
     * JSON.
     */
    @SerializedName(value = "children")
    public java.util.List<RegionNode> children;

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getParent() {
        return parent;
    }

    /**
     * Setters exist only for id, link and name; parent and children are filled through the fields,
     * for example by Gson.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }
}
