package j8;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;

/** Light effect blend type 2: the effect laid over the photo in Overlay mode. */
public class BlendFilterThree extends ImageFilter {
    public BlendFilterThree() {
        super(GPUImageOverlayBlendFilter.OVERLAY_BLEND_FRAGMENT_SHADER);
    }
}
