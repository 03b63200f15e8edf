package j8;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

import k8.Rotation;

/** A stage that mixes the photo with a second picture (a lookup table or a light effect). */
public class ImageFilter extends GPUImageTwoInputFilter {
    public ImageFilter(String fragmentShader) {
        super(fragmentShader);
    }

    public void setSource(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        setRotation(jp.co.cyberagent.android.gpuimage.util.Rotation.valueOf(rotation.name()), flipHorizontal, flipVertical);
    }

    @Override
    public void setFloat(int location, float value) {
        super.setFloat(location, value);
    }
}
