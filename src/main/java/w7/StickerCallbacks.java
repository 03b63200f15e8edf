package w7;

/**
 * The sticker screens' boolean callbacks; the downloader calls the list ones once a catalogue
 * has been fetched. Each is empty unless a screen needs it (the home screen needs none).
 */
public interface StickerCallbacks {
    /** The sticker catalogue was fetched: the pack strip is to be refreshed. */
    default void onRefreshAdapter(boolean refresh) {
    }

    /** The filter catalogue was fetched. */
    default void onStickerListChanged(boolean changed) {
    }

    /** The light effect catalogue was fetched. */
    default void onLightFxListChanged(boolean changed) {
    }

    default void onSliderAction(boolean isActive) {
    }

    default void onUnusedCallback(boolean unused) {
    }
}
