/*
 * Serves the editor both as a download listener and as a picker callback. When a sticker-pack
 * download finishes, it looks up the folder of the pack selected in StickerPackAdapter, resets the
 * download button and unzips into that folder. On a download error it shows a toast and clears
 * stickerDownloading. For a picked photo it decodes the content Uri into AppState.sharedBitmap. It
 * then adds the bitmap as a sticker (type 1) or reloads it as the photo in work (any other type).
 */
package g8;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.File;
import java.io.InputStream;

import i7.StickerConfig;
import l8.AppState;
import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;
import t6.StickerPackAdapter;
import w0.OnDownloadListener;

/**
 * The photo editor's downloads and picks: 0 a sticker pack's zip has downloaded, 1 a photo was
 * picked to add as a sticker, 2 a photo was picked to replace the one in work.
 */
public final class ProTaskListener implements OnDownloadListener, ActivityResultCallback<ActivityResult> {
    public final ProPhotoEditing activity;
    public final int type;

    public ProTaskListener(ProPhotoEditing activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onDownloadComplete() {
        // selectedPackIndex is read at completion, so it must still point at the pack that was
        // downloading.
        String folder = ProPhotoEditing.stickerItems.get(StickerPackAdapter.selectedPackIndex).folderName;
        resetButton();
        activity.unzipSticker(new File(activity.stickersDir, folder + "/.zip"), new File(activity.stickersDir, folder));
    }

    @Override
    public void onError(Exception error) {
        Toast.makeText(activity, "Download Failed!!", Toast.LENGTH_SHORT).show();
        activity.stickerDownloading = false;
        resetButton();
    }

    private void resetButton() {
        activity.binding.downloadStickersText.setBackgroundResource(R.drawable.gradientbg1);
        activity.binding.downloadStickersText.setText(R.string.download);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Cleared first so it is reset even when the pick is cancelled.
        StickerConfig.pickingImage = false;
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap picked = null;
        // Reading through the content resolver lets gallery and document Uris without a file path
        // still decode.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            picked = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
        }
        if (picked == null) {
            Toast.makeText(activity, "Can't Handle This Image !!", Toast.LENGTH_SHORT).show();
            return;
        }
        AppState.sharedBitmap = picked;
        if (type == 1) {
            activity.onStickerAdded(-2);
        } else {
            activity.loadSourceBitmap();
            activity.applyEffects();
        }
    }
}
