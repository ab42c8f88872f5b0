package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener
 */
public class ErrorResponseListener implements Response.ErrorListener {

    /**
     * Keeps the requester that created this listener; it never changes.
     */
    public final ApiRequester client;

    public ErrorResponseListener(ApiRequester client) {
        this.client = client;
    }

    /**
     * A failed request is reported to the provider as a change with no model.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        client.callback.onItemChanged(client.mode, null);
    }

}
