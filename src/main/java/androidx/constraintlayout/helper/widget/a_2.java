package androidx.constraintlayout.helper.widget;

import android.view.View;

import photo.editor.cyborgcamera.activities.ProPhotoEditing;

/** Work that a screen posts for later; the case number says which. */
public final class a_2 implements Runnable {
    public final Object owner;
    public final int type;

    public a_2(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 22:
                // The photo editor's opening spinner ends, and taps on filters and effects count again.
                ((ProPhotoEditing) owner).binding.progressBar.setVisibility(View.INVISIBLE);
                ((ProPhotoEditing) owner).busy = false;
                return;
            default:
        }
    }
}
