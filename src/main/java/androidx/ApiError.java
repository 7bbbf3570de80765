/*
 * Holds the failure kind and message of a reward request as two final strings;
 * RewardListener.onError receives it.
 */
package androidx;

/**
 * A failed reward request. The type is the HTTP library's error detail, e.g.
 * "requestCancelledError", "connectionError" or "responseFromServerError".
 */
public class ApiError {

    private final String type;
    private final String message;

    public ApiError(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
