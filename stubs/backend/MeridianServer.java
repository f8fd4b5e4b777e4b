package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the indoor-map server of the Meridian SDK (com.valrorio.meridian), which cannot
 * be had: serves, under /meridian/, the maps, map images, placemarks, directions and campaigns of
 * the venue described in stubs/backend/meridian.json.
 * <ul>
 * <li>GET apps/{app}/maps: {"results": [map...], "next": null}</li>
 * <li>GET apps/{app}/maps/{map}/image.png: a plain solid PNG of the map's size, made on request</li>
 * <li>GET apps/{app}/maps/{map}/placemarks[?page=N&amp;page_size=M]: one page of placemarks, with
 * the address of the next page in "next"</li>
 * <li>GET apps/{app}/placemarks/{id}: one placemark</li>
 * <li>GET apps/{app}/directions?from_placemark_id= | from_map_id=&amp;from_x=&amp;from_y=
 * &amp;to_placemark_id= | to_placemark_type= | to_map_id=&amp;to_x=&amp;to_y=&amp;transport_type=:
 * the shortest route through the walkway graph (nodes and edges of the data file; edges marked
 * "accessible": false are left out of accessible routes), cut into straight steps at each turn</li>
 * <li>POST apps/{app}/campaigns/{id}/trigger: the campaign's notification, or its cooldown</li>
 * <li>POST apps/{app}/campaigns/register: accepts a push registration</li>
 * </ul>
 */
public class MeridianServer {

    private static final Gson GSON = new Gson();
    private static final Gson OUTPUT = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final double WALKING_SPEED = 1.3;
    private static final double ACCESSIBLE_SPEED = 1.0;
    private static final int DEFAULT_PAGE_SIZE = 50;
    /**
     * Meters counted for going between two maps (stairs or lift between levels).
     */
    private static final double MAP_CHANGE_METERS = 5;

    /*
     * Data file model; fields are named as the JSON keys.
     */
    static class Data {
        public List<App> apps = new ArrayList<App>();
        public List<MapData> maps = new ArrayList<MapData>();
        public List<Node> nodes = new ArrayList<Node>();
        public List<Edge> edges = new ArrayList<Edge>();
        public List<PlacemarkData> placemarks = new ArrayList<PlacemarkData>();
        public List<Campaign> campaigns = new ArrayList<Campaign>();
    }

    static class App {
        public String id;
        public String name;
    }

    static class MapData {
        public String id;
        public String app_id;
        public String name;
        public int level;
        public String level_label;
        public String group_id;
        public String group_name;
        public int width;
        public int height;
        public double units_per_meter;
        public String image_color;
    }

    static class Node {
        public String id;
        public String map_id;
        public double x;
        public double y;
    }

    static class Edge {
        public String from;
        public String to;
        public Boolean accessible;
    }

    static class PlacemarkData {
        public String id;
        public String map_id;
        public String node;
        public String name;
        public String type;
        public String type_name;
        public double x;
        public double y;
        public String color;
        public Boolean hide_on_map;
        public String related_map_id;
    }

    static class Campaign {
        public String id;
        public String app_id;
        public String title;
        public String message;
        public int cooldown_seconds;
    }

    /**
     * A point of a route.
     */
    private static class Point {
        final String mapId;
        final double x;
        final double y;

        Point(String mapId, double x, double y) {
            this.mapId = mapId;
            this.x = x;
            this.y = y;
        }

        boolean samePlace(Point other) {
            return mapId.equals(other.mapId) && x == other.x && y == other.y;
        }
    }

    /**
     * A start or an end of a route: a point, the walkway node it joins, and the placemark it is,
     * if any.
     */
    private static class End {
        Point point;
        Node node;
        PlacemarkData placemark;
    }

    private static class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Data data;
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    /**
     * Last trigger time (ms) by device id + campaign id.
     */
    private final Map<String, Long> triggers = new HashMap<String, Long>();

    private MeridianServer(Data data) {
        this.data = data;
    }

    /**
     * Adds the /meridian/ context to the server, serving the data of
     * {@code stubsBackendDir/meridian.json}.
     */
    public static void register(HttpServer server, File stubsBackendDir) {
        File file = new File(stubsBackendDir, "meridian.json");
        Data data;
        try {
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                data = GSON.fromJson(reader, Data.class);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }

        final MeridianServer meridian = new MeridianServer(data);
        server.createContext("/meridian/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                meridian.handle(exchange);
            }
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/meridian/".length());
            String[] parts = path.split("/");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();

            if (parts.length < 3 || !"apps".equals(parts[0])) {
                throw new HttpError(404, "Unknown address " + path);
            }
            App app = findApp(parts[1]);

            if (parts.length == 3 && "maps".equals(parts[2]) && "GET".equals(method)) {
                sendJson(exchange, 200, mapsPage(exchange, app));
            } else if (parts.length == 5 && "maps".equals(parts[2]) && "image.png".equals(parts[4]) && "GET".equals(method)) {
                sendBytes(exchange, "image/png", mapImage(findMap(app, parts[3])));
            } else if (parts.length == 5 && "maps".equals(parts[2]) && "placemarks".equals(parts[4]) && "GET".equals(method)) {
                sendJson(exchange, 200, placemarksPage(exchange, findMap(app, parts[3]), query));
            } else if (parts.length == 4 && "placemarks".equals(parts[2]) && "GET".equals(method)) {
                sendJson(exchange, 200, placemarkJson(findPlacemark(app, parts[3])));
            } else if (parts.length == 3 && "directions".equals(parts[2]) && "GET".equals(method)) {
                sendJson(exchange, 200, directions(app, query));
            } else if (parts.length == 4 && "campaigns".equals(parts[2]) && "register".equals(parts[3]) && "POST".equals(method)) {
                sendJson(exchange, 200, register(readBody(exchange)));
            } else if (parts.length == 5 && "campaigns".equals(parts[2]) && "trigger".equals(parts[4]) && "POST".equals(method)) {
                sendJson(exchange, 200, trigger(app, parts[3], readBody(exchange)));
            } else {
                throw new HttpError(404, "Unknown address " + path);
            }
        } catch (HttpError e) {
            Map<String, Object> error = new LinkedHashMap<String, Object>();
            error.put("error", e.getMessage());
            sendJson(exchange, e.status, error);
        } catch (RuntimeException e) {
            Map<String, Object> error = new LinkedHashMap<String, Object>();
            error.put("error", String.valueOf(e));
            sendJson(exchange, 500, error);
        }
    }

    /*
     * Look-ups
     */

    private App findApp(String appId) throws HttpError {
        for (App app : data.apps) {
            if (app.id.equals(appId)) {
                return app;
            }
        }
        throw new HttpError(404, "No app " + appId);
    }

    private MapData findMap(App app, String mapId) throws HttpError {
        for (MapData map : data.maps) {
            if (map.id.equals(mapId) && app.id.equals(map.app_id)) {
                return map;
            }
        }
        throw new HttpError(404, "No map " + mapId);
    }

    private PlacemarkData findPlacemark(App app, String placemarkId) throws HttpError {
        for (PlacemarkData placemark : data.placemarks) {
            if (placemark.id.equals(placemarkId)) {
                findMap(app, placemark.map_id);
                return placemark;
            }
        }
        throw new HttpError(404, "No placemark " + placemarkId);
    }

    private Node findNode(String nodeId) {
        for (Node node : data.nodes) {
            if (node.id.equals(nodeId)) {
                return node;
            }
        }
        return null;
    }

    private Node nearestNode(String mapId, double x, double y) {
        Node nearest = null;
        double best = Double.MAX_VALUE;
        for (Node node : data.nodes) {
            if (node.map_id.equals(mapId)) {
                double d = Math.hypot(node.x - x, node.y - y);
                if (d < best) {
                    best = d;
                    nearest = node;
                }
            }
        }
        return nearest;
    }

    private PlacemarkData nearestPlacemark(String mapId, double x, double y) {
        PlacemarkData nearest = null;
        double best = Double.MAX_VALUE;
        for (PlacemarkData placemark : data.placemarks) {
            if (placemark.map_id.equals(mapId)) {
                double d = Math.hypot(placemark.x - x, placemark.y - y);
                if (d < best) {
                    best = d;
                    nearest = placemark;
                }
            }
        }
        return nearest;
    }

    private MapData mapById(String mapId) {
        for (MapData map : data.maps) {
            if (map.id.equals(mapId)) {
                return map;
            }
        }
        return null;
    }

    /*
     * Maps and placemarks
     */

    private static String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host + "/meridian/";
    }

    private Map<String, Object> mapsPage(HttpExchange exchange, App app) {
        List<Object> results = new ArrayList<Object>();
        for (MapData map : data.maps) {
            if (!app.id.equals(map.app_id)) {
                continue;
            }
            Map<String, Object> json = new LinkedHashMap<String, Object>();
            json.put("id", map.id);
            json.put("name", map.name);
            json.put("level", map.level);
            json.put("level_label", map.level_label);
            json.put("group_id", map.group_id);
            json.put("group_name", map.group_name);
            json.put("width", map.width);
            json.put("height", map.height);
            json.put("units_per_meter", map.units_per_meter);
            json.put("image_url", baseUrl(exchange) + "apps/" + app.id + "/maps/" + map.id + "/image.png");
            results.add(json);
        }
        Map<String, Object> page = new LinkedHashMap<String, Object>();
        page.put("results", results);
        page.put("next", null);
        return page;
    }

    private synchronized byte[] mapImage(MapData map) throws IOException {
        byte[] png = images.get(map.id);
        if (png == null) {
            BufferedImage image = new BufferedImage(Math.max(1, map.width), Math.max(1, map.height), BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(map.image_color != null ? Color.decode(map.image_color) : Color.LIGHT_GRAY);
            graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            images.put(map.id, png);
        }
        return png;
    }

    private Map<String, Object> placemarksPage(HttpExchange exchange, MapData map, Map<String, String> query) throws HttpError {
        int page = parseInt(query.get("page"), 1);
        int pageSize = parseInt(query.get("page_size"), DEFAULT_PAGE_SIZE);
        if (page < 1 || pageSize < 1) {
            throw new HttpError(400, "page and page_size must be positive");
        }

        List<PlacemarkData> all = new ArrayList<PlacemarkData>();
        for (PlacemarkData placemark : data.placemarks) {
            if (placemark.map_id.equals(map.id)) {
                all.add(placemark);
            }
        }

        List<Object> results = new ArrayList<Object>();
        int start = (page - 1) * pageSize;
        for (int i = start; i < all.size() && i < start + pageSize; i++) {
            results.add(placemarkJson(all.get(i)));
        }

        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("results", results);
        json.put("next", start + pageSize < all.size()
                ? baseUrl(exchange) + "apps/" + map.app_id + "/maps/" + map.id + "/placemarks?page=" + (page + 1) + "&page_size=" + pageSize
                : null);
        return json;
    }

    private Map<String, Object> placemarkJson(PlacemarkData placemark) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", placemark.id);
        json.put("map_id", placemark.map_id);
        json.put("name", placemark.name);
        json.put("type", placemark.type);
        json.put("type_name", placemark.type_name);
        json.put("x", placemark.x);
        json.put("y", placemark.y);
        json.put("color", placemark.color);
        json.put("hide_on_map", placemark.hide_on_map != null && placemark.hide_on_map);
        json.put("related_map_id", placemark.related_map_id);
        return json;
    }

    /*
     * Directions
     */

    private End placemarkEnd(App app, String placemarkId) throws HttpError {
        PlacemarkData placemark = findPlacemark(app, placemarkId);
        End end = new End();
        end.placemark = placemark;
        end.point = new Point(placemark.map_id, placemark.x, placemark.y);
        end.node = placemark.node != null ? findNode(placemark.node) : null;
        if (end.node == null) {
            end.node = nearestNode(placemark.map_id, placemark.x, placemark.y);
        }
        return end;
    }

    private End pointEnd(App app, String mapId, String x, String y) throws HttpError {
        MapData map = findMap(app, mapId);
        End end = new End();
        if (x == null || y == null) {
            throw new HttpError(400, "x and y are required");
        }
        try {
            end.point = new Point(map.id, Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "x and y must be numbers");
        }
        end.node = nearestNode(map.id, end.point.x, end.point.y);
        return end;
    }

    private Map<String, Object> directions(App app, Map<String, String> query) throws HttpError {
        boolean accessible = "accessible".equals(query.get("transport_type"));

        End from;
        if (query.get("from_placemark_id") != null) {
            from = placemarkEnd(app, query.get("from_placemark_id"));
        } else if (query.get("from_map_id") != null) {
            from = pointEnd(app, query.get("from_map_id"), query.get("from_x"), query.get("from_y"));
        } else {
            throw new HttpError(400, "from_placemark_id or from_map_id, from_x and from_y are required");
        }

        List<End> candidates = new ArrayList<End>();
        if (query.get("to_placemark_id") != null) {
            candidates.add(placemarkEnd(app, query.get("to_placemark_id")));
        } else if (query.get("to_map_id") != null) {
            candidates.add(pointEnd(app, query.get("to_map_id"), query.get("to_x"), query.get("to_y")));
        } else if (query.get("to_placemark_type") != null) {
            for (PlacemarkData placemark : data.placemarks) {
                // The start itself is not a destination of its own type.
                if (placemark != from.placemark && query.get("to_placemark_type").equals(placemark.type) && mapById(placemark.map_id) != null
                        && app.id.equals(mapById(placemark.map_id).app_id)) {
                    candidates.add(placemarkEnd(app, placemark.id));
                }
            }
        } else {
            throw new HttpError(400, "to_placemark_id, to_placemark_type or to_map_id, to_x and to_y are required");
        }

        List<Point> best = null;
        End bestEnd = null;
        double bestLength = Double.MAX_VALUE;
        for (End to : candidates) {
            List<Point> points = route(from, to, accessible);
            if (points != null) {
                double length = lengthInMeters(points);
                if (length < bestLength) {
                    bestLength = length;
                    best = points;
                    bestEnd = to;
                }
            }
        }
        if (best == null) {
            throw new HttpError(404, "No route found");
        }

        Map<String, Object> route = new LinkedHashMap<String, Object>();
        route.put("distance", round(bestLength));
        route.put("time", round(bestLength / (accessible ? ACCESSIBLE_SPEED : WALKING_SPEED)));
        route.put("type", accessible ? "accessible" : "walking");
        PlacemarkData fromPlacemark = from.placemark != null ? from.placemark : nearestPlacemark(from.point.mapId, from.point.x, from.point.y);
        if (fromPlacemark != null) {
            route.put("from_placemark_id", fromPlacemark.id);
            route.put("from_placemark_name", fromPlacemark.name);
        }
        PlacemarkData toPlacemark = bestEnd.placemark != null ? bestEnd.placemark : nearestPlacemark(bestEnd.point.mapId, bestEnd.point.x, bestEnd.point.y);
        if (toPlacemark != null) {
            route.put("to_placemark_id", toPlacemark.id);
            route.put("to_placemark_name", toPlacemark.name);
        }
        route.put("steps", steps(best));

        List<Object> routes = new ArrayList<Object>();
        routes.add(route);
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("routes", routes);
        return json;
    }

    /**
     * Shortest walk (Dijkstra) from the start's node to the end's node, as the list of points
     * start, nodes..., end; null when the nodes are not joined.
     */
    private List<Point> route(End from, End to, boolean accessible) {
        if (from.point.samePlace(to.point)) {
            List<Point> here = new ArrayList<Point>();
            here.add(from.point);
            return here;
        }
        if (from.node == null || to.node == null) {
            return null;
        }

        Map<String, Double> distance = new HashMap<String, Double>();
        Map<String, String> previous = new HashMap<String, String>();
        List<String> open = new ArrayList<String>();
        distance.put(from.node.id, 0.0);
        open.add(from.node.id);

        while (!open.isEmpty()) {
            String current = open.get(0);
            for (String id : open) {
                if (distance.get(id) < distance.get(current)) {
                    current = id;
                }
            }
            open.remove(current);
            if (current.equals(to.node.id)) {
                break;
            }

            Node currentNode = findNode(current);
            for (Edge edge : data.edges) {
                if (accessible && edge.accessible != null && !edge.accessible) {
                    continue;
                }
                String next = edge.from.equals(current) ? edge.to : (edge.to.equals(current) ? edge.from : null);
                Node nextNode = next == null ? null : findNode(next);
                if (nextNode == null) {
                    continue;
                }
                double d = distance.get(current) + metersBetween(new Point(currentNode.map_id, currentNode.x, currentNode.y),
                        new Point(nextNode.map_id, nextNode.x, nextNode.y));
                if (!distance.containsKey(next) || d < distance.get(next)) {
                    if (!distance.containsKey(next)) {
                        open.add(next);
                    }
                    distance.put(next, d);
                    previous.put(next, current);
                }
            }
        }
        if (!distance.containsKey(to.node.id)) {
            return null;
        }

        List<Point> nodes = new ArrayList<Point>();
        for (String id = to.node.id; id != null; id = previous.get(id)) {
            Node node = findNode(id);
            nodes.add(0, new Point(node.map_id, node.x, node.y));
        }

        List<Point> points = new ArrayList<Point>();
        addPoint(points, from.point);
        for (Point point : nodes) {
            addPoint(points, point);
        }
        addPoint(points, to.point);
        return points;
    }

    private static void addPoint(List<Point> points, Point point) {
        if (points.isEmpty() || !points.get(points.size() - 1).samePlace(point)) {
            points.add(point);
        }
    }

    private double metersBetween(Point a, Point b) {
        if (!a.mapId.equals(b.mapId)) {
            return MAP_CHANGE_METERS;
        }
        MapData map = mapById(a.mapId);
        double unitsPerMeter = map != null && map.units_per_meter > 0 ? map.units_per_meter : 1;
        return Math.hypot(b.x - a.x, b.y - a.y) / unitsPerMeter;
    }

    private double lengthInMeters(List<Point> points) {
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += metersBetween(points.get(i - 1), points.get(i));
        }
        return length;
    }

    /**
     * Cuts the walk into steps: a straight run is one step, a turn of 20 degrees or more (or a
     * change of map) starts the next one, and an arrival step ends the route.
     */
    private List<Object> steps(List<Point> points) {
        List<Object> steps = new ArrayList<Object>();
        List<Point> stepPoints = new ArrayList<Point>();
        String text = "Continue";
        String icon = "DirectionArrowStraight";

        if (points.size() > 1) {
            stepPoints.add(points.get(0));
            stepPoints.add(points.get(1));
            for (int i = 2; i < points.size(); i++) {
                Point a = points.get(i - 2);
                Point b = points.get(i - 1);
                Point c = points.get(i);
                String[] turn = b.mapId.equals(c.mapId) && a.mapId.equals(b.mapId) ? turn(a, b, c) : new String[]{"Continue", "DirectionArrowStraight"};
                if (turn == null) {
                    stepPoints.add(c);
                } else {
                    steps.add(step(stepPoints, text, icon));
                    text = turn[0];
                    icon = turn[1];
                    stepPoints = new ArrayList<Point>();
                    stepPoints.add(b);
                    stepPoints.add(c);
                }
            }
            steps.add(step(stepPoints, text, icon));
        }

        List<Point> arrival = new ArrayList<Point>();
        arrival.add(points.get(points.size() - 1));
        steps.add(step(arrival, "Arrive at Your Destination", "DirectionsArrived"));
        return steps;
    }

    /**
     * @return the instruction and icon of the turn at b, or null when going on straight. Map y
     * grows downwards, so a positive cross product is a turn to the right.
     */
    private static String[] turn(Point a, Point b, Point c) {
        double ax = b.x - a.x;
        double ay = b.y - a.y;
        double bx = c.x - b.x;
        double by = c.y - b.y;
        double angle = Math.toDegrees(Math.atan2(ax * by - ay * bx, ax * bx + ay * by));
        double size = Math.abs(angle);
        if (size < 20) {
            return null;
        }
        String side = angle > 0 ? "Right" : "Left";
        if (size < 60) {
            return new String[]{"Slight " + side, "DirectionArrow" + side + "Soft"};
        } else if (size < 135) {
            return new String[]{"Turn " + side, "DirectionArrow" + side};
        }
        return new String[]{"Sharp " + side, "DirectionArrow" + side + "Hard"};
    }

    private Map<String, Object> step(List<Point> points, String text, String icon) {
        StringBuilder coordinates = new StringBuilder();
        for (Point point : points) {
            if (coordinates.length() > 0) {
                coordinates.append(',');
            }
            coordinates.append(round(point.x)).append(',').append(round(point.y));
        }
        Map<String, Object> step = new LinkedHashMap<String, Object>();
        step.put("map_id", points.get(0).mapId);
        step.put("text", text);
        step.put("points", coordinates.toString());
        step.put("distance", round(lengthInMeters(points)));
        step.put("icon", icon);
        return step;
    }

    /*
     * Campaigns
     */

    private Map<String, Object> register(JsonObject body) throws HttpError {
        if (body.get("device_id") == null || body.get("device_id").isJsonNull()) {
            throw new HttpError(400, "device_id is required");
        }
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("registered", true);
        json.put("device_id", body.get("device_id").getAsString());
        return json;
    }

    private Map<String, Object> trigger(App app, String campaignId, JsonObject body) throws HttpError {
        Campaign campaign = null;
        for (Campaign candidate : data.campaigns) {
            if (candidate.id.equals(campaignId) && app.id.equals(candidate.app_id)) {
                campaign = candidate;
            }
        }
        if (campaign == null) {
            throw new HttpError(404, "No campaign " + campaignId);
        }
        if (body.get("device_id") == null || body.get("device_id").isJsonNull()) {
            throw new HttpError(400, "device_id is required");
        }

        String key = body.get("device_id").getAsString() + "/" + campaign.id;
        long now = System.currentTimeMillis();
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        synchronized (triggers) {
            Long last = triggers.get(key);
            long remaining = last == null ? 0 : (last + campaign.cooldown_seconds * 1000L - now) / 1000;
            if (remaining > 0) {
                Map<String, Object> cooldown = new LinkedHashMap<String, Object>();
                cooldown.put("seconds_remaining", remaining);
                Map<String, Object> meta = new LinkedHashMap<String, Object>();
                meta.put("CampaignCooldown", cooldown);
                json.put("shouldBroadcast", false);
                json.put("meta", meta);
                return json;
            }
            triggers.put(key, now);
        }

        Map<String, Object> notification = new LinkedHashMap<String, Object>();
        notification.put("title", campaign.title);
        notification.put("message", campaign.message);
        json.put("shouldBroadcast", true);
        json.put("notification", notification);
        return json;
    }

    /*
     * HTTP helpers
     */

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static int parseInt(String value, int fallback) throws HttpError {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "Not a number: " + value);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            query.put(name, value);
        }
        return query;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException, HttpError {
        InputStream in = exchange.getRequestBody();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            String body = out.toString("UTF-8").trim();
            if (body.length() == 0) {
                throw new HttpError(400, "A JSON body is required");
            }
            try {
                return new JsonParser().parse(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new HttpError(400, "The body is not a JSON object");
            }
        } finally {
            in.close();
        }
    }

    private static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = OUTPUT.toJson(body).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private static void sendBytes(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
