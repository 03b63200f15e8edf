/*
 * Stand-in for the HTTP client of the PRDownloader library (its DefaultHttpClient), which no
 * registry serves: opens a GET connection with the settings' timeouts and user agent.
 */
package u0;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import v0.PRDownloaderSettings;

public class DownloadConfig {
    public HttpURLConnection connect(String url, PRDownloaderSettings settings) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(settings.connectTimeout);
        connection.setReadTimeout(settings.readTimeout);
        connection.setRequestProperty("User-Agent", settings.userAgent);
        connection.setInstanceFollowRedirects(true);
        if (connection.getResponseCode() >= 400) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection;
    }
}
