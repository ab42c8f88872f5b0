package app.api;

import com.android.volley.Response;
import com.lanralor.apps.wallpapers.Model.IModel;

/**
 * Object used stores the callback to the calling method
 */
public class StringResponseListener implements Response.Listener<String> {

    /**
     * Keeps the requester that created this listener; it never changes.
     */
    public final ApiRequester client;

    public StringResponseListener(ApiRequester client) {
        this.client = client;
    }

    /**
     * The reply text goes to the requester's provider, which parses it for the request's mode;
     * the parsed model is then handed back to the same provider as an insert.
     */
    @Override
    public void onResponse(String response) {
        IModel model = client.callback.findItem(client.mode, response);
        client.callback.onItemInserted(client.mode, model);
    }
}
