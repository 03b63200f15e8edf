package androidx.constraintlayout.core.state;

import w0.OnCancelListener;
import w0.OnPauseListener;
import w0.OnProgressListener;
import w0.OnStartOrResumeListener;

/**
 * Download events that a screen has nothing to show for. The photo editor's: start 12, 14, 17,
 * pause 2, 3, 4, cancel 13, 15, 18 and progress 16, 19 (sticker pack, light effect, filter).
 */
public final class b implements OnStartOrResumeListener, OnPauseListener, OnCancelListener, OnProgressListener {
    public final int type;

    public b(int type) {
        this.type = type;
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
