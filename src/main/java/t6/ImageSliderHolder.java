/*
 * Finds a slider page's picture and title views once, when the holder is built, so binding a page
 * needs no further lookups; container is the page's root view.
 */
package t6;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.pager.PageHolder;
import photo.editor.cyborg.camera.R;

/**
 * The views of one slider page.
 */
public final class ImageSliderHolder extends PageHolder {
    public final View container;
    public final ImageView imageView;
    public final TextView titleView;

    public ImageSliderHolder(View itemView) {
        super(itemView);
        container = itemView;
        imageView = itemView.findViewById(R.id.iv_auto_image_slider);
        titleView = itemView.findViewById(R.id.tv_auto_image_slider);
    }
}
