package photo.editor.cyborgcamera;

import android.app.Activity;
import android.app.Application;

import k4.FeatureLoadCallback;

/**
 * The app. Ads are a plain stand-in: no interstitial is loaded or shown, the callback runs at once.
 */
public class MyApplication extends Application {

    public void showInterstitialAd(Activity activity, FeatureLoadCallback callback) {
        callback.onAdClosed();
    }
}
