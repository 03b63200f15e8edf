package w7;

/**
 * The sticker screens' boolean callbacks; the downloader calls the list ones once a catalogue
 * has been fetched.
 */
public interface StickerCallbacks {
    /** The sticker catalogue was fetched: the pack strip is to be refreshed. */
    void onRefreshAdapter(boolean refresh);

    /** The filter catalogue was fetched. */
    void onStickerListChanged(boolean changed);

    /** The light effect catalogue was fetched. */
    void onLightFxListChanged(boolean changed);

    void onSliderAction(boolean isActive);

    void onUnusedCallback(boolean unused);
}
