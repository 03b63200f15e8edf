package j8;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/** A stage that mixes the photo with a second picture (a lookup table or a light effect). */
public class ImageFilter extends GPUImageTwoInputFilter {
    public ImageFilter(String fragmentShader) {
        super(fragmentShader);
    }

    public void setSource(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    @Override
    public void setFloat(int location, float value) {
        super.setFloat(location, value);
    }
}
