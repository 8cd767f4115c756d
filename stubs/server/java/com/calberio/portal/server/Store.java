// Stand-in for the school portal's backend, which can't be had: the in-memory state of the
// stand-in server, seeded from the JSON files in stubs/server/seed (see PortalServer for the
// conventions), plus the login tokens.
package com.calberio.portal.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** The seed folder; a test run's working folder is the project root. */
    static final File SEED_DIR = new File(System.getProperty("portal.seed", "stubs/server/seed"));

    private JSONObject data = new JSONObject();
    private final Map<String, Integer> tokens = new HashMap<>();

    synchronized void reset() {
        data = new JSONObject();
        tokens.clear();
        File[] files = SEED_DIR.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no seed folder at " + SEED_DIR.getAbsolutePath());
        }
        Arrays.sort(files);
        try {
            for (File file : files) {
                JSONObject seed = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> keys = seed.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = seed.get(key);
                    if (value instanceof JSONArray && data.has(key)) {
                        JSONArray joined = data.getJSONArray(key);
                        for (int i = 0; i < ((JSONArray) value).length(); i++) {
                            joined.put(((JSONArray) value).get(i));
                        }
                    } else {
                        data.put(key, value);
                    }
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad seed file", e);
        }
    }

    /** A collection (created empty when missing). */
    public synchronized JSONArray list(String name) {
        JSONArray list = data.optJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            put(name, list);
        }
        return list;
    }

    /** A single seeded object, or null. */
    public synchronized JSONObject object(String name) {
        return data.optJSONObject(name);
    }

    public synchronized void put(String name, Object value) {
        try {
            data.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first record of the collection whose field has this value (compared as text). */
    public synchronized JSONObject find(String collection, String field, Object value) {
        JSONArray list = list(collection);
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && item.has(field) && item.optString(field).equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    /** The record with this id, or null. */
    public JSONObject byId(String collection, Object id) {
        return find(collection, "id", id);
    }

    /** One more than the largest id in the collection. */
    public synchronized int nextId(String collection) {
        JSONArray list = list(collection);
        int max = 0;
        for (int i = 0; i < list.length(); i++) {
            max = Math.max(max, list.optJSONObject(i).optInt("id"));
        }
        return max + 1;
    }

    /** Adds the record, giving it the next id when it has none; returns it. */
    public synchronized JSONObject insert(String collection, JSONObject item) {
        try {
            if (!item.has("id")) {
                item.put("id", nextId(collection));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        list(collection).put(item);
        return item;
    }

    /** Removes the record with this id; false when there is none. */
    public synchronized boolean remove(String collection, Object id) {
        JSONArray list = list(collection);
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optString("id").equals(String.valueOf(id))) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /** A new login token for the user. */
    public synchronized String newToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public synchronized void endToken(String token) {
        tokens.remove(token);
    }

    /** The user record a token belongs to, or null. */
    public synchronized JSONObject userForToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : byId("users", id);
    }
}
