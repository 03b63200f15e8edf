package x7;

/**
 * A colour filter: its name, the lookup image and its thumbnail.
 */
public class FilterItem {
    public String name;
    public String filterLink;
    public String thumbLink;

    public FilterItem(String name, String filterLink, String thumbLink) {
        this.name = name;
        this.filterLink = filterLink;
        this.thumbLink = thumbLink;
    }
}
