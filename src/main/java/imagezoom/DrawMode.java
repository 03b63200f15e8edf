package imagezoom;

/**
 * What a touch on an {@code ImageViewTouchAndDraw} does: IMAGE pans and pinches the picture.
 */
public enum DrawMode {
    IMAGE
}
