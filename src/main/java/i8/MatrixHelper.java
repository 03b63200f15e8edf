package i8;

import android.opengl.GLSurfaceView;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

/** The editor's GPUImage renderer, and a way to run work on its GL thread. */
public class MatrixHelper {
    public final GPUImageRenderer renderer;
    public final GLSurfaceView surfaceView;

    public MatrixHelper(GPUImageRenderer renderer, GLSurfaceView surfaceView) {
        this.renderer = renderer;
        this.surfaceView = surfaceView;
    }

    public void post(Runnable runnable) {
        surfaceView.queueEvent(runnable);
    }
}
