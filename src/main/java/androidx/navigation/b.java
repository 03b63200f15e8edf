package androidx.navigation;

import android.content.Intent;
import android.view.View;

import photo.editor.cyborgcamera.activities.BuyActivity;
import photo.editor.cyborgcamera.activities.FaceActivity;

/** A screen's click; the case number says which. 7: the face screen's sticker count opens the purchase screen. */
public final class b implements View.OnClickListener {
    public final Object owner;
    public final int type;

    public b(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 7:
                FaceActivity face = (FaceActivity) owner;
                face.activityResultLauncher.launch(new Intent(face, BuyActivity.class));
                return;
            default:
        }
    }
}
