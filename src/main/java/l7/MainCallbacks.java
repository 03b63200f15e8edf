package l7;

/** What the home screen's loaders report back through {@code ApiLoader.callback}. */
public interface MainCallbacks {
    void openUrl(String url);

    void onLoadingChanged(boolean show);

    void onProgressChanged(boolean show);
}
