package x6;

import android.content.Context;
import android.view.View;

/**
 * The canvas that app.pager.ViewListener's variant 1 serves; nothing in the app creates one.
 */
public class EditorCanvas extends View {
    public EditorCanvas(Context context) {
        super(context);
    }
}
