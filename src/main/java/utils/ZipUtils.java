/*
 * Unpacks a zip archive entry by entry through a single ZipInputStream, writing each file under
 * the target folder with its path inside the archive kept. Folders are created as entries need
 * them.
 */
package utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's own helper: unzips a downloaded sticker pack.
 */
public final class ZipUtils {
    /** Extracts every entry of the zip at zipPath into the folder dirPath. */
    public static void unzip(String zipPath, String dirPath) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Entry names keep their folders, so "pack/a.png" is written to
                // dirPath/pack/a.png.
                File file = new File(dirPath, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // An archive may list a file without listing its folder first, so the parent
                // folder is created here.
                file.getParentFile().mkdirs();
                // FileOutputStream replaces any file already at that path.
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    // On a ZipInputStream, read returns -1 at the end of the current entry, not
                    // the whole archive, so this loop copies one file.
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
