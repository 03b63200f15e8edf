/*
 * Stand-in for the PRDownloader library's cancel call, which no registry serves: cancels a
 * running download by the id that its start returned.
 */
package h6;

import w0.DownloadBuilder;

public final class DownloadCanceller {
    private DownloadCanceller() {}

    public static void cancel(int downloadId) {
        DownloadBuilder download = DownloadBuilder.running.get(downloadId);
        if (download != null) {
            download.cancel();
        }
    }
}
