/*
 * Builds one GPUImage stage from the contrast or the gamma shader, chosen by type, and pushes
 * value into that shader's uniform once its program is ready.
 */
package j8;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

import l8.PassThroughFilter;

/** Type 0 is contrast (1 = unchanged), type 1 is exposure as a gamma curve (1 = unchanged). */
public class ExposureContrastFilter extends PassThroughFilter {
    public final int type;
    public float value = 1.0f;
    public int valueLocation;

    public ExposureContrastFilter(int type) {
        super(NO_FILTER_VERTEX_SHADER, type == 0 ? GPUImageContrastFilter.CONTRAST_FRAGMENT_SHADER
                : GPUImageGammaFilter.GAMMA_FRAGMENT_SHADER);
        this.type = type;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The uniform's name follows the shader: "contrast" for type 0, "gamma" otherwise.
        valueLocation = GLES20.glGetUniformLocation(getProgram(), type == 0 ? "contrast" : "gamma");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sending value here lets a value assigned before the GL program existed still reach the
        // shader.
        setFloat(valueLocation, value);
    }
}
