package c3;

import android.view.MotionEvent;
import android.view.View;

import photo.editor.cyborgcamera.activities.ProPhotoEditing;

/**
 * Touches on a screen's view; the case number says which. 2: the photo editor's compare, which
 * shows the original photo (the copy behind the filtered view) while held.
 */
public final class CancelClickListener implements View.OnTouchListener {
    public final Object owner;
    public final int type;

    public CancelClickListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (type) {
            case 2:
                View filtered = ((ProPhotoEditing) owner).binding.mainImageView;
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    filtered.setVisibility(View.INVISIBLE);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    filtered.setVisibility(View.VISIBLE);
                }
                return true;
            default:
                return false;
        }
    }
}
