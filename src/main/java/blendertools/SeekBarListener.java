/*
 * Applies the blender's two bars to the selected layer, whose view is found in stickerLayout by
 * the id stored in the layer. Opacity goes straight to the view's image alpha. Edge softness
 * rebuilds the shown bitmap from the unchanged original through feather, so repeated changes never
 * stack. That rebuild is skipped when the value has not changed, since it walks every pixel.
 */
package blendertools;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.SeekBar;

import photo.editor.cyborgcamera.Blender.BlenderActivity;

/**
 * The blender's bars for the selected layer: 0 its opacity (0-255), 1 its edge softness.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BlenderActivity activity;
    public final int variant;

    public SeekBarListener(BlenderActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ImageLayer layer = activity.selectedItem;
        if (layer == null) {
            // With no layer selected, the bar moves but nothing changes.
            return;
        }
        ImageView view = activity.stickerLayout.findViewById(layer.id);
        switch (variant) {
            case 0:
                layer.alpha = progress;
                view.setImageAlpha(progress);
                break;
            case 1:
                if (layer.blur != progress) {
                    layer.blur = progress;
                    layer.current = feather(layer.original, progress);
                    view.setImageBitmap(layer.current);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A copy of {@code source} whose edges fade out over a band of {@code strength} / 200 of its
     * shorter side: transparent at the border, as opaque as the source at the band's inner edge.
     */
    public static Bitmap feather(Bitmap source, int strength) {
        int w = source.getWidth(), h = source.getHeight();
        // Band width in pixels: strength 20 on a 400x300 photo gives 20*300/200 = 30 px.
        float band = strength * Math.min(w, h) / 200f;
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Distance to the nearest border, 0 on the outermost pixels.
                int edge = Math.min(Math.min(x, w - 1 - x), Math.min(y, h - 1 - y));
                if (edge < band) {
                    int i = y * w + x;
                    // Scales the pixel's own alpha by its place in the band: at edge 0 with a 30
                    // px band that is 0.5/30, about 2% of the original. Strength 0 gives a band of
                    // 0, so no pixel enters this branch.
                    int alpha = Math.round((pixels[i] >>> 24) * (edge + 0.5f) / band);
                    // The cap matters when the band width has a fraction, for example edge 30 in a
                    // band of 30.2, where (edge + 0.5)/band passes 1. The colour bits are kept as
                    // they are.
                    pixels[i] = (Math.min(alpha, 255) << 24) | (pixels[i] & 0xFFFFFF);
                }
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
