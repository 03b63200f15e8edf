package p3;

import android.app.Activity;
import android.graphics.Color;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import b8.ColorAdapter;
import b8.PatternAdapter;
import l8.AppState;
import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity;
import photo.editor.cyborgcamera.SquareShapeImageEditing.SqurepicActivity;

/**
 * A screen's answer to a finished crop or pick; each screen passes its own case number.
 * 6: the square fit's own background came back from the crop screen and becomes the background.
 * 27: the system picker's photo for the collage, handled as the collage's request 2222.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final Activity activity;
    public final int variant;

    public ActivityResultHandler(Activity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (variant) {
            case 6:
                SqurepicActivity a = (SqurepicActivity) activity;
                if (result.getResultCode() == Activity.RESULT_OK && AppState.sharedBitmap != null) {
                    a.bgImageView.setColorFilter(Color.TRANSPARENT);
                    Glide.with(a).load(AppState.sharedBitmap).transition(DrawableTransitionOptions.withCrossFade()).into(a.bgImageView);
                    ColorAdapter.selectedPosition = -1;
                    PatternAdapter.selectedPosition = -1;
                    a.colorAdapter.notifyDataSetChanged();
                    a.patternAdapter.notifyDataSetChanged();
                }
                AppState.sharedBitmap = null;
                break;
            case 27:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    ((CollageMakerActivity) activity).onActivityResult(2222, result.getResultCode(), result.getData());
                }
                break;
            default:
                break;
        }
    }
}
