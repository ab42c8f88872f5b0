package app.api;

import g.b.c.p;

/**
 * Error listener
 */
public class ErrorResponseListener implements p.a {

    /**
     * Keeps the requester that created this listener; it never changes.
     */
    public final ApiRequester client;

    public ErrorResponseListener(ApiRequester client) {
        this.client = client;
    }

}
