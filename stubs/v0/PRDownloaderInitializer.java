/*
 * Stand-in for the PRDownloader library's start-up (its download queue), which no registry
 * serves: the background threads that downloads run on.
 */
package v0;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PRDownloaderInitializer {
    public static ExecutorService executor;

    private PRDownloaderInitializer() {}

    public static synchronized void init() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
    }
}
