package listeners;

import android.app.Activity;
import android.view.View;

import f7.PuzzlePiece;
import f7.PuzzleView;

import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity;
import photo.editor.cyborgcamera.ScrapBookCollageMaker.ScrapbookActivity;

import uz.shift.colorpicker.OnColorChangedListener;

import w6.StickerView;

/**
 * The app's own listener, switched on the screen's case: 22, a photo of the collage was selected,
 * so its editing options open; 23, a colour was picked in the scrapbook's sticker panel, so the
 * chosen sticker is painted in it.
 */
public final class SelectionListener implements PuzzleView.OnPieceSelectedListener, OnColorChangedListener {
    public final Activity activity;
    public final int variant;

    public SelectionListener(Activity activity, int variant) {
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

    @Override
    public void onColorChanged(int color) {
        switch (variant) {
            case 23:
                View sticker = ((ScrapbookActivity) activity).currentSticker;
                if (sticker instanceof StickerView) {
                    ((StickerView) sticker).setStickerColorFiter(color);
                }
                break;
        }
    }
}
