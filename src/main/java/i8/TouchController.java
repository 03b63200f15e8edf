package i8;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/** The editor's hold on its GPUImage: its renderer's helper, and a redraw. */
public class TouchController {
    public final GPUImage gpuImage;
    public final MatrixHelper matrixHelper;
    public Bitmap pendingBitmap;

    public TouchController(GPUImage gpuImage, MatrixHelper matrixHelper) {
        this.gpuImage = gpuImage;
        this.matrixHelper = matrixHelper;
    }

    public void reset() {
        gpuImage.requestRender();
    }
}
