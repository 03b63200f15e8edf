/*
 * Stand-in for the PRDownloader library's request builder, which no registry serves: the URL and
 * the file that it is saved as.
 */
package w0;

public final class DownloadRequest {
    public final String url;
    public final String dirPath;
    public final String fileName;

    public DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
