/*
 * Stand-in for the PRDownloader library's download request, which no registry serves: downloads
 * a URL over HTTP on a background thread into a temporary file, renamed to the asked name only
 * once it is complete, and reports on the main thread. h6.DownloadCanceller cancels it by id.
 */
package w0;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import v0.PRDownloaderInitializer;
import v0.PRDownloaderSettings;

public final class DownloadBuilder implements Runnable {
    public static final Map<Integer, DownloadBuilder> running = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public final DownloadRequest request;
    public OnStartOrResumeListener onStartOrResumeListener;
    /**
     * No pause exists in this stub, so this listener is never called; in the library, pausing a
     * download calls it.
     */
    public OnPauseListener onPauseListener;
    public OnCancelListener onCancelListener;
    public OnProgressListener onProgressListener;
    public int id;
    public volatile boolean cancelled;
    private OnDownloadListener downloadListener;
    private Future<?> future;

    public DownloadBuilder(DownloadRequest request) {
        this.request = request;
    }

    /** Queues the download and returns the id that cancels it. */
    public int start(OnDownloadListener listener) {
        PRDownloaderInitializer.init();
        downloadListener = listener;
        // Ids here come from a counter, so each start gets a new one; the library derives the id
        // from the URL, folder and file name, so the same request gets the same id.
        id = nextId.getAndIncrement();
        running.put(id, this);
        if (onStartOrResumeListener != null) {
            onStartOrResumeListener.onStartOrResume();
        }
        future = PRDownloaderInitializer.executor.submit(this);
        return id;
    }

    /** Stops the download, drops what was written and tells the cancel listener. */
    public void cancel() {
        cancelled = true;
        running.remove(id);
        if (future != null) {
            future.cancel(true);
        }
        post(() -> {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        });
    }

    @Override
    public void run() {
        File target = new File(request.dirPath, request.fileName);
        File temp = new File(request.dirPath, request.fileName + ".temp");
        try {
            target.getParentFile().mkdirs();
            PRDownloaderSettings settings = PRDownloaderSettings.instance;
            HttpURLConnection connection = settings.downloadConfig.connect(request.url, settings);
            long total = connection.getContentLengthLong();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    long current = done;
                    post(() -> {
                        if (onProgressListener != null && !cancelled) {
                            onProgressListener.onProgress(current, total);
                        }
                    });
                }
            } finally {
                connection.disconnect();
            }
            if (cancelled || !temp.renameTo(target)) {
                throw new IOException("not saved: " + target);
            }
            post(() -> {
                running.remove(id);
                downloadListener.onDownloadComplete();
            });
        } catch (IOException | RuntimeException e) {
            temp.delete();
            if (!cancelled) {
                post(() -> {
                    running.remove(id);
                    downloadListener.onError(e);
                });
            }
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
