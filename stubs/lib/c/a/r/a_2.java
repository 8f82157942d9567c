// Stand-in for the PRDownloader library's download request.
package c.a.r;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import c.a.c_2;
import c.a.d_2;
import c.a.e_2;
import c.a.f_2;
import c.a.j;

public class a_2 {
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final List<a_2> running = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private f_2 startListener;
    private d_2 pauseListener; // held only: nothing pauses a download
    private c.a.b_2 cancelListener;
    private e_2 progressListener;
    private c_2 downloadListener;
    private volatile boolean cancelled;
    private boolean finished;
    private Future<?> future;

    a_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public a_2 a(f_2 listener) {
        startListener = listener;
        return this;
    }

    public a_2 a(d_2 listener) {
        pauseListener = listener;
        return this;
    }

    public a_2 a(c.a.b_2 listener) {
        cancelListener = listener;
        return this;
    }

    public a_2 a(e_2 listener) {
        progressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int a(c_2 listener) {
        downloadListener = listener;
        synchronized (running) {
            running.add(this);
            future = executor.submit(this::run);
        }
        // Ids here come from a counter starting at 1, unlike PRDownloader, which derives the id
        // from the URL, directory and file name, so the same download gets the same id.
        return nextId.getAndIncrement();
    }

    /** Cancels every running download (used by g_2.a()). */
    public static void cancelAll() {
        List<a_2> all;
        synchronized (running) {
            all = new ArrayList<>(running);
            running.clear();
        }
        for (a_2 request : all) {
            request.cancel();
        }
    }

    private void cancel() {
        synchronized (this) {
            if (finished || cancelled) return;
            cancelled = true;
        }
        future.cancel(true);
        if (cancelListener != null) mainHandler.post(cancelListener::a);
    }

    private void run() {
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            if (cancelled) return;
            if (startListener != null) mainHandler.post(startListener::a);
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " for " + url);
            long total = connection.getContentLengthLong();
            long done = 0;
            // The temp file is always written from its first byte; PRDownloader can resume a
            // partial temp file with a range request, which this stub never does.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (progressListener != null) {
                        j progress = new j(done, total);
                        mainHandler.post(() -> progressListener.a(progress));
                    }
                }
            }
            synchronized (this) {
                if (cancelled) {
                    temp.delete();
                    return;
                }
                if (!temp.renameTo(target)) throw new IOException("Could not rename " + temp + " to " + target);
                finished = true;
            }
            if (downloadListener != null) mainHandler.post(downloadListener::a);
        } catch (Exception e) {
            temp.delete();
            synchronized (this) {
                if (cancelled) return;
                finished = true;
            }
            c.a.a_2 error = new c.a.a_2(e.getMessage());
            if (downloadListener != null) mainHandler.post(() -> downloadListener.a(error));
        } finally {
            if (connection != null) connection.disconnect();
            synchronized (running) {
                running.remove(this);
            }
        }
    }
}
