package j8;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;

/** Light effect blend type 0: the effect laid over the photo in Screen mode. */
public class BlendFilterOne extends ImageFilter {
    public BlendFilterOne() {
        super(GPUImageScreenBlendFilter.SCREEN_BLEND_FRAGMENT_SHADER);
    }
}
