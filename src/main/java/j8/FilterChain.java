package j8;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/** The editor's stages, drawn one after the other. */
public class FilterChain extends GPUImageFilterGroup {
    public void add(GPUImageFilter filter) {
        if (filter != null) {
            addFilter(filter);
        }
    }
}
