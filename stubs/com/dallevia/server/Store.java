/*
 * Part of the in-memory server that stands in for the app's cloud server (which can't be had here).
 * Holds all data (loaded from the seed JSON) and the rules that change it. Every method that touches
 * the data is synchronized, so concurrent requests see a consistent state.
 */
package com.dallevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    /** A failure that the server answers with this status and {"error": message}. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An uploaded file kept in memory. */
    static final class Upload {
        final String contentType;
        final byte[] data;

        Upload(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static final String[] COUNTED_STATES =
            {"new", "accepted", "rejected", "cancelled", "in_transit", "delivered", "failed"};
    /** Delivery fields sent in the list view (DeliveryShort) and in the full view. */
    private static final String[] SHORT_FIELDS = {"id", "human_identifier", "bol_number",
            "carrier_special_instructions", "cost", "created_at", "updated_at", "custom_carrier_name",
            "delivery_date", "delivery_date_type", "freight_terms", "mode", "pro_number", "quote_number",
            "rate_distance", "sea_waybill", "seal_no", "search_string", "shipping_date",
            "shipping_date_type", "state"};
    /** Delivery record fields that are never sent in DeliveryFull. */
    private static final String[] PRIVATE_FIELDS =
            {"customer_id", "activity_items", "status_messages"};
    private static final Pattern LOCATION_PART =
            Pattern.compile("^(?:status_message|activity_item)\\[location_attributes\\[([a-z0-9_]+)\\]");
    private static final Pattern FILE_PART = Pattern.compile("attachments_attributes\\]\\[(\\d+)\\]\\[file\\]");

    private final JsonArray users;
    private final JsonArray deliveries;
    private final JsonArray companyStream;
    private final JsonArray shippers;
    private final JsonArray fuelLogs;
    private final JsonObject kinds;
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 10000; // seed ids stay below this

    Store(JsonObject seed) {
        users = seed.getAsJsonArray("users");
        deliveries = seed.getAsJsonArray("deliveries");
        companyStream = orEmpty(seed.getAsJsonArray("activity_items"));
        shippers = orEmpty(seed.getAsJsonArray("shippers"));
        fuelLogs = orEmpty(seed.getAsJsonArray("fuel_logs"));
        kinds = seed.getAsJsonObject("kinds");
        JsonObject places = seed.has("places") ? seed.getAsJsonObject("places") : new JsonObject();
        for (JsonElement e : deliveries) {
            JsonObject d = e.getAsJsonObject();
            for (JsonElement l : d.getAsJsonArray("legs")) {
                JsonObject leg = l.getAsJsonObject();
                resolvePlace(leg, "from", places);
                resolvePlace(leg, "to", places);
                if (!leg.has("guid")) {
                    leg.addProperty("guid", UUID.randomUUID().toString());
                }
                for (String flag : new String[]{"picked", "dropped"}) {
                    if (!leg.has(flag)) {
                        leg.addProperty(flag, false);
                    }
                    if (!leg.has(flag + "_at")) {
                        leg.add(flag + "_at", JsonNull.INSTANCE);
                    }
                }
            }
            for (JsonElement s : d.getAsJsonArray("stops")) {
                resolvePlace(s.getAsJsonObject(), "address", places);
            }
            for (String list : new String[]{"activity_items", "status_messages", "driver_manual_reports"}) {
                if (!d.has(list)) {
                    d.add(list, new JsonArray());
                }
            }
        }
    }

    static Store load(String path) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- sessions

    synchronized String login(String login, String password) {
        JsonObject user = null;
        for (JsonElement u : users) {
            if (str(u.getAsJsonObject(), "login").equalsIgnoreCase(login == null ? "" : login.trim())) {
                user = u.getAsJsonObject();
            }
        }
        if (user == null || password == null || !password.equals(str(user, "password"))) {
            throw new HttpError(401, "login or password is incorrect");
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), id(user));
        return token.toString();
    }

    /** The AuthModel answered to a login. */
    synchronized JsonObject authModel(String token) {
        JsonObject user = sessionUser(token);
        JsonObject auth = copyFields(user, new JsonObject(), "id", "login", "first_name", "last_name", "role");
        auth.add("application_settings", user.has("application_settings")
                ? user.get("application_settings").deepCopy() : new JsonObject());
        return auth;
    }

    synchronized JsonObject sessionUser(String token) {
        Long userId = token == null ? null : sessions.get(token);
        return userId == null ? null : userById(userId);
    }

    synchronized void logout(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    synchronized int sessionsCount() {
        return sessions.size();
    }

    // ---------------------------------------------------------------- deliveries

    synchronized JsonObject counters(JsonObject user) {
        JsonObject counters = new JsonObject();
        for (String state : COUNTED_STATES) {
            counters.addProperty(state, 0);
        }
        List<JsonObject> inTransit = new ArrayList<>();
        for (JsonObject d : visible(user)) {
            String state = str(d, "state");
            counters.addProperty(state, counters.has(state) ? counters.get(state).getAsLong() + 1 : 1);
            if (state.equals("in_transit")) {
                inTransit.add(d);
            }
        }
        Collections.sort(inTransit, (a, b) -> str(a, "started_at").compareTo(str(b, "started_at")));
        JsonArray ids = new JsonArray();
        for (JsonObject d : inTransit) {
            ids.add(id(d));
        }
        counters.add("current_in_transit", ids);
        return counters;
    }

    synchronized JsonObject deliveries(JsonObject user, String state) {
        JsonArray list = new JsonArray();
        for (JsonObject d : visible(user)) {
            if (state == null || state.isEmpty() || state.equals(str(d, "state"))) {
                JsonObject view = copyFields(d, new JsonObject(), SHORT_FIELDS);
                JsonArray legs = d.getAsJsonArray("legs");
                view.add("from", legs.size() == 0 ? JsonNull.INSTANCE : legs.get(0).getAsJsonObject().get("from").deepCopy());
                view.add("to", legs.size() == 0 ? JsonNull.INSTANCE : legs.get(legs.size() - 1).getAsJsonObject().get("to").deepCopy());
                list.add(view);
            }
        }
        return single("deliveries", list);
    }

    synchronized JsonObject delivery(JsonObject user, long id) {
        return fullView(own(user, id));
    }

    synchronized JsonObject accept(JsonObject user, long id) {
        JsonObject d = ownForChange(user, id, "new");
        d.addProperty("state", "accepted");
        if ("driver".equals(str(user, "role"))) {
            d.addProperty("assigned_driver_id", id(user));
        }
        return touched(d);
    }

    synchronized JsonObject reject(JsonObject user, long id) {
        JsonObject d = ownForChange(user, id, "new", "accepted");
        d.addProperty("state", "rejected");
        if (str(d, "assigned_driver_id").isEmpty()) {
            d.addProperty("assigned_driver_id", id(user)); // so the driver sees it under "rejected"
        }
        return touched(d);
    }

    synchronized JsonObject start(JsonObject user, long id, JsonObject body) {
        JsonObject d = ownForChange(user, id, "accepted");
        d.addProperty("state", "in_transit");
        d.addProperty("started_at", now());
        JsonObject report = body.has("driver_manual_report") && body.get("driver_manual_report").isJsonObject()
                ? body.getAsJsonObject("driver_manual_report").deepCopy() : null;
        if (report != null) {
            report.addProperty("stage", "start");
            d.getAsJsonArray("driver_manual_reports").add(report);
            if (report.has("odometer")) {
                d.add("odometer_start", report.get("odometer"));
            }
        }
        return touched(d);
    }

    synchronized JsonObject inputOdometer(JsonObject user, long id, JsonObject body) {
        JsonObject d = ownForChange(user, id);
        JsonObject values = body.has("delivery") ? body.getAsJsonObject("delivery") : body;
        copyFields(values, d, "odometer_start", "odometer_end");
        return touched(d);
    }

    synchronized JsonObject driverEntryUpdate(JsonObject user, long id, JsonObject body) {
        JsonObject d = ownForChange(user, id);
        JsonObject values = body.has("delivery") ? body.getAsJsonObject("delivery") : body;
        copyFields(values, d, "tractor_number", "seal_no");
        return touched(d);
    }

    // ---------------------------------------------------------------- legs

    synchronized JsonObject pickup(JsonObject user, long legId, List<Multipart.Part> parts, String baseUrl) {
        JsonObject d = deliveryOfLeg(user, legId);
        JsonObject leg = leg(d, legId);
        if (!str(d, "state").equals("in_transit")) {
            throw new HttpError(422, "delivery " + id(d) + " is not in transit");
        }
        if (leg.get("picked").getAsBoolean()) {
            throw new HttpError(422, "leg " + legId + " is already picked up");
        }
        leg.addProperty("picked", true);
        leg.addProperty("picked_at", now());
        keepProof(leg, "pickup_document_url", parts, baseUrl);
        leg.addProperty("updated_at", now());
        touched(d);
        return leg.deepCopy();
    }

    synchronized JsonObject dropoff(JsonObject user, long legId, List<Multipart.Part> parts, String baseUrl) {
        JsonObject d = deliveryOfLeg(user, legId);
        JsonObject leg = leg(d, legId);
        if (!str(d, "state").equals("in_transit")) {
            throw new HttpError(422, "delivery " + id(d) + " is not in transit");
        }
        if (!leg.get("picked").getAsBoolean() || leg.get("dropped").getAsBoolean()) {
            throw new HttpError(422, "leg " + legId + " is not picked up or is already dropped off");
        }
        JsonObject report = new JsonObject();
        for (Multipart.Part p : parts) {
            if (p.filename == null && p.name.startsWith("driver_manual_report[")) {
                String field = p.name.substring("driver_manual_report[".length(), p.name.length() - 1);
                report.add(field, number(p.text()));
            }
        }
        leg.addProperty("dropped", true);
        leg.addProperty("dropped_at", now());
        keepProof(leg, "dropoff_document_url", parts, baseUrl);
        leg.addProperty("updated_at", now());
        if (report.size() > 0) {
            report.addProperty("stage", "dropoff");
            report.addProperty("leg_id", legId);
            d.getAsJsonArray("driver_manual_reports").add(report);
            if (report.has("odometer")) {
                d.add("odometer_end", report.get("odometer"));
            }
        }
        boolean allDropped = true;
        for (JsonElement l : d.getAsJsonArray("legs")) {
            allDropped &= l.getAsJsonObject().get("dropped").getAsBoolean();
        }
        if (allDropped) {
            d.addProperty("state", "delivered");
            d.addProperty("delivered_at", now());
        }
        touched(d);
        return leg.deepCopy();
    }

    // ---------------------------------------------------------------- status messages

    synchronized JsonObject statusMessages(JsonObject user, long deliveryId) {
        return single("status_messages", renderNewestFirst(own(user, deliveryId).getAsJsonArray("status_messages")));
    }

    synchronized JsonObject postStatusMessage(JsonObject user, long deliveryId, List<Multipart.Part> parts, String baseUrl) {
        JsonObject d = own(user, deliveryId);
        String kind = text(parts, "status_message[kind]");
        if (kind == null || !isKindValue(kind)) {
            throw new HttpError(422, "unknown status message kind: " + kind);
        }
        JsonArray files = attachments(parts, baseUrl);
        JsonObject location = location(parts);
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId++);
        message.add("description", JsonNull.INSTANCE);
        message.addProperty("processed", false);
        message.addProperty("created_at", now());
        message.addProperty("updated_at", now());
        String timestamp = text(parts, "status_message[status_timestamp]");
        message.addProperty("status_timestamp", timestamp != null ? timestamp : now());
        message.addProperty("kind", kind);
        message.addProperty("detailed_type", kind);
        message.add("document_url", files.size() > 0 ? files.get(0).getAsJsonObject().get("image") : JsonNull.INSTANCE);
        message.addProperty("user_id", id(user));
        message.add("shipment_identificator", d.get("human_identifier"));
        message.add("stop", JsonNull.INSTANCE);
        message.add("location", location != null ? location : JsonNull.INSTANCE);
        if (location != null) {
            d.add("current_location", location.deepCopy());
        }
        d.getAsJsonArray("status_messages").add(message);
        return render(message);
    }

    // ---------------------------------------------------------------- activity streams

    /** deliveryId null = the company stream; a shipment id is the id of its delivery. */
    synchronized JsonObject activityItems(JsonObject user, Long deliveryId, boolean asShipment) {
        return single("activity_items", renderNewestFirst(streamOf(user, deliveryId, asShipment)));
    }

    synchronized JsonObject postActivityItem(JsonObject user, Long deliveryId, boolean asShipment,
                                             List<Multipart.Part> parts, String baseUrl) {
        JsonArray stream = streamOf(user, deliveryId, asShipment);
        String text = text(parts, "activity_item[text]");
        JsonArray files = attachments(parts, baseUrl);
        if ((text == null || text.trim().isEmpty()) && files.size() == 0) {
            throw new HttpError(422, "activity_item[text] or an attachment is required");
        }
        JsonObject location = location(parts);
        JsonObject item = new JsonObject();
        item.addProperty("id", nextId++);
        item.addProperty("text", text == null ? "" : text);
        item.addProperty("created_at", now());
        item.addProperty("author_id", id(user));
        item.add("attachments", files);
        item.add("comments", new JsonArray());
        item.add("location", location != null ? location : JsonNull.INSTANCE);
        if (deliveryId != null) {
            item.addProperty("delivery_id", deliveryId);
        }
        stream.add(item);
        return render(item);
    }

    // ---------------------------------------------------------------- customer, lists

    synchronized JsonObject findShipment(String humanIdentifier) {
        String q = humanIdentifier == null ? "" : humanIdentifier.trim();
        for (JsonElement e : deliveries) {
            JsonObject d = e.getAsJsonObject();
            if (!q.isEmpty() && q.equalsIgnoreCase(str(d, "human_identifier"))) {
                return single("result", customerView(d));
            }
        }
        throw new HttpError(404, "shipment not found: " + q);
    }

    private boolean isKindValue(String value) {
        for (Map.Entry<String, JsonElement> kind : kinds.entrySet()) {
            if (kind.getValue().getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    synchronized JsonObject kinds() {
        return kinds.deepCopy();
    }

    synchronized JsonArray shippers(String baseUrl) {
        JsonArray list = new JsonArray();
        for (JsonElement s : shippers) {
            JsonObject shipper = s.getAsJsonObject().deepCopy();
            shipper.addProperty("url", baseUrl);
            list.add(shipper);
        }
        return list;
    }

    /** The user's fuel log items (without the owner field), or all when user is null. */
    synchronized JsonArray fuelLogs(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : fuelLogs) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (user == null || item.get("user_id").getAsLong() == id(user)) {
                item.remove("user_id");
                list.add(item);
            }
        }
        return list;
    }

    synchronized Upload upload(String path) {
        return uploads.get(path);
    }

    // ---------------------------------------------------------------- read access for tests

    synchronized JsonObject deliveryRecord(long id) {
        JsonObject d = findDelivery(id);
        return d == null ? null : d.deepCopy();
    }

    synchronized JsonArray streamRecord(Long deliveryId) {
        if (deliveryId == null) {
            return renderNewestFirst(companyStream);
        }
        JsonObject d = findDelivery(deliveryId);
        return d == null ? null : renderNewestFirst(d.getAsJsonArray("activity_items"));
    }

    synchronized JsonArray statusMessageRecord(long deliveryId) {
        JsonObject d = findDelivery(deliveryId);
        return d == null ? null : renderNewestFirst(d.getAsJsonArray("status_messages"));
    }

    synchronized JsonObject userByLogin(String login) {
        for (JsonElement u : users) {
            if (str(u.getAsJsonObject(), "login").equals(login)) {
                return u.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers: access

    /** Drivers see new unassigned work and what is assigned to them; customers their shipments. */
    private List<JsonObject> visible(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : deliveries) {
            JsonObject d = e.getAsJsonObject();
            String role = str(user, "role");
            boolean seen;
            if (role.equals("customer")) {
                seen = str(d, "customer_id").equals(String.valueOf(id(user)));
            } else if (role.equals("driver")) {
                String driver = str(d, "assigned_driver_id");
                seen = driver.isEmpty() ? str(d, "state").equals("new") : driver.equals(String.valueOf(id(user)));
            } else {
                seen = true;
            }
            if (seen) {
                list.add(d);
            }
        }
        return list;
    }

    private JsonObject own(JsonObject user, long id) {
        for (JsonObject d : visible(user)) {
            if (id(d) == id) {
                return d;
            }
        }
        throw new HttpError(404, "delivery " + id + " not found");
    }

    /** A delivery the user may change, optionally only in one of the given states. */
    private JsonObject ownForChange(JsonObject user, long id, String... allowedStates) {
        JsonObject d = own(user, id);
        if (allowedStates.length > 0 && !java.util.Arrays.asList(allowedStates).contains(str(d, "state"))) {
            throw new HttpError(422, "delivery " + id + " is " + str(d, "state"));
        }
        return d;
    }

    private JsonObject deliveryOfLeg(JsonObject user, long legId) {
        for (JsonObject d : visible(user)) {
            if (leg(d, legId) != null) {
                return d;
            }
        }
        throw new HttpError(404, "leg " + legId + " not found");
    }

    private JsonArray streamOf(JsonObject user, Long deliveryId, boolean asShipment) {
        if (deliveryId == null) {
            return companyStream;
        }
        // A shipment is a delivery seen by its tracking side: anyone signed in who knows the id.
        JsonObject d = asShipment ? findDelivery(deliveryId) : own(user, deliveryId);
        if (d == null) {
            throw new HttpError(404, "shipment " + deliveryId + " not found");
        }
        return d.getAsJsonArray("activity_items");
    }

    private JsonObject findDelivery(long id) {
        for (JsonElement e : deliveries) {
            if (id(e.getAsJsonObject()) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject leg(JsonObject d, long legId) {
        for (JsonElement l : d.getAsJsonArray("legs")) {
            if (id(l.getAsJsonObject()) == legId) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userById(long id) {
        for (JsonElement u : users) {
            if (id(u.getAsJsonObject()) == id) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers: views

    private JsonObject touched(JsonObject d) {
        d.addProperty("updated_at", now());
        return fullView(d);
    }

    /** DeliveryFull: the record without its private fields, stops holding the legs themselves. */
    private JsonObject fullView(JsonObject d) {
        JsonObject view = d.deepCopy();
        for (String field : PRIVATE_FIELDS) {
            view.remove(field);
        }
        JsonArray stops = new JsonArray();
        JsonElement nextStop = JsonNull.INSTANCE;
        for (JsonElement s : d.getAsJsonArray("stops")) {
            JsonObject stop = s.getAsJsonObject().deepCopy();
            boolean open = false;
            for (String side : new String[]{"pickups", "dropoffs"}) {
                JsonArray legs = new JsonArray();
                for (JsonElement legId : orEmpty(stop.getAsJsonArray(side))) {
                    JsonObject leg = leg(d, legId.getAsLong());
                    legs.add(leg.deepCopy());
                    open |= !leg.get(side.equals("pickups") ? "picked" : "dropped").getAsBoolean();
                }
                stop.add(side, legs);
            }
            stops.add(stop);
            if (open && nextStop.isJsonNull()) {
                nextStop = stop;
            }
        }
        view.add("stops", stops);
        view.add("next_stop", nextStop);
        return view;
    }

    /** CustomerDelivery: what a customer sees when tracking a shipment. */
    private JsonObject customerView(JsonObject d) {
        JsonObject view = new JsonObject();
        JsonArray legs = d.getAsJsonArray("legs");
        String state = str(d, "state");
        view.add("id", d.get("id"));
        view.add("tracking_number", d.get("human_identifier"));
        view.add("ship_date", d.get("shipping_date"));
        view.add("delivery_date", d.get("delivery_date"));
        view.add("eta_delivery_date", d.has("eta_delivery_date") ? d.get("eta_delivery_date") : d.get("delivery_date"));
        view.addProperty("state", state);
        view.addProperty("state_text", state.isEmpty() ? ""
                : Character.toUpperCase(state.charAt(0)) + state.substring(1).replace('_', ' '));
        view.add("carrier_special_instructions", d.get("carrier_special_instructions"));
        view.add("from", legs.size() == 0 ? JsonNull.INSTANCE : legs.get(0).getAsJsonObject().get("from").deepCopy());
        view.add("to", legs.size() == 0 ? JsonNull.INSTANCE : legs.get(legs.size() - 1).getAsJsonObject().get("to").deepCopy());
        view.add("current_location", d.has("current_location") ? d.get("current_location").deepCopy() : JsonNull.INSTANCE);
        JsonArray orders = new JsonArray();
        for (JsonElement l : legs) {
            orders.addAll(orEmpty(l.getAsJsonObject().getAsJsonArray("orders")).deepCopy());
        }
        view.add("orders", orders);
        view.add("package", legs.size() == 0 ? JsonNull.INSTANCE : legs.get(0).getAsJsonObject().get("package").deepCopy());
        view.add("activity_items", renderNewestFirst(d.getAsJsonArray("activity_items")));
        return view;
    }

    private JsonArray renderNewestFirst(JsonArray items) {
        JsonArray list = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            list.add(render(items.get(i).getAsJsonObject()));
        }
        return list;
    }

    /** Replaces author_id / user_id by the author shapes the client reads (also in comments). */
    private JsonObject render(JsonObject stored) {
        JsonObject item = stored.deepCopy();
        if (item.has("author_id")) {
            JsonObject user = userById(item.remove("author_id").getAsLong());
            JsonObject author = copyFields(user, new JsonObject(), "id");
            author.addProperty("name", (str(user, "first_name") + " " + str(user, "last_name")).trim());
            JsonObject pics = new JsonObject();
            pics.addProperty("medium", avatar(user, "medium"));
            pics.addProperty("thumb", avatar(user, "thumb"));
            author.add("pics", pics);
            item.add("author", author);
        }
        if (item.has("user_id")) {
            JsonObject user = userById(item.remove("user_id").getAsLong());
            JsonObject profile = copyFields(user, new JsonObject(), "first_name", "last_name");
            JsonObject pic = new JsonObject();
            pic.add("medium", single("url", new JsonPrimitive(avatar(user, "medium"))));
            pic.add("thumb", single("url", new JsonPrimitive(avatar(user, "thumb"))));
            profile.add("pic", pic);
            JsonObject wrapper = copyFields(user, new JsonObject(), "id");
            wrapper.add("user_profile", profile);
            item.add("user", wrapper);
        }
        if (item.has("comments")) {
            JsonArray comments = new JsonArray();
            for (JsonElement c : item.getAsJsonArray("comments")) {
                comments.add(render(c.getAsJsonObject()));
            }
            item.add("comments", comments);
        }
        if (!item.has("attachments") && item.has("author")) {
            item.add("attachments", new JsonArray());
        }
        return item;
    }

    private static String avatar(JsonObject user, String size) {
        return "/avatars/" + id(user) + "/" + size + ".png";
    }

    // ---------------------------------------------------------------- helpers: uploads and parts

    private void keepProof(JsonObject leg, String field, List<Multipart.Part> parts, String baseUrl) {
        Multipart.Part file = null;
        for (Multipart.Part p : parts) {
            if (p.filename != null && (file == null || p.name.equals("document_url"))) {
                file = p;
            }
        }
        if (file != null) {
            leg.addProperty(field, saveUpload(file, baseUrl));
        }
    }

    /** Attachment objects for the attachments_attributes[i][file] parts, in index order. */
    private JsonArray attachments(List<Multipart.Part> parts, String baseUrl) {
        TreeMap<Integer, Multipart.Part> files = new TreeMap<>();
        for (Multipart.Part p : parts) {
            Matcher m = FILE_PART.matcher(p.name);
            if (p.filename != null && m.find()) {
                files.put(Integer.valueOf(m.group(1)), p);
            }
        }
        JsonArray list = new JsonArray();
        for (Multipart.Part p : files.values()) {
            String url = saveUpload(p, baseUrl);
            JsonObject attachment = new JsonObject();
            attachment.addProperty("id", nextId++);
            attachment.addProperty("filetype", contentType(p).startsWith("image/") ? "image" : "file");
            attachment.addProperty("image", url);
            attachment.addProperty("preview", url);
            attachment.addProperty("file_name", p.filename);
            list.add(attachment);
        }
        return list;
    }

    /** A Direction built from the <object>[location_attributes[field]]] parts, or null when there are none. */
    private static JsonObject location(List<Multipart.Part> parts) {
        JsonObject location = null;
        for (Multipart.Part p : parts) {
            Matcher m = LOCATION_PART.matcher(p.name);
            if (p.filename != null || !m.find()) {
                continue;
            }
            if (location == null) {
                location = new JsonObject();
            }
            String field = m.group(1);
            String value = p.text();
            if (field.equals("lat") || field.equals("lng")) {
                location.add(field, number(value));
            } else if (field.startsWith("raw_line_")) {
                location.addProperty("raw_line" + field.substring("raw_line_".length()), value);
            } else if (!field.equals("lng_lat")) {
                location.addProperty(field, value);
            }
        }
        return location;
    }

    private String saveUpload(Multipart.Part p, String baseUrl) {
        String name = p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/uploads/" + (nextId++) + "/" + (name.isEmpty() ? "file" : name);
        uploads.put(path, new Upload(contentType(p), p.data));
        return baseUrl + path;
    }

    private static String contentType(Multipart.Part p) {
        String type = p.contentType;
        if (type == null && p.filename != null) {
            type = URLConnection.guessContentTypeFromName(p.filename);
        }
        return type == null ? "application/octet-stream" : type;
    }

    private static String text(List<Multipart.Part> parts, String name) {
        for (Multipart.Part p : parts) {
            if (p.filename == null && p.name.equals(name)) {
                return p.text();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers: JSON

    private static JsonPrimitive number(String text) {
        String t = text == null ? "" : text.trim();
        try {
            return new JsonPrimitive(t.matches("-?\\d+") ? (Number) Long.valueOf(t) : (Number) Double.valueOf(t));
        } catch (NumberFormatException e) {
            throw new HttpError(422, "not a number: " + text);
        }
    }

    private static void resolvePlace(JsonObject target, String field, JsonObject places) {
        JsonElement value = target.get(field);
        if (value != null && value.isJsonPrimitive()) {
            JsonElement place = places.get(value.getAsString());
            if (place == null) {
                throw new IllegalArgumentException("seed: unknown place " + value.getAsString());
            }
            target.add(field, place.deepCopy());
        }
    }

    private static JsonObject copyFields(JsonObject from, JsonObject to, String... fields) {
        for (String f : fields) {
            if (from.has(f)) {
                to.add(f, from.get(f).deepCopy());
            }
        }
        return to;
    }

    private static JsonObject single(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonArray orEmpty(JsonArray array) {
        return array == null ? new JsonArray() : array;
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Timestamps in the form the client parses: yyyy-MM-dd'T'HH:mm:ssZ, in UTC. */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
