package app.api;

import g.b.c.p;
import g.b.c.v.h_2;

import java.util.Map;

public class ApiRequest extends h_2 {
    public final ApiRequester client;
    public ApiRequest(ApiRequester client, int method, String url, p.b listener,
                      p.a errorListener) {
        super(method, url, listener, errorListener);
        this.client = client;
    }
    @Override
    public Map<String, String> g() throws g.b.c.a {
        // Returns the requester's own map, not a copy, so params put after construction are still
        // included.
        Map params = client.requestParams;
        return params;
    }
}
