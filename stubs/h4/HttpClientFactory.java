/*
 * Stand-in for the PRDownloader library's download database choice, which no registry serves:
 * 22 keeps no records, so a download always starts from the first byte.
 */
package h4;

public final class HttpClientFactory {
    public final int kind;

    public HttpClientFactory(int kind) {
        this.kind = kind;
    }
}
