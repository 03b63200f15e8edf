package w7;

/** The sticker screens' callbacks; the home screen implements none of its own. */
public interface StickerCallbacks {
}
