/*
 * Routes a top-bar tap to the eraser screen or its current EraserView, using the case number fixed
 * at construction. The save case stores the cut-out in the shared AppState bitmap slot before it
 * opens the feather screen.
 */
package q7;

import android.view.View;

import l8.AppState;
import photo.editor.cyborgcamera.MagicEraser.EraserActivity;
import photo.editor.cyborgcamera.MagicEraser.FeatherActivity;

/**
 * The eraser's top bar: 0 cancel (as back), 1 undo, 2 redo, 3 save, which hands the cut-out on to
 * the feather screen.
 */
public final class OptionClickListener implements View.OnClickListener {
    private final EraserActivity activity;
    private final int variant;

    public OptionClickListener(EraserActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
        // Undo and redo need the view that the load task stores in activity.eraserView. Unknown
        // case numbers fall to default and do nothing.
        switch (variant) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                activity.eraserView.undo();
                break;
            case 2:
                activity.eraserView.redo();
                break;
            case 3:
                // The progress overlay is shown first, so the wait for getFinalBitmap and the next
                // screen is covered; nothing here hides it again.
                activity.progressLayout.setVisibility(View.VISIBLE);
                AppState.sharedBitmap = activity.eraserView.getFinalBitmap();
                activity.openActivity(FeatherActivity.class);
                break;
            default:
                break;
        }
    }
}
