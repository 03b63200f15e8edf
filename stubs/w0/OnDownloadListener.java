/*
 * Stand-in for the PRDownloader library's OnDownloadListener, which no registry serves;
 * it is called on the main thread.
 */
package w0;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Exception error);
}
