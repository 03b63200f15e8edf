/*
 * Wraps GPUImage's sharpen stage so that a sharpness set before initialization is applied once the
 * program exists.
 */
package j8;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/** Sharpens by sharpness (0 = unchanged). */
public class SharpnessFilter extends GPUImageSharpenFilter {
    public float sharpness;
    public int sharpnessLocation;

    @Override
    public void onInit() {
        super.onInit();
        sharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends the stored value; at its default of 0 the picture is unchanged.
        setSharpness(sharpness);
    }

    @Override
    public void setFloat(int location, float value) {
        super.setFloat(location, value);
    }
}
