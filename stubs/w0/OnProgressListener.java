/*
 * Stand-in for the PRDownloader library's OnProgressListener, which no registry serves;
 * it is called on the main thread.
 */
package w0;

public interface OnProgressListener {
    void onProgress(long currentBytes, long totalBytes);
}
