/*
 * Stand-in for the PRDownloader library's OnStartOrResumeListener, which no registry serves;
 * it is called on the main thread.
 */
package w0;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
