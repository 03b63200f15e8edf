package photo.editor.cyborgcamera.MagicEraser;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import l8.AppState;
import photo.editor.cyborg.camera.R;
import s7.BaseActivity;
import tasks.SaveTask;

/**
 * The eraser's last step: the cut-out handed over in {@link AppState#sharedBitmap} over a checkered
 * preview. The bar softens its edge by that many pixels; save writes it as a PNG into the app's
 * folder, named after the photo that the intent's data points at.
 */
public class FeatherActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public Bitmap cutout;
    public Bitmap feathered;
    public ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feather);
        cutout = AppState.sharedBitmap;
        feathered = cutout;
        preview = (ImageView) findViewById(R.id.feather_preview);
        preview.setImageBitmap(feathered);
        ((SeekBar) findViewById(R.id.feather_seekbar)).setOnSeekBarChangeListener(this);
        findViewById(R.id.feather_save).setOnClickListener(this);
        findViewById(R.id.feather_back).setOnClickListener(this);
    }

    /**
     * The cut-out with its alpha multiplied by its own alpha box-blurred by {@code radius}: the edge
     * fades inwards, and the photo's own border, taken as continuing outwards, does not.
     */
    public static Bitmap feather(Bitmap source, int radius) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] alpha = new int[w * h];
        for (int i = 0; i < alpha.length; i++) alpha[i] = pixels[i] >>> 24;
        int[] blurred = boxBlur(boxBlur(alpha, h, w, w, 1, radius), w, h, 1, w, radius);
        for (int i = 0; i < pixels.length; i++) pixels[i] = (pixels[i] & 0xFFFFFF) | (alpha[i] * blurred[i] / 255) << 24;
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** The mean over 2 * radius + 1 values along each of {@code lines} lines of {@code length} values. */
    private static int[] boxBlur(int[] in, int lines, int length, int lineStride, int step, int radius) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStride, sum = 0;
            for (int k = -radius; k <= radius; k++) sum += in[base + clamp(k, length) * step];
            for (int k = 0; k < length; k++) {
                out[base + k * step] = sum / (2 * radius + 1);
                sum += in[base + clamp(k + radius + 1, length) * step] - in[base + clamp(k - radius, length) * step];
            }
        }
        return out;
    }

    private static int clamp(int k, int length) {
        return Math.max(0, Math.min(length - 1, k));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        feathered = feather(cutout, progress);
        preview.setImageBitmap(feathered);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.feather_back) {
            finish();
            return;
        }
        String name = getIntent().getData() != null ? getIntent().getData().getLastPathSegment() : "photo";
        try {
            File file = SaveTask.save(this, feathered, "Erased_" + name.replaceAll("\\.[^.]*$", "").replaceAll("\\W", "_") + "_");
            Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "The picture could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
    }
}
