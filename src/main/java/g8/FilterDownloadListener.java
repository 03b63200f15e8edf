/*
 * Receives the outcome of a filter or light-effect download. On success it decodes the file named
 * name in dir into the matching stage bitmap, and applyEffects redraws the chain. On error it
 * shows a toast, clears busy and hides the progress bar.
 */
package g8;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import photo.editor.cyborgcamera.activities.ProPhotoEditing;
import w0.OnDownloadListener;

/** A downloaded filter (0) or light effect (1): decoded into its stage, then the chain is redrawn. */
public final class FilterDownloadListener implements OnDownloadListener {
    public final ProPhotoEditing activity;
    public final File dir;
    public final String name;
    public final int type;

    public FilterDownloadListener(ProPhotoEditing activity, File dir, String name, int type) {
        this.activity = activity;
        this.dir = dir;
        this.name = name;
        this.type = type;
    }

    @Override
    public void onDownloadComplete() {
        Bitmap bitmap = BitmapFactory.decodeFile(new File(dir, name).getPath());
        // Only type 0 selects the filter stage; every other type goes to the effect stage.
        if (type == 0) {
            activity.filterBitmap = bitmap;
        } else {
            activity.effectBitmap = bitmap;
        }
        activity.applyEffects();
    }

    @Override
    public void onError(Exception error) {
        Toast.makeText(activity, "Download Failed!!", Toast.LENGTH_SHORT).show();
        activity.busy = false;
        activity.binding.progressBar.setVisibility(View.INVISIBLE);
    }
}
