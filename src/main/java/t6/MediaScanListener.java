package t6;

import android.media.MediaScannerConnection;
import android.net.Uri;

/** Told when the media scanner has listed a saved picture; the screens need nothing more (5: the photo editor). */
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int type;

    public MediaScanListener(int type) {
        this.type = type;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {}
}
