/*
 * Stand-in for the PRDownloader library's global settings (its ComponentHolder), which no
 * registry serves.
 */
package v0;

import h4.HttpClientFactory;
import u0.DownloadConfig;

public final class PRDownloaderSettings {
    public static final PRDownloaderSettings instance = new PRDownloaderSettings();

    public int readTimeout = 30000;
    public int connectTimeout = 30000;
    public String userAgent = "PRDownloader";
    public DownloadConfig downloadConfig = new DownloadConfig();
    public HttpClientFactory clientFactory = new HttpClientFactory(22);
}
