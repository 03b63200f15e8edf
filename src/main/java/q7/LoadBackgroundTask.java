package q7;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.InputStream;

import photo.editor.cyborgcamera.MagicEraser.EraserActivity;

import utils.AppUtils;

import y2.BitmapUtils;

/**
 * Loads the eraser's photo (the Uri in {@code AppUtils.eraserImageUri}) off the main thread, fitted
 * within the preview, then puts a new {@link EraserView} with it into {@code main_rel} and starts
 * in zoom mode. The eraser is its one caller and passes 0, 0 for the two case numbers.
 */
public final class LoadBackgroundTask extends AsyncTask<Void, Void, Bitmap> {
    private final EraserActivity activity;

    public LoadBackgroundTask(EraserActivity activity, int variant, int step) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try (InputStream in = activity.getContentResolver().openInputStream(AppUtils.eraserImageUri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            float scale = Math.min(1f, Math.min(activity.screenWidth / (float) bitmap.getWidth(),
                    activity.imageHeight / (float) bitmap.getHeight()));
            return scale < 1f ? BitmapUtils.resize(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale)) : bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        activity.progressLayout.setVisibility(View.GONE);
        if (bitmap == null) {
            Toast.makeText(activity, "This photo can't be opened", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        EraserView view = new EraserView(activity);
        view.setImageBitmap(bitmap);
        activity.restoreModeImage.setImageBitmap(bitmap);
        activity.mainLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        activity.eraserView = view;
        activity.sourceBitmap = bitmap;
        activity.imageLoaded = true;
        activity.resetToolState();
    }
}
