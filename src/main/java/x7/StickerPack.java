package x7;

import java.util.ArrayList;

/**
 * A sticker pack: bundled packs list asset-relative image paths, downloaded ones absolute files.
 */
public class StickerPack {
    public String folderName;
    public String iconLink;
    public String zipLink;
    public ArrayList<String> imagePaths;

    public StickerPack(String folderName, String iconLink, String zipLink, ArrayList<String> imagePaths) {
        this.folderName = folderName;
        this.iconLink = iconLink;
        this.zipLink = zipLink;
        this.imagePaths = imagePaths;
    }
}
