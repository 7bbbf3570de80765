// Replacement for the app's HTTP request library, which is not served: real form POSTs through OkHttp.
package c.a.a.e;

/**
 * A failed request: a() is "requestCancelledError", "connectionError" or "responseFromServerError".
 */
public class a_2 {
    private final String detail;

    public a_2(String detail) {
        this.detail = detail;
    }

    public String a() {
        return detail;
    }
}
