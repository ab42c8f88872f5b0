/*
 * Volley string request whose POST form body is the owning ApiRequester's requestParams map; the
 * reply and errors go to the listeners given at construction.
 */
package app.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class ApiRequest extends StringRequest {
    public final ApiRequester client;
    public ApiRequest(ApiRequester client, int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.client = client;
    }
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // The requester's map itself is returned, so the body holds whatever it contains when
        // Volley encodes it.
        return client.requestParams;
    }
}
