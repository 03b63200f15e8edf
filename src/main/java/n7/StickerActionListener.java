package n7;

/**
 * The sticker screens' int callbacks: the pack strip and the sticker grid call these on a tap.
 */
public interface StickerActionListener {
    /** A pack in the pack strip was tapped. */
    void onStickerPackSelected(int position);

    /** A sticker in the grid was tapped. */
    void onStickerAdded(int position);

    void onFilterSelected(int position);

    void onLightFxSelected(int position);

    void onStickerTabChanged(int tabIndex);
}
