package t;

import i8.MatrixHelper;

/** Work posted by the screens; the case number says which. */
public final class ViewRunnable implements Runnable {
    public final Object target;
    public final int type;

    public ViewRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 14:
                // The editor drops the photo's texture before it hands over a new photo.
                ((MatrixHelper) target).renderer.deleteImage();
                return;
            default:
                return;
        }
    }
}
