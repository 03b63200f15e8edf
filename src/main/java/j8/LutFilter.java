package j8;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/** A colour grade from a 512 x 512 lookup image, mixed with the photo by intensity (1 = full). */
public class LutFilter extends ImageFilter {
    public float intensity = 1.0f;
    public int intensityLocation;

    public LutFilter() {
        super(GPUImageLookupFilter.LOOKUP_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(intensityLocation, intensity);
    }
}
