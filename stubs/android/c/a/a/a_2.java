// Replacement for the app's HTTP request library, which is not served: real form POSTs through OkHttp.
package c.a.a;

/**
 * Entry point: starts request builders and cancels requests.
 */
public class a_2 {
    /**
     * A builder of a form POST to url.
     */
    public static c.a.a.c.a_2.j a(String url) {
        return new c.a.a.c.a_2.j(url);
    }

    /**
     * Cancels every request in flight.
     */
    public static void a() {
        c.a.a.c.a_2.cancel(tag -> true);
    }

    /**
     * Cancels the requests in flight that carry this tag.
     */
    public static void a(Object tag) {
        c.a.a.c.a_2.cancel(t -> java.util.Objects.equals(t, tag));
    }
}
