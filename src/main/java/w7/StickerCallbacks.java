package w7;

/**
 * What a screen hears from the shared downloader. The blender lists its backgrounds through
 * {@link #onDataChanged}; the other calls carry nothing for it.
 */
public interface StickerCallbacks {
    /** New entries were added to the screen's list; {@code justUpdate} asks for a refresh. */
    default void onDataChanged(boolean justUpdate) {
    }

    default void onOptionChanged(boolean rootReload) {
    }

    default void onDismissed(boolean oneLast) {
    }

    default void onCancelled(boolean clearAll) {
    }

    default void onConfirmed(boolean selectAll) {
    }
}
