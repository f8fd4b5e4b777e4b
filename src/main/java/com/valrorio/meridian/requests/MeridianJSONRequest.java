package com.valrorio.meridian.requests;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose response is a JSON object. A paged response names the address of its next
 * page in "next" (null on the last page).
 */
public abstract class MeridianJSONRequest<T> extends MeridianRequest<T> {

    protected MeridianJSONRequest(Listener<T> listener, ErrorListener errorListener) {
        super(listener, errorListener);
    }

    protected abstract T parseJSON(JSONObject json) throws JSONException;

    @Override
    protected T parseResponse(String body) throws Exception {
        // A body that is not a JSON object throws JSONException, which reaches the error listener.
        JSONObject json = new JSONObject(body);
        // isNull is true for a missing key and for a JSON null, so both mark the last page.
        // setNextPageUrl is called before parseJSON, so a subclass may still override the link
        // there.
        setNextPageUrl(json.isNull("next") ? null : json.optString("next", null));
        return parseJSON(json);
    }
}
