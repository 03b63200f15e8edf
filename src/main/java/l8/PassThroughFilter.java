package l8;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The editor's base filter on GPUImage: draws the picture unchanged, and lets the editor set a
 * uniform itself.
 */
public class PassThroughFilter extends GPUImageFilter {
    public PassThroughFilter() {
        super();
    }

    public PassThroughFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void setFloat(int location, float value) {
        super.setFloat(location, value);
    }
}
