/*
 * Receives a request's body text or an ApiError, and RewardFetcher.send calls one of them per
 * outcome.
 */
package androidx;

/**
 * Answer of a reward request, on the main thread.
 */
public interface RewardListener {

    void onSuccess(String response);

    void onError(ApiError error);
}
