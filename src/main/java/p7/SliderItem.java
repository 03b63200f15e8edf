package p7;

/**
 * One slider page: its title and its image.
 */
public final class SliderItem {
    public String title;
    public Integer imageResId;

    public SliderItem(String title, Integer imageResId) {
        this.title = title;
        this.imageResId = imageResId;
    }
}
