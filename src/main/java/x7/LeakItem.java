package x7;

/**
 * A light effect: how it blends, its name, the overlay image and its thumbnail (null when bundled).
 */
public class LeakItem {
    public int blendType;
    public String name;
    public String effectLink;
    public String thumbLink;

    public LeakItem(int blendType, String name, String effectLink, String thumbLink) {
        this.blendType = blendType;
        this.name = name;
        this.effectLink = effectLink;
        this.thumbLink = thumbLink;
    }
}
