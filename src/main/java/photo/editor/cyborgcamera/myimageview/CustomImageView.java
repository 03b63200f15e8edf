package photo.editor.cyborgcamera.myimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import i8.MatrixHelper;
import i8.TouchController;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The editor's photo view: GPUImage's view, which draws the photo through the filter chain with
 * OpenGL ES 2.0. aspectRatio (width / height) sizes it to the photo.
 */
public class CustomImageView extends GPUImageView {
    public float aspectRatio;
    public View contentView;
    public TouchController controller;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = getChildAt(0);
        controller = new TouchController(getGPUImage(), new MatrixHelper(getGPUImage().getRenderer(), (GLSurfaceView) contentView));
    }

    public void setImageBitmap(Bitmap bitmap) {
        setRatio(aspectRatio);
        setImage(bitmap);
    }
}
