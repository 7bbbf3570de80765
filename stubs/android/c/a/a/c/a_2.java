// Replacement for the app's HTTP request library, which is not served: real form POSTs through OkHttp.
package c.a.a.c;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built form POST. a(listener) sends it on a worker thread and answers on the main thread.
 */
public class a_2 implements Runnable, Comparable<a_2> {
    private static final OkHttpClient client = new OkHttpClient();
    private static final AtomicLong sequence = new AtomicLong();
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>(), r -> {
                Thread t = new Thread(r, "http-request");
                t.setDaemon(true);
                return t;
            });
    private static final Set<a_2> inFlight = new HashSet<>();

    private final Request request;
    private final Object tag;
    private final e_2 priority;
    private final long order = sequence.getAndIncrement();
    private c.a.a.h.p listener;
    private volatile Call call;
    private volatile boolean cancelled;

    private a_2(j builder) {
        request = new Request.Builder().url(builder.url).headers(builder.headers.build())
                .post(builder.form.build()).build();
        tag = builder.tag;
        priority = builder.priority;
    }

    /**
     * Sends the request; listener hears a(body) for a 2xx answer, else a(error).
     */
    public void a(c.a.a.h.p listener) {
        this.listener = listener;
        synchronized (inFlight) {
            inFlight.add(this);
        }
        executor.execute(this);
    }

    /**
     * Cancels the requests in flight whose tag matches; each answers "requestCancelledError".
     */
    public static void cancel(Predicate<Object> tagMatches) {
        synchronized (inFlight) {
            for (a_2 r : inFlight) {
                if (tagMatches.test(r.tag)) {
                    r.cancelled = true;
                    Call running = r.call;
                    if (running != null) {
                        running.cancel();
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        String body = null;
        String error = "connectionError";
        if (!cancelled) {
            call = client.newCall(request);
            if (cancelled) {
                call.cancel();
            }
            try (Response response = call.execute()) {
                if (response.isSuccessful()) {
                    body = response.body() == null ? "" : response.body().string();
                } else {
                    error = "responseFromServerError";
                }
            } catch (IOException e) {
                error = "connectionError";
            }
        }
        String answer = body;
        String failure = error;
        new Handler(Looper.getMainLooper()).post(() -> deliver(answer, failure));
    }

    private void deliver(String body, String error) {
        synchronized (inFlight) {
            inFlight.remove(this);
        }
        if (cancelled) {
            listener.a(new c.a.a.e.a_2("requestCancelledError"));
        } else if (body != null) {
            listener.a(body);
        } else {
            listener.a(new c.a.a.e.a_2(error));
        }
    }

    @Override
    public int compareTo(a_2 other) {
        int byPriority = other.priority.compareTo(priority);
        return byPriority != 0 ? byPriority : Long.compare(order, other.order);
    }

    /**
     * Builder of a form POST: a(name, value) header, b(name, value) form field, a(tag), a(priority).
     */
    public static class j {
        private final String url;
        private final okhttp3.Headers.Builder headers = new okhttp3.Headers.Builder();
        private final FormBody.Builder form = new FormBody.Builder();
        private Object tag;
        private e_2 priority = e_2.MEDIUM;

        public j(String url) {
            this.url = url;
        }

        public j a(String name, String value) {
            headers.add(name, value == null ? "" : value);
            return this;
        }

        public j b(String name, String value) {
            form.add(name, value == null ? "" : value);
            return this;
        }

        public j a(Object tag) {
            this.tag = tag;
            return this;
        }

        public j a(e_2 priority) {
            this.priority = priority;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
