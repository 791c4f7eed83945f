package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in (not the real service): the in-memory store of the HTTP and IM stand-ins. Tables of JSON
 * records, seeded from seed.json, whose top-level sections (one per area of the app) each map table names to
 * arrays of records; a table named in several sections holds all their records. What the app saves
 * is kept here until reset(). Sessions (token -> custId) and uploaded files live here too.
 */
public class Store {

    private final File seed;
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
    private final Map<String, String> sessions = new LinkedHashMap<String, String>();
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private long seq = 1000;

    public Store(File seed) throws IOException {
        this.seed = seed;
        reset();
    }

    /** Drops all that was saved and reads the seed file again. */
    public synchronized void reset() throws IOException {
        tables.clear();
        sessions.clear();
        files.clear();
        JSONObject root = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        for (String part : root.keySet()) {
            JSONObject section = root.getJSONObject(part);
            for (String table : section.keySet()) {
                JSONArray rows = section.getJSONArray(table);
                for (int i = 0; i < rows.size(); i++) {
                    rows(table).add(rows.getJSONObject(i));
                }
            }
        }
    }

    private List<JSONObject> rows(String table) {
        List<JSONObject> list = tables.get(table);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            tables.put(table, list);
        }
        return list;
    }

    /** The records of a table, in the order they were added (records are live: changes are kept). */
    public synchronized List<JSONObject> list(String table) {
        return new ArrayList<JSONObject>(rows(table));
    }

    /** The records whose field equals value (compared as text). */
    public synchronized List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject r : rows(table)) {
            if (value != null && String.valueOf(value).equals(r.getString(field))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The first record whose field equals value, or null. */
    public synchronized JSONObject find(String table, String field, Object value) {
        List<JSONObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a record; one without "id" gets a new one. Returns the record. */
    public synchronized JSONObject add(String table, JSONObject record) {
        if (record.getString("id") == null) {
            record.put("id", newId());
        }
        rows(table).add(record);
        return record;
    }

    /** Removes the records whose field equals value; returns how many. */
    public synchronized int remove(String table, String field, Object value) {
        List<JSONObject> gone = where(table, field, value);
        rows(table).removeAll(gone);
        return gone.size();
    }

    /** Removes this record (the same object); returns whether it was there. */
    public synchronized boolean remove(String table, JSONObject record) {
        return rows(table).removeIf(r -> r == record);
    }

    public synchronized String newId() {
        return String.valueOf(++seq);
    }

    /** A field of the first record of the "settings" table (scalar settings of the seed). */
    public synchronized Object setting(String name) {
        for (JSONObject r : rows("settings")) {
            if (r.containsKey(name)) {
                return r.get(name);
            }
        }
        return null;
    }

    // ---- users and sessions (also read by the IM stand-in) ----

    /** The user record with this custId, resNo or mobile, or null. */
    public synchronized JSONObject user(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (String field : new String[]{"custId", "resNo", "mobile"}) {
            JSONObject u = find("users", field, id);
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    /** Opens a session for the user and returns its new token. */
    public synchronized String login(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.getString("custId"));
        return token;
    }

    /** The user a live token belongs to, or null. */
    public synchronized JSONObject userByToken(String token) {
        String custId = token == null ? null : sessions.get(token);
        return custId == null ? null : user(custId);
    }

    /** Whether the user (custId) has a live session. */
    public synchronized boolean online(String custId) {
        return custId != null && sessions.containsValue(custId);
    }

    /** Ends every session of the user (custId). */
    public synchronized void logout(String custId) {
        sessions.values().removeIf(c -> c.equals(custId));
    }

    // ---- uploaded files ----

    /** Keeps an uploaded file; returns its id (the last part of its download address). */
    public synchronized String putFile(String name, byte[] content) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String id = newId() + (dot > 0 ? name.substring(dot) : "");
        files.put(id, content);
        return id;
    }

    public synchronized byte[] file(String id) {
        return files.get(id);
    }
}
