// A stand-in for the app's backend, which can't be had here.
// It keeps its data in memory, seeded from stubs/backend/seed.json, and computes every reply
// from that data and the request. It listens on 127.0.0.1 only.
package com.altador.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendStandIn {

    /** Coins it costs to unlock another user's comment. */
    private static final int UNLOCK_PRICE = 10;
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.000000'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern PHOTO = Pattern.compile("/photos/(\\d{1,6})\\.png");

    private interface Call {
        Reply run(JSONObject req, JSONObject user) throws JSONException;
    }

    private record Reply(int status, JSONObject body) {
    }

    private final JSONObject data;
    private final JSONArray messages = new JSONArray();
    private final Map<String, Call> calls = new HashMap<>();
    private final HttpServer server;

    private BackendStandIn(JSONObject data, int port) throws JSONException, IOException {
        this.data = data;
        // The seed's events are dated as of its "events_year"; they move by whole years so that
        // the current year always holds the events of that one.
        int shift = Calendar.getInstance().get(Calendar.YEAR) - data.getInt("events_year");
        JSONArray events = data.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            String date = events.getJSONObject(i).getString("date");
            events.getJSONObject(i).put("date", (Integer.parseInt(date.substring(0, 4)) + shift) + date.substring(4));
        }
        calls.put("login", (req, user) -> login(req));
        calls.put("faqs", (req, user) -> faqs(req));
        calls.put("google-coin-purchase", this::purchase);
        calls.put("wallet-balance", this::walletBalance);
        calls.put("coins-purchase-history", this::purchaseHistory);
        calls.put("coins-spent-history", this::spentHistory);
        calls.put("get-comment", this::getComments);
        calls.put("add-comment", this::addComment);
        calls.put("update-comment", this::updateComment);
        calls.put("like-comment", this::likeComment);
        calls.put("comment-view", this::viewComment);
        calls.put("search", this::search);
        calls.put("user-event-list", this::eventList);
        calls.put("add-document-to-events", this::addDocumentToEvents);
        calls.put("contact_us", this::contactUs);
        calls.put("subscription-details", (req, user) -> ok("Subscription plans.", data.getJSONArray("plans")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads stubs/backend/seed.json (relative to the working directory) and serves on 127.0.0.1. */
    public static BackendStandIn start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        String seed = Files.readString(Path.of("stubs/backend/seed.json"), StandardCharsets.UTF_8);
        try {
            return new BackendStandIn(new JSONObject(seed), port);
        } catch (JSONException e) {
            throw new IOException("stubs/backend/seed.json is not valid JSON", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String apiBase() {
        return "http://127.0.0.1:" + port() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher photo = PHOTO.matcher(path);
            if (photo.matches()) {
                byte[] png = photo(Integer.parseInt(photo.group(1)));
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
                return;
            }
            Reply reply;
            try {
                reply = answer(ex, path);
            } catch (JSONException e) {
                reply = refuse(500, "The stand-in failed: " + e.getMessage());
            }
            byte[] body = reply.body().toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.status(), body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private Reply answer(HttpExchange ex, String path) throws IOException, JSONException {
        Call call = path.startsWith("/api/") ? calls.get(path.substring(5)) : null;
        if (call == null) {
            return refuse(404, "There is no such call: " + path + ".");
        }
        if (!ex.getRequestMethod().equals("POST")) {
            return refuse(405, "Calls to " + path + " must be POST requests.");
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JSONObject req;
        try {
            req = new JSONObject(text.isEmpty() ? "{}" : text);
        } catch (JSONException e) {
            return refuse(400, "The request body is not a JSON object.");
        }
        JSONObject user = find("users", "id", req.optString("user_id"));
        boolean open = path.equals("/api/login") || path.equals("/api/faqs");
        if (user == null && !open) {
            return refuse(401, "Please log in again: this user is not known.");
        }
        return call.run(req, user);
    }

    private static Reply ok(String message, Object response) {
        return new Reply(200, obj("code", "1", "message", message, "response", response));
    }

    private static Reply refuse(int status, String message) {
        return new Reply(status, obj("code", "0", "message", message));
    }

    private static Reply no(String message) {
        return refuse(200, message);
    }

    // ---- Calls ----

    private Reply login(JSONObject req) throws JSONException {
        JSONObject user = find("users", "email", req.optString("email").trim());
        if (user == null || !user.getString("password").equals(req.optString("password"))) {
            return no("The email or password is incorrect.");
        }
        return ok("Logged in.", obj("id", user.getString("id"), "token", UUID.randomUUID().toString(),
                "email", user.getString("email"), "photo", photoUrl(user.getInt("photo"))));
    }

    private Reply faqs(JSONObject req) throws JSONException {
        String lang = req.optString("lang").equals("ar") ? "ar" : "en";
        return ok("Frequently asked questions.", data.getJSONObject("faqs").getJSONArray(lang));
    }

    private Reply purchase(JSONObject req, JSONObject user) throws JSONException {
        String token = req.optString("purchaseToken").trim();
        JSONObject product = find("products", "id", req.optString("productId"));
        if (token.isEmpty()) {
            return refuse(400, "The purchase token is missing.");
        }
        if (product == null) {
            return refuse(400, "There is no coin product named \"" + req.optString("productId") + "\".");
        }
        if (find("purchases", "transaction_id", token) != null) {
            return refuse(409, "This purchase has already been credited.");
        }
        int coins = product.getInt("coins");
        user.put("coins", user.getInt("coins") + coins);
        String now = now();
        JSONArray purchases = data.getJSONArray("purchases");
        JSONObject entry = obj("id", nextId(purchases), "plan_id", product.getString("id"), "card_id", "",
                "plan_name", product.getString("name"), "coins", String.valueOf(coins), "created_at", now,
                "updated_at", now, "customer_id", user.getString("id"), "transaction_id", token,
                "user_id", user.getString("id"));
        purchases.put(entry);
        return ok(coins + " coins were added to your wallet.", entry);
    }

    private Reply walletBalance(JSONObject req, JSONObject user) throws JSONException {
        String balance = obj("balance", String.valueOf(user.getInt("coins"))).toString();
        return ok("Wallet balance.", balance);
    }

    private Reply purchaseHistory(JSONObject req, JSONObject user) throws JSONException {
        List<JSONObject> mine = newestFirst(filter("purchases", "user_id", user.getString("id")), "created_at");
        return ok("Coin purchases.", page(mine, req));
    }

    private Reply spentHistory(JSONObject req, JSONObject user) throws JSONException {
        List<JSONObject> mine = newestFirst(filter("spent", "user_id", user.getString("id")), "purchase_date");
        JSONArray out = new JSONArray();
        JSONArray page = page(mine, req);
        for (int i = 0; i < page.length(); i++) {
            JSONObject s = page.getJSONObject(i);
            out.put(obj("coins_spent", s.getString("coins_spent"), "author_name", s.getString("author_name"),
                    "document_id", s.getString("document_id"), "title ", s.getString("title "),
                    "type", s.getString("type"), "purchase_date", s.getString("purchase_date")));
        }
        return ok("Coins spent.", out);
    }

    private Reply getComments(JSONObject req, JSONObject user) throws JSONException {
        List<JSONObject> top = new ArrayList<>();
        for (JSONObject c : filter("comments", "document_id", req.optString("document_id"))) {
            if (c.getString("parent_id").equals("0")) {
                top.add(c);
            }
        }
        top = newestFirst(top, "created_at");
        JSONArray page = page(top, req);
        JSONArray out = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            out.put(view(page.getJSONObject(i), user));
        }
        Reply reply = ok("Comments.", out);
        reply.body().put("total", top.size());
        return reply;
    }

    private Reply addComment(JSONObject req, JSONObject user) throws JSONException {
        String text = req.optString("comment").trim();
        String documentId = req.optString("document_id");
        String parentId = req.optString("parent_id").isEmpty() ? "0" : req.optString("parent_id");
        if (text.isEmpty()) {
            return no("Please write a comment first.");
        }
        if (find("documents", "id", documentId) == null) {
            return no("This document was not found.");
        }
        JSONObject parent = find("comments", "id", parentId);
        if (!parentId.equals("0") && (parent == null || !parent.getString("document_id").equals(documentId))) {
            return no("The comment you are replying to was not found.");
        }
        String now = now();
        JSONArray comments = data.getJSONArray("comments");
        JSONObject comment = obj("id", nextId(comments), "parent_id", parentId, "document_id", documentId,
                "user_id", user.getString("id"), "type", req.optString("type"), "likes", new JSONArray(),
                "created_at", now, "updated_at", now, "comment", text);
        comments.put(comment);
        return ok(parentId.equals("0") ? "Your comment was added." : "Your reply was added.",
                new JSONArray().put(view(comment, user)));
    }

    private Reply updateComment(JSONObject req, JSONObject user) throws JSONException {
        JSONObject comment = find("comments", "id", req.optString("id"));
        String text = req.optString("comment").trim();
        if (comment == null || !comment.getString("user_id").equals(user.getString("id"))) {
            return no("You can only edit your own comments.");
        }
        if (text.isEmpty()) {
            return no("Please write a comment first.");
        }
        comment.put("comment", text).put("updated_at", now());
        return ok("Your comment was updated.", view(comment, user));
    }

    private Reply likeComment(JSONObject req, JSONObject user) throws JSONException {
        JSONObject comment = find("comments", "id", req.optString("comment_id"));
        if (comment == null) {
            return no("This comment was not found.");
        }
        JSONArray likes = comment.getJSONArray("likes");
        int at = indexOf(likes, user.getString("id"));
        if (at >= 0) {
            likes.remove(at);
        } else {
            likes.put(user.getString("id"));
        }
        return ok(at >= 0 ? "You no longer like this comment." : "You like this comment.", view(comment, user));
    }

    private Reply viewComment(JSONObject req, JSONObject user) throws JSONException {
        JSONObject comment = find("comments", "id", req.optString("comment_id"));
        if (comment == null) {
            return no("This comment was not found.");
        }
        if (canView(comment, user)) {
            return ok("You can already read this comment.", view(comment, user));
        }
        int coins = user.getInt("coins");
        if (coins < UNLOCK_PRICE) {
            return no("You need " + UNLOCK_PRICE + " coins to read this comment, but you have " + coins
                    + ". Please buy more coins.");
        }
        user.put("coins", coins - UNLOCK_PRICE);
        user.getJSONArray("unlocked").put(comment.getString("id"));
        JSONObject author = find("users", "id", comment.getString("user_id"));
        JSONObject document = find("documents", "id", comment.getString("document_id"));
        data.getJSONArray("spent").put(obj("user_id", user.getString("id"),
                "coins_spent", String.valueOf(UNLOCK_PRICE), "author_name", author.getString("name"),
                "document_id", comment.getString("document_id"), "title ", document.getString("title"),
                "type", "comment", "purchase_date", now()));
        return ok("The comment is unlocked; " + UNLOCK_PRICE + " coins were spent.", view(comment, user));
    }

    private Reply search(JSONObject req, JSONObject user) throws JSONException {
        String text = req.optString("search_text").trim().toLowerCase();
        List<String> filters = ids(req.optString("filters"));
        List<JSONObject> matches = new ArrayList<>();
        JSONArray documents = data.getJSONArray("documents");
        for (int i = 0; i < documents.length(); i++) {
            JSONObject d = documents.getJSONObject(i);
            if ((d.getString("title") + "\n" + d.getString("content")).toLowerCase().contains(text)) {
                matches.add(d);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject d : matches) {
            if (filters.isEmpty() || filters.contains(d.getString("decision_id"))) {
                JSONObject section = sectionOf(d.getString("decision_id"));
                JSONObject decision = find(section.getJSONArray("decisions"), "id", d.getString("decision_id"));
                out.put(obj("id", d.getString("id"), "document_title", d.getString("title"),
                        "document_content", d.getString("content"), "section_name", section.getString("name"),
                        "decision_name", decision.getString("name"), "date", d.getString("date"),
                        "base_path", d.getString("base_path"),
                        "older_documents", new JSONArray().put(obj("document_id", d.getString("id")))));
            }
        }
        Reply reply = ok("Found " + out.length() + " document(s).", out);
        reply.body().put("sections", sections(matches));
        return reply;
    }

    /** The sections and decisions that hold at least one of the given documents, with counts. */
    private JSONArray sections(List<JSONObject> documents) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray sections = data.getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            JSONArray decisions = section.getJSONArray("decisions");
            JSONArray counted = new JSONArray();
            int total = 0;
            for (int j = 0; j < decisions.length(); j++) {
                JSONObject decision = decisions.getJSONObject(j);
                int count = 0;
                for (JSONObject d : documents) {
                    if (d.getString("decision_id").equals(decision.getString("id"))) {
                        count++;
                    }
                }
                if (count > 0) {
                    counted.put(obj("decision_id", decision.getString("id"),
                            "decision_name", decision.getString("name"), "doc_count", count));
                    total += count;
                }
            }
            if (total > 0) {
                out.put(obj("section_id", section.getString("id"), "section_name", section.getString("name"),
                        "total", total, "decisions", counted));
            }
        }
        return out;
    }

    private Reply eventList(JSONObject req, JSONObject user) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject e : filter("events", "user_id", user.getString("id"))) {
            if (e.getString("date").startsWith(req.optString("year") + "-")) {
                out.put(obj("id", e.getString("id"), "title", e.getString("title"),
                        "date", e.getString("date")));
            }
        }
        return ok("Found " + out.length() + " event(s).", out);
    }

    private Reply addDocumentToEvents(JSONObject req, JSONObject user) throws JSONException {
        String documentId = req.optString("document_id");
        if (find("documents", "id", documentId) == null) {
            return no("This document was not found.");
        }
        List<JSONObject> events = new ArrayList<>();
        for (String id : ids(req.optString("event_ids"))) {
            JSONObject event = find("events", "id", id);
            if (event == null || !event.getString("user_id").equals(user.getString("id"))) {
                return no("Event " + id + " is not one of your events.");
            }
            events.add(event);
        }
        if (events.isEmpty()) {
            return no("Please choose at least one event.");
        }
        JSONArray attached = new JSONArray();
        for (JSONObject event : events) {
            JSONArray documents = event.getJSONArray("document_ids");
            if (indexOf(documents, documentId) < 0) {
                documents.put(documentId);
            }
            attached.put(event.getString("id"));
        }
        return ok("The document was added to " + events.size() + " event(s).", attached);
    }

    private Reply contactUs(JSONObject req, JSONObject user) throws JSONException {
        String subject = req.optString("subject").trim();
        String message = req.optString("message").trim();
        if (subject.isEmpty() || message.isEmpty()) {
            return no("Please fill in both the subject and the message.");
        }
        JSONObject stored = obj("id", String.valueOf(messages.length() + 1), "user_id", user.getString("id"),
                "email", req.optString("email").trim(), "subject", subject, "message", message,
                "created_at", now());
        messages.put(stored);
        return ok("Thank you, your message was sent.", stored);
    }

    // ---- Helpers ----

    /** A comment as the app reads it, seen by the given user. Top-level ones carry their replies. */
    private JSONObject view(JSONObject c, JSONObject user) throws JSONException {
        JSONObject author = find("users", "id", c.getString("user_id"));
        JSONArray replies = new JSONArray();
        if (c.getString("parent_id").equals("0")) {
            for (JSONObject r : filter("comments", "parent_id", c.getString("id"))) {
                replies.put(view(r, user));
            }
        }
        return obj("id", c.getString("id"), "parent_id", c.getString("parent_id"),
                "document_id", c.getString("document_id"), "created_at", c.getString("created_at"),
                "updated_at", c.getString("updated_at"), "type", c.getString("type"),
                "comment", c.getString("comment"), "like_count", c.getJSONArray("likes").length(),
                "is_like", indexOf(c.getJSONArray("likes"), user.getString("id")) >= 0 ? 1 : 0,
                "author_name", author.getString("name"), "author_photo", photoUrl(author.getInt("photo")),
                "view_permission", canView(c, user), "replies", replies);
    }

    private boolean canView(JSONObject comment, JSONObject user) throws JSONException {
        return comment.getString("user_id").equals(user.getString("id"))
                || indexOf(user.getJSONArray("unlocked"), comment.getString("id")) >= 0;
    }

    private JSONObject sectionOf(String decisionId) throws JSONException {
        JSONArray sections = data.getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            if (find(sections.getJSONObject(i).getJSONArray("decisions"), "id", decisionId) != null) {
                return sections.getJSONObject(i);
            }
        }
        throw new JSONException("No section holds decision " + decisionId);
    }

    private JSONObject find(String list, String key, String value) throws JSONException {
        return find(data.getJSONArray(list), key, value);
    }

    private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** A JSON object made of key, value pairs. */
    private static JSONObject obj(Object... pairs) {
        JSONObject out = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                out.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return out;
    }

    private List<JSONObject> filter(String list, String key, String value) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = data.getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(key).equals(value)) {
                out.add(all.getJSONObject(i));
            }
        }
        return out;
    }

    /** Sorted by the date key, newest first; of two with the same date, the one added later first. */
    private static List<JSONObject> newestFirst(List<JSONObject> list, String dateKey) {
        List<JSONObject> out = new ArrayList<>(list);
        Collections.reverse(out);
        out.sort(Comparator.comparing((JSONObject o) -> o.optString(dateKey)).reversed());
        return out;
    }

    /** The slice named by the request's page (from 1) and limit (10 when absent). */
    private static JSONArray page(List<JSONObject> list, JSONObject req) {
        int page = Math.max(1, number(req.optString("page"), 1));
        int limit = Math.max(1, number(req.optString("limit"), 10));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            out.put(list.get(i));
        }
        return out;
    }

    /** The non-empty, trimmed parts of a comma-joined list. */
    private static List<String> ids(String commaJoined) {
        List<String> out = new ArrayList<>();
        for (String id : commaJoined.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int indexOf(JSONArray strings, String value) throws JSONException {
        for (int i = 0; i < strings.length(); i++) {
            if (strings.getString(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static String nextId(JSONArray list) throws JSONException {
        int max = 0;
        for (int i = 0; i < list.length(); i++) {
            max = Math.max(max, number(list.getJSONObject(i).optString("id"), 0));
        }
        return String.valueOf(max + 1);
    }

    private static String now() {
        return DATE.format(Instant.ofEpochMilli(System.currentTimeMillis()));
    }

    private String photoUrl(int n) {
        return "http://127.0.0.1:" + port() + "/photos/" + n + ".png";
    }

    /** A small square PNG of one colour, picked from the photo number. */
    private static byte[] photo(int n) throws IOException {
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Color.HSBtoRGB((n * 0.37f) % 1f, 0.5f, 0.85f));
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
