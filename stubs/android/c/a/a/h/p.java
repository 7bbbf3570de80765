// Replacement for the app's HTTP request library, which is not served: real form POSTs through OkHttp.
package c.a.a.h;

/**
 * Answer of a request, delivered on the main thread.
 */
public interface p {
    void a(String response);

    void a(c.a.a.e.a_2 error);
}
