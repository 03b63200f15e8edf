package tasks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import l8.AppState;
import photo.editor.cyborgcamera.imageblur.BlurActivity;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;

/**
 * The blur screen's done: hands the blurred picture to the photo editor. The spinner stays until
 * the screen resumes.
 */
public final class DoneTask extends AsyncTask<String, Void, Bitmap> {
    private final BlurActivity activity;

    public DoneTask(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        return activity.composeResultBitmap();
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        AppState.sharedBitmap = result;
        activity.launchActivity(0, activity, new Intent(activity, ProPhotoEditing.class));
    }
}
