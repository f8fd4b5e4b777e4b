/*
 * Turns a directions server reply into a list of Route objects. The private constructor leaves
 * fromJSONObject as the only way to build one, and it passes the same map key and origin to every
 * route it parses.
 */
package com.valrorio.meridian.maps.directions;

import com.valrorio.meridian.editor.EditorKey;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsResponse {

    private List<Route> routes;

    private DirectionsResponse() {
    }

    public static DirectionsResponse fromJSONObject(JSONObject response, EditorKey pointMapKey, DirectionsSource.MapPoint origin) throws JSONException {
        DirectionsResponse routeResult = new DirectionsResponse();

        routeResult.routes = new ArrayList<>();

        // getJSONArray throws JSONException when "routes" is missing, so such a reply fails rather
        // than giving an empty list.
        JSONArray routes = response.getJSONArray("routes");
        for (int i = 0; i < routes.length(); i++) {
            JSONObject routeObject = routes.getJSONObject(i);

            Route route = Route.fromJSONObject(routeObject, pointMapKey, origin);
            routeResult.routes.add(route);
        }

        return routeResult;
    }

    public List<Route> getRoutes() {
        return routes;
    }

}
