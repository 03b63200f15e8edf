package s7;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screens' base. Ads are a plain stand-in: no ad is loaded or shown, its slots stay hidden.
 */
public class BaseActivity extends AppCompatActivity {

    /** Starts a screen from {@code from}; the request code is kept for the callers that pass one. */
    public void launchActivity(int requestCode, Activity from, Intent intent) {
        from.startActivity(intent);
    }

    /** Ad stand-in: the banner's place stays hidden. */
    public void showBannerAd(FrameLayout placeholder, RelativeLayout parent) {
        parent.setVisibility(View.GONE);
    }

    /** Ad stand-in: the native ad's place stays hidden. */
    public void showNativeAd(FrameLayout placeholder, RelativeLayout parent) {
        parent.setVisibility(View.GONE);
    }
}
