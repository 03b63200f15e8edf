/*
 * Reuses My Collection's grid, onResume reload and newest-first sorting for the status pictures,
 * replacing only the title, the folders that are listed and the tap action.
 */
package photo.editor.cyborgcamera.WpStatusSaver;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import photo.editor.cyborgcamera.activities.MyCollection;

import utils.AppUtils;

/** WA status saver: the pictures in WhatsApp's statuses folder; a tap saves a copy into the app's folder. */
public class WpActivity extends MyCollection {

    @Override
    protected String titleText() {
        return "WhatsApp statuses";
    }

    @Override
    protected List<File> images() {
        File storage = Environment.getExternalStorageDirectory();
        // Both status locations are listed together. A folder that does not exist contributes
        // nothing, because images() skips a null listing.
        return images(new File(storage, "WhatsApp/Media/.Statuses"),
                new File(storage, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"));
    }

    @Override
    protected void onPicked(File file) {
        File folder = AppUtils.picturesFolder(this);
        folder.mkdirs();
        // Saving the same status again writes over the earlier copy, because the name is built
        // only from the source file's name.
        File copy = new File(folder, "Status_" + file.getName());
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the file. Try-with-resources
            // closes both streams even when a read or write throws.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // Asks the media scanner to index the new file so gallery apps can list it.
            MediaScannerConnection.scanFile(this, new String[]{copy.getPath()}, null, null);
            Toast.makeText(this, "Saved to My Collection", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "The status could not be saved", Toast.LENGTH_LONG).show();
        }
    }
}
