package w6;

import android.graphics.Bitmap;

/**
 * Where a sticker sits in its frame and what it shows: a bitmap, or a path that is either an
 * asset ({@code file:///android_asset/...}) or a file. type is "STICKER", "STICKER2" (a pack
 * image) or "STICKER3" (a picked photo).
 */
public class StickerComponentInfo {
    public int x;
    public int y;
    public int width;
    public int height;
    public float rotation;
    public Bitmap bitmap;
    public String path;
    public String type;
}
