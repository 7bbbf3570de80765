// Replacement for the app's HTTP request library, which is not served: real form POSTs through OkHttp.
package c.a.a.c;

/**
 * Request priority: waiting requests of a higher priority are sent first.
 */
public enum e_2 {
    MEDIUM, HIGH
}
