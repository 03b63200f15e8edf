package models;

/**
 * One background of the blender's list: asset paths for the bundled ones, links for downloaded ones.
 */
public class BackgroundItem {
    public final String name;
    public final String imagePath;
    public final String thumbPath;

    public BackgroundItem(String name, String imagePath, String thumbPath) {
        this.name = name;
        this.imagePath = imagePath;
        this.thumbPath = thumbPath;
    }
}
