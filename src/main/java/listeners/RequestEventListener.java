package listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import w0.OnCancelListener;
import w0.OnPauseListener;
import w0.OnProgressListener;
import w0.OnStartOrResumeListener;

/**
 * The app's own int-switch listener. Case 6: the home screen's settings file (MainApi.json) could
 * not be fetched; the defaults in AppConfig stay. The other cases are download events that a
 * screen has nothing to show for. The photo editor's: start 12, 14, 17,
 * pause 2, 3, 4, cancel 13, 15, 18 and progress 16, 19 (sticker pack, light effect, filter). The
 * face screen's sticker pack: start 10, pause 1, cancel 11.
 */
public final class RequestEventListener implements Response.ErrorListener, OnStartOrResumeListener, OnPauseListener,
        OnCancelListener, OnProgressListener {
    public final int variant;

    public RequestEventListener(int variant) {
        this.variant = variant;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (variant) {
            case 6:
                Log.w("MainApi", "settings not fetched", error);
                break;
        }
    }

    @Override
    public void onStartOrResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onCancel() {}

    @Override
    public void onProgress(long currentBytes, long totalBytes) {}
}
