/*
 * Saves the photo editor's picture in three steps that AsyncTask runs in order. onPreExecute, on
 * the main thread, shows the spinner, clears the sticker selection and captures the sticker layer.
 * doInBackground applies the GPUImage filter to the source bitmap and draws that capture over it.
 * onPostExecute hides the spinner and writes the result as a PNG. The stickers field carries the
 * capture from the first step to the second.
 */
package a7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import photo.editor.cyborgcamera.activities.ProPhotoEditing;

import utils.AppUtils;

/**
 * Saves the photo editor's picture: the photo drawn through the filter chain (GPUImage, off the
 * main thread), the stickers and texts on top, as a PNG in the app's pictures folder.
 */
public final class SaveImageTask extends AsyncTask<String, Void, Bitmap> {
    public final ProPhotoEditing activity;
    private Bitmap stickers;

    public SaveImageTask(ProPhotoEditing activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.binding.progressLayout.setVisibility(View.VISIBLE);
        // Done before the capture on the next line, so the capture sees the layout with no sticker
        // selected.
        activity.clearStickerSelection();
        stickers = ProPhotoEditing.captureLayout(activity.binding.mainFrameLayout);
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        // The mutable copy lets a Canvas draw onto the filtered photo.
        Bitmap photo = activity.binding.mainImageView.getGPUImage().getBitmapWithFilterApplied(activity.sourceBitmap)
                .copy(Bitmap.Config.ARGB_8888, true);
        // A null source rect takes the whole capture, and the destination rect stretches it to the
        // photo's pixel size, so a 1080x1080 capture over a 2160x2160 photo is scaled by 2, with
        // bitmap filtering smoothing it.
        new Canvas(photo).drawBitmap(stickers, null, new Rect(0, 0, photo.getWidth(), photo.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return photo;
    }

    @Override
    protected void onPostExecute(Bitmap picture) {
        activity.binding.progressLayout.setVisibility(View.GONE);
        File folder = AppUtils.picturesFolder(activity);
        folder.mkdirs();
        try {
            // The millisecond timestamp gives each save its own file name.
            activity.saveBitmapToFile(picture, new File(folder, "Photo_" + System.currentTimeMillis() + ".png"));
            Toast.makeText(activity, "Saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
        }
    }
}
