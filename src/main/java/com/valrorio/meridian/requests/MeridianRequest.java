package com.valrorio.meridian.requests;

import android.os.Handler;
import android.os.Looper;

import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.internal.util.Strings;
import com.valrorio.meridian.log.MeridianLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Base of the requests to the map server (the address set in {@link Meridian}). The HTTP call
 * runs on a background thread; the listener and error listener are called on the main thread,
 * and not at all once the request is canceled. A response may come in pages: each page is
 * delivered, then the next one is fetched, and a {@link PageListener} hears
 * {@link PageListener#onComplete()} after the last one.
 */
public abstract class MeridianRequest<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onError(Throwable error);
    }

    public interface PageListener<T> extends Listener<T> {
        void onComplete();
    }

    private static final MeridianLogger logger = MeridianLogger.forTag("MeridianRequest");
    /**
     * The timeout applies separately to connecting and to each read, so one page can take longer
     * than 15 s in total.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * The pool creates threads as needed and reuses idle ones. They are daemon threads, so they do
     * not keep the process alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "meridian-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Listener<T> listener;
    private final ErrorListener errorListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * This flag is written by cancel() and sendRequest() and read on both the worker and the main
     * thread, hence volatile.
     */
    private volatile boolean canceled;
    /**
     * Set in deliverPage on the main thread before the listener runs.
     */
    private boolean lastPage = true;
    /**
     * Written by parseResponse on a worker thread. fetch reads it under the request's lock.
     */
    private String nextPageUrl;

    protected MeridianRequest(Listener<T> listener, ErrorListener errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * @return the path below the server address, with any query, e.g. "apps/1/maps".
     */
    protected abstract String getPath();

    /**
     * Turns the body of one page of the response into the listener's result.
     */
    protected abstract T parseResponse(String body) throws Exception;

    protected String getMethod() {
        return "GET";
    }

    /**
     * @return the JSON body to send, or null for none.
     */
    protected String getBody() throws Exception {
        return null;
    }

    protected Map<String, String> getHeaders() {
        return new HashMap<String, String>();
    }

    /**
     * @return the server address; by default the one in {@link Meridian}'s configuration.
     */
    protected String getServerUri() {
        return Meridian.getShared().getServerUri();
    }

    /**
     * Called from {@link #parseResponse(String)} with the address of the next page, or null when
     * this page is the last.
     */
    protected void setNextPageUrl(String url) {
        this.nextPageUrl = url;
    }

    /**
     * @return true while no further page follows the page last delivered.
     */
    public boolean isLastPage() {
        return lastPage;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void sendRequest() {
        // Clearing the flag lets a canceled request be sent again.
        canceled = false;
        lastPage = true;

        String server = getServerUri();
        if (Strings.isNullOrEmpty(server)) {
            // The error is posted to the main thread, so onError never runs inside this call, even
            // when sendRequest is called on the main thread.
            deliverError(new IllegalStateException("No Meridian server address; call Meridian.configure(Context) first."));
            return;
        }
        // Only one trailing "/" is removed. Server "x/" with path "apps/1/maps" gives
        // "x/apps/1/maps".
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        fetch(base + "/" + getPath());
    }

    /**
     * Drops the request: no listener is called after this.
     */
    public void cancel() {
        canceled = true;
    }

    private void fetch(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A cancel that arrives after this check does not stop the network call, but
                // deliverPage and deliverError check the flag again.
                if (canceled) {
                    return;
                }
                try {
                    String body = load(url);
                    final T result;
                    final String next;
                    // nextPageUrl is reset, filled by parseResponse and read as one step under the
                    // lock, so a page parsed on another thread cannot swap in its own link.
                    synchronized (MeridianRequest.this) {
                        // This reset leaves the page marked as last when parseResponse never calls
                        // setNextPageUrl.
                        nextPageUrl = null;
                        result = parseResponse(body);
                        next = nextPageUrl;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliverPage(result, next);
                        }
                    });
                } catch (Exception e) {
                    logger.e("Request to %s failed", url, e);
                    // This covers network, HTTP-status and parse failures. No further page is
                    // fetched after a failure.
                    deliverError(e);
                }
            }
        });
    }

    private void deliverPage(T result, String next) {
        if (canceled) {
            return;
        }
        // lastPage is updated before onResponse, so the listener can call isLastPage() from inside
        // it.
        lastPage = next == null;
        if (listener != null) {
            listener.onResponse(result);
        }
        // The listener may have called cancel(). In that case no next page is fetched and
        // onComplete is not called.
        if (canceled) {
            return;
        }
        // The next page's address is used as the server gives it and is not joined to the server
        // address.
        if (next != null) {
            fetch(next);
        } else if (listener instanceof PageListener) {
            ((PageListener<T>) listener).onComplete();
        }
    }

    private void deliverError(final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, so a cancel made after the error was posted still
                // suppresses it.
                if (!canceled && errorListener != null) {
                    errorListener.onError(error);
                }
            }
        });
    }

    private String load(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(getMethod());
            connection.setRequestProperty("Accept", "application/json");
            for (Map.Entry<String, String> header : getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }

            // A null body sends nothing and sets no Content-Type.
            String body = getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }

            int code = connection.getResponseCode();
            // Any status of 400 or above becomes an IOException such as "HTTP 404 from <url>:
            // <error body>". The error body part is left out when there is none.
            if (code >= 400) {
                // getErrorStream can return null when the server sent no body.
                InputStream error = connection.getErrorStream();
                String message = error != null ? readAll(error) : "";
                throw new IOException("HTTP " + code + " from " + url + (message.length() > 0 ? ": " + message : ""));
            }
            return readAll(connection.getInputStream());
        } finally {
            // Runs on every path, including the thrown HTTP error.
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at the end of the stream.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
