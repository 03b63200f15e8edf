package e4;

import android.widget.Toast;

import java.io.File;

import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.activities.FaceActivity;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;
import t6.StickerPackAdapter;
import w0.OnDownloadListener;

/**
 * The end of a sticker pack download; the case number says whose. 9: the face screen unzips the
 * pack into its folder, or on an error frees the download button again.
 */
public final class ActivityResultHandler implements OnDownloadListener {
    public final Object owner;
    public final int type;

    public ActivityResultHandler(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onDownloadComplete() {
        FaceActivity a = (FaceActivity) owner;
        String name = ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName;
        a.unzipSticker(new File(a.stickersDir, name + "/.zip"), new File(a.stickersDir, name));
    }

    @Override
    public void onError(Exception error) {
        FaceActivity a = (FaceActivity) owner;
        a.isDownloading = false;
        Toast.makeText(a, "Download Failed!! Please Try Again", Toast.LENGTH_SHORT).show();
        a.downloadButton.setBackgroundResource(R.drawable.gradientbg1);
        a.downloadButton.setText(R.string.download);
        a.progressTextView.setText(R.string._02);
    }
}
