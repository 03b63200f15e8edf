package w6;

import android.view.View;

/**
 * What a sticker tells its screen: a touch selects it, a drag moves it, lifting the finger ends
 * the gesture, and the delete handle removes it.
 */
public interface StickerViewListener {
    void onTouchDown(View view);

    void onTouchUp();

    void onMove();

    void onEdit();

    void onDelete();
}
