package j8;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;

/** Light effect blend type 3: the effect laid over the photo in soft light mode. */
public class BlendFilterFour extends ImageFilter {
    public BlendFilterFour() {
        super(GPUImageSoftLightBlendFilter.SOFT_LIGHT_BLEND_FRAGMENT_SHADER);
    }
}
