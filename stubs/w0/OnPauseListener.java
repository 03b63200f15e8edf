/*
 * Stand-in for the PRDownloader library's OnPauseListener, which no registry serves;
 * it is called on the main thread.
 */
package w0;

public interface OnPauseListener {
    void onPause();
}
