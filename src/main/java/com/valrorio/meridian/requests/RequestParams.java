package com.valrorio.meridian.requests;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the query strings and path parts of the requests.
 */
final class RequestParams {

    private final StringBuilder query = new StringBuilder();

    static String encode(String value) {
        try {
            // This is form encoding: a space becomes "+", not "%20".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds name=value; a null value is left out.
     */
    RequestParams add(String name, Object value) {
        if (value != null) {
            // The first pair opens with '?', later ones with '&', e.g. add("a", 1).add("b",
            // null).add("c", "x y") gives "?a=1&c=x+y".
            query.append(query.length() == 0 ? '?' : '&').append(encode(name)).append('=').append(encode(String.valueOf(value)));
        }
        return this;
    }

    @Override
    public String toString() {
        return query.toString();
    }
}
