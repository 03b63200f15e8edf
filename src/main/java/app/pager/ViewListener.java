/*
 * Serves two roles chosen by constructor: sticker touch callbacks for an editing activity, and
 * window-insets dispatch for a pager. Each constructor pairs an owner with a helper object in
 * extra: the activity with a sticker view, an editor canvas with a RectF, and a pager with a
 * reusable Rect. The sticker callbacks branch on variant and cast owner to the scrapbook or photo
 * editor screen, while onApplyWindowInsets treats owner as a PagerView and extra as a Rect. Touch
 * down selects and outlines a sticker, move hides the option panel, and touch up shows it again.
 */
package app.pager;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import photo.editor.cyborgcamera.ScrapBookCollageMaker.ScrapbookActivity;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;

import s7.BaseActivity;

import w6.StickerView;
import w6.StickerViewListener;
import x6.BorderableView;
import x6.EditorCanvas;

public final class ViewListener implements OnApplyWindowInsetsListener, StickerViewListener {
    // Selects the owner this listener serves: 2 is the scrapbook screen, the other activity variants go to the photo editor.
    public final int variant;
    /**
     * Holds the per-variant helper: either the sticker view whose border is shown on touch down,
     * or the Rect reused by each insets pass.
     */
    public final Object extra;
    public final KeyEvent.Callback owner;

    /**
     * Keeps the given sticker view in extra so that touch down can outline it.
     */
    public ViewListener(BaseActivity activity, StickerView stickerView, int variant) {
        this.variant = variant;
        this.owner = activity;
        this.extra = stickerView;
    }

    public ViewListener(EditorCanvas editorCanvas) {
        this.variant = 1;
        this.owner = editorCanvas;
        this.extra = new RectF();
    }

    public ViewListener(PagerView pagerView) {
        this.variant = 0;
        this.owner = pagerView;
        this.extra = new Rect();
    }

    /**
     * Restores the option panel after a gesture ends; onMove only makes the panel INVISIBLE, so
     * the not-VISIBLE checks here catch that state and bring it back.
     */
    @Override
    public final void onTouchUp() {
        switch (this.variant) {
            case 2:
                ScrapbookActivity scrapbookActivityAct = (ScrapbookActivity) this.owner;
                if (scrapbookActivityAct.optionLayout.getVisibility() != View.VISIBLE) {
                    scrapbookActivityAct.showOptionPanel(scrapbookActivityAct.borderColorLayout);
                }
                return;

            default:
                ProPhotoEditing editingAct = (ProPhotoEditing) this.owner;
                if (editingAct.binding.editStickersLayout.getVisibility() != View.VISIBLE) {
                    editingAct.binding.editStickersLayout.setVisibility(View.VISIBLE);
                }
                return;
        }
    }

    /**
     * Selection state is rebuilt only when the touched view differs from the recorded one, so
     * repeated taps on the same sticker keep the current sliders.
     */
    @Override
    public final void onTouchDown(View selectedView) {
        switch (this.variant) {
            case 2:
                ScrapbookActivity scrapbookActivityAct = (ScrapbookActivity) this.owner;
                // On a new selection the previous border is cleared before the new view is
                // recorded, and the seek bars read from the view only if it is a StickerView.
                if (selectedView != scrapbookActivityAct.currentSticker) {
                    scrapbookActivityAct.clearStickerBorder();
                    scrapbookActivityAct.currentSticker = selectedView;
                    if (selectedView instanceof StickerView) {
                        scrapbookActivityAct.opacitySeekBar.setProgress(((StickerView) selectedView).getAlphaProg());
                        scrapbookActivityAct.hueSeekBar.setProgress(((StickerView) scrapbookActivityAct.currentSticker).getHueProg());
                    }
                }
                ((StickerView) this.extra).setBorderVisibility(true);
                return;

            default:
                ProPhotoEditing editingAct = (ProPhotoEditing) this.owner;
                if (editingAct.stickerView != selectedView) {
                    editingAct.clearStickerSelection();
                    editingAct.stickerView = selectedView;
                    ((StickerView) this.extra).setBorderVisibility(true);
                    // Sliders are synced after the new view is recorded, so they read that view's
                    // values.
                    editingAct.syncStickerSliders();
                    // Plain stickers hide the colour row and main color picker and use the
                    // secondary picker. Other component types get the opposite.
                    if (((StickerView) editingAct.stickerView).getComponentInfo().type.equals("STICKER")) {
                        editingAct.binding.stickerScrollerHide.setVisibility(View.GONE);
                        editingAct.colorPicker.setVisibility(View.GONE);
                        editingAct.colorPickerSecondary.setVisibility(View.VISIBLE);
                    } else {
                        editingAct.binding.stickerScrollerHide.setVisibility(View.VISIBLE);
                        editingAct.colorPicker.setVisibility(View.VISIBLE);
                        editingAct.colorPickerSecondary.setVisibility(View.GONE);
                    }
                }
                // GONE and INVISIBLE differ here: after onMove leaves the panel INVISIBLE this
                // block is skipped, and only a fully hidden panel reopens on tab 0 and drops the
                // text view's border.
                if (editingAct.binding.editStickersLayout.getVisibility() == View.GONE) {
                    editingAct.showPanelForTab(0);
                    View view = editingAct.textView;
                    if (view != null && (view instanceof BorderableView)) {
                        ((BorderableView) view).setBorderVisibility(false);
                    }
                }
                return;
        }
    }

    @Override
    public final void onEdit() {}

    /**
     * Hides the panel while a sticker is dragged, using INVISIBLE so the panel keeps its layout
     * space.
     */
    @Override
    public final void onMove() {
        switch (this.variant) {
            case 2:
                ScrapbookActivity scrapbookActivityAct = (ScrapbookActivity) this.owner;
                if (scrapbookActivityAct.optionLayout.getVisibility() == View.VISIBLE) {
                    scrapbookActivityAct.optionLayout.setVisibility(View.INVISIBLE);
                }
                return;

            default:
                ProPhotoEditing editingAct = (ProPhotoEditing) this.owner;
                if (editingAct.binding.editStickersLayout.getVisibility() == View.VISIBLE) {
                    editingAct.binding.editStickersLayout.setVisibility(View.INVISIBLE);
                }
                return;
        }
    }

    /**
     * The scrapbook branch does nothing on delete; any other variant calls showPanel(null) on the
     * photo editor.
     */
    @Override
    public final void onDelete() {
        switch (this.variant) {
            case 2:
                return;
        }
        ((ProPhotoEditing) this.owner).showPanel(null);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The pager applies the insets to itself first; if that consumes them, nothing is passed
        // on to the children.
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, insets);
        if (applied.isConsumed()) {
            return applied;
        }
        // Starts the Rect at the pager's own system window insets, reusing the same object on each
        // pass instead of allocating a new one.
        Rect rect = (Rect) this.extra;
        rect.left = applied.getSystemWindowInsetLeft();
        rect.top = applied.getSystemWindowInsetTop();
        rect.right = applied.getSystemWindowInsetRight();
        rect.bottom = applied.getSystemWindowInsetBottom();
        PagerView pagerView = (PagerView) this.owner;
        int childCount = pagerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child receives the insets the pager received, not what earlier children left,
            // so siblings do not affect each other.
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(pagerView.getChildAt(i), applied);
            // Keeps the smallest value per side across children. Example: with a top inset of 48,
            // if one child leaves 0 and another leaves 48, rect.top ends at 0.
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }
        // The returned insets report, for each side, the least amount any child left unconsumed.
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }
}
