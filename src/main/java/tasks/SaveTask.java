package tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photo.editor.cyborgcamera.imageblur.BlurActivity;

import utils.AppUtils;

/**
 * The blur screen's save: writes the blurred picture as a PNG into the app's pictures folder.
 */
public final class SaveTask extends AsyncTask<String, Void, File> {
    private final BlurActivity activity;

    public SaveTask(BlurActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes {@code bitmap} as a PNG, named {@code prefix} and the time, into the app's pictures
     * folder and has the media scanner list it. Every screen's save goes through here.
     */
    public static File save(Context context, Bitmap bitmap, String prefix) throws IOException {
        File folder = AppUtils.picturesFolder(context);
        folder.mkdirs();
        File file = new File(folder, prefix + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/png"}, null);
        return file;
    }

    @Override
    protected void onPreExecute() {
        activity.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected File doInBackground(String... args) {
        try {
            return save(activity, activity.composeResultBitmap(), "Blur_");
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        activity.progressLayout.setVisibility(View.GONE);
        Toast.makeText(activity, file != null ? "Saved To " + file.getPath() : "Can Not Save The Image !", Toast.LENGTH_SHORT).show();
    }
}
