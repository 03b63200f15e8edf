package l7;

/** The home screen's view-state callbacks. */
public interface ViewCallbacks {
    void onRatingChanged(boolean show);

    void onPermissionChanged(boolean isBlocked);

    void onAdVisibilityChanged(boolean visible);
}
