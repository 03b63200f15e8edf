package x7;

/**
 * A catalogue's version as the server gives it; a change starts a new download.
 */
public class VersionInfo {
    public String version;

    public VersionInfo(String version) {
        this.version = version;
    }
}
