package androidx.constraintlayout.core.state;

import android.app.Activity;

import f7.PuzzlePiece;
import f7.PuzzleView;
import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity;

/**
 * The app's own listener, switched on the screen's case: 22, a photo of the collage was selected,
 * so its editing options open.
 */
public final class a_2 implements PuzzleView.OnPieceSelectedListener {
    public final Activity activity;
    public final int variant;

    public a_2(Activity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onPieceSelected(PuzzlePiece piece, int position) {
        switch (variant) {
            case 22:
                CollageMakerActivity collage = (CollageMakerActivity) activity;
                collage.setSelectedIndex(position);
                collage.showOptionPanel(null);
                break;
        }
    }
}
