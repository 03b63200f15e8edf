package j8;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;

/** Light effect blend type 1: the effect laid over the photo in Lighten mode. */
public class BlendFilterTwo extends ImageFilter {
    public BlendFilterTwo() {
        super(GPUImageLightenBlendFilter.LIGHTEN_BLEND_FRAGMENT_SHADER);
    }
}
