package c7;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import photo.editor.cyborgcamera.activities.FaceActivity;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;

import utils.AppUtils;

/**
 * Saves the face screen's picture (the photo with its stickers, without the selection border) as
 * a PNG in the app's pictures folder, which the media scanner then lists.
 */
public final class SaveImageTask extends AsyncTask<String, Void, File> {
    public final FaceActivity activity;
    private Bitmap picture;

    public SaveImageTask(FaceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.hideStickerBorder();
        activity.showPanel(null);
        activity.progressLayout.setVisibility(View.VISIBLE);
        picture = ProPhotoEditing.captureLayout(activity.mainFrameLayout);
    }

    @Override
    protected File doInBackground(String... args) {
        File folder = AppUtils.picturesFolder(activity);
        folder.mkdirs();
        return new File(folder, "Face_" + System.currentTimeMillis() + ".png");
    }

    @Override
    protected void onPostExecute(File file) {
        activity.progressLayout.setVisibility(View.GONE);
        try {
            activity.saveBitmap(picture, file);
            Toast.makeText(activity, "Saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
        }
    }
}
