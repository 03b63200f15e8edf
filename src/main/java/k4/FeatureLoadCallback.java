package k4;

import android.content.Intent;

import photo.editor.cyborgcamera.activities.MainActivity;

/** What runs once the interstitial ad before a feature is over: the feature's screen opens. */
public final class FeatureLoadCallback {
    public final MainActivity activity;
    public final Class<?> featureClass;

    public FeatureLoadCallback(MainActivity activity, Class<?> featureClass) {
        this.activity = activity;
        this.featureClass = featureClass;
    }

    public void onAdClosed() {
        activity.launchActivity(0, activity, new Intent(activity, featureClass));
    }
}
