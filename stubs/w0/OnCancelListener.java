/*
 * Stand-in for the PRDownloader library's OnCancelListener, which no registry serves;
 * it is called on the main thread.
 */
package w0;

public interface OnCancelListener {
    void onCancel();
}
