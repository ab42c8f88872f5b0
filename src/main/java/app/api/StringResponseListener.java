package app.api;

import g.b.c.p;

/**
 * Object used stores the callback to the calling method
 */
public class StringResponseListener implements p.b<String> {

    /**
     * Keeps the requester that created this listener; it never changes.
     */
    public final ApiRequester client;

    public StringResponseListener(ApiRequester client) {
        this.client = client;
    }
}
