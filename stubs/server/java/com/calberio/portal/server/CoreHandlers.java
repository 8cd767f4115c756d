// Stand-in for the school portal's backend, which can't be had: the core routes (login and
// session, base data, client config, remind counters, user info and modify). Wire names are those
// of ApiClient's builders; seed data in stubs/server/seed/core.json.
package com.calberio.portal.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.Iterator;

public class CoreHandlers implements PortalServer.Routes {
    /** Record fields that never leave the server or that user/modify may not change. */
    static final String[] PRIVATE_FIELDS = {"pwd", "children", "default_child", "reminds", "expand"};
    static final String[] FIXED_FIELDS = {"id", "type", "account", "pwd", "token", "children", "default_child", "reminds"};

    @Override
    public void register(PortalServer server) {
        server.publicRoute("mobile/user/login", this::login);
        server.route("mobile/user/logout", this::logout);
        server.publicRoute("mobile/base/data", req -> new JSONObject(req.store.object("base_data").toString()));
        server.publicRoute("mobile/client/config", req -> new JSONObject(req.store.object("client_config").toString()));
        server.route("mobile/client/remind", this::remind);
        server.route("mobile/user/info", this::info);
        server.route("mobile/user/modify", this::modify);
    }

    /** A user record as the app sees it: without the server-side fields. */
    static JSONObject publicUser(JSONObject record) throws JSONException {
        JSONObject user = new JSONObject(record.toString());
        for (String field : PRIVATE_FIELDS) {
            user.remove(field);
        }
        return user;
    }

    /**
     * The students entries of a login: a parent's children (one marked default), or the user's own
     * entry (a student, teacher or member), which carries the user's fields too.
     */
    static JSONArray students(Store store, JSONObject user) throws JSONException {
        JSONArray students = new JSONArray();
        JSONArray ids = user.optJSONArray("children");
        boolean own = user.optInt("type") != 3;
        if (own) {
            ids = new JSONArray().put(user.optInt("id"));
        }
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject child = store.byId("users", ids.optInt(i));
            JSONObject school = store.find("schools", "code", child.optString("school_code"));
            JSONObject entry = own ? publicUser(child) : new JSONObject();
            entry.put("userid", child.optInt("id"));
            for (String field : new String[]{"name", "name_zh", "name_en", "head_img", "class_shortname", "class_no", "school_code", "purviews", "level", "birthday", "diary_bg"}) {
                entry.put(field, child.opt(field));
            }
            JSONObject klass = store.byId("classes", child.optInt("class_id"));
            entry.put("class_name", klass == null ? "" : klass.optString("name"));
            entry.put("school_name", school == null ? "" : school.optString("name"));
            entry.put("school_icon", school == null ? "" : school.optString("icon"));
            entry.put("parent_num", AccountHandlers.parentsOf(store, child.optInt("id")).length());
            entry.put("school_status", 1);
            boolean isDefault = own || user.optInt("default_child") == child.optInt("id");
            entry.put("default", isDefault ? 1 : 0);
            students.put(entry);
        }
        return students;
    }

    /** The account a login names; a parent signs in with a phone number and its area code. */
    static JSONObject loginUser(PortalServer.Request req) {
        JSONObject user = req.store.find("users", "account", req.field("account", ""));
        if (user == null && req.intField("user_type", 0) == 3) {
            user = req.store.find("users", "phone", req.field("account", ""));
            if (user != null && !user.optString("phone_code").equals(req.field("phone_code", ""))) {
                user = null;
            }
        }
        return user;
    }

    /** Checks account, user type (when sent) and the md5Salted password; a token for the user. */
    JSONObject login(PortalServer.Request req) throws Exception {
        JSONObject user = loginUser(req);
        int type = req.intField("user_type", 0);
        // a visitor (5) signs in on the parents' tab (3)
        if (user == null || (type != 0 && type != user.optInt("type") && !(type == 3 && user.optInt("type") == 5))) {
            throw new PortalServer.Fail(303, "No such account");
        }
        if (!user.optString("pwd").equals(req.field("pwd"))) {
            throw new PortalServer.Fail(301, "Wrong account or password");
        }
        JSONObject school = req.store.find("schools", "code", user.optString("school_code"));
        JSONObject answer = new JSONObject();
        answer.put("token", req.store.newToken(user.optInt("id")));
        answer.put("user", publicUser(user));
        answer.put("students", students(req.store, user));
        answer.put("app_config", req.store.object("app_config").optJSONObject(user.optString("type")));
        answer.put("langs", req.store.list("langs"));
        answer.put("school_code", user.optString("school_code"));
        answer.put("school_name", school == null ? "" : school.optString("name"));
        answer.put("school_icon", school == null ? "" : school.optString("icon"));
        answer.put("school_admin", school != null && AttendanceHandlers.contains(school.optJSONArray("admins"), user.optInt("id")) ? "1" : "0");
        answer.put("school_groups_id", user.optInt("type") == 1 && school != null ? school.optInt("school_groups_id") : 0);
        answer.put("maintain_msg", "");
        return answer;
    }

    /** The login's remind counters, with its unread homework and 1 while a video waits unplayed. */
    JSONObject remind(PortalServer.Request req) throws Exception {
        JSONObject answer = new JSONObject(req.user.optJSONObject("reminds").toString());
        JSONObject videos = new VodHandlers().status(req);
        answer.put("homeworkRemindNum", AgendaHandlers.reminds(req.store, req.user).optInt("homeworkRemindNum"));
        answer.put("videoStatus", videos.optInt("receive_video") | videos.optInt("public_video"));
        return answer;
    }

    JSONObject logout(PortalServer.Request req) {
        req.store.endToken(req.token);
        return new JSONObject();
    }

    /** The logged-in user or one of their children. */
    static JSONObject ownRecord(PortalServer.Request req, String id) throws PortalServer.Fail {
        if (id == null || id.isEmpty() || id.equals(req.user.optString("id"))) {
            return req.user;
        }
        JSONArray children = req.user.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            if (children.optString(i).equals(id)) {
                return req.store.byId("users", id);
            }
        }
        throw new PortalServer.Fail(403, "Not allowed");
    }

    JSONObject info(PortalServer.Request req) throws Exception {
        JSONObject record = ownRecord(req, req.field("userid"));
        JSONObject base = publicUser(record);
        base.put("userid", record.optInt("id"));
        if (record.has("birthday")) {
            base.put("age", Period.between(LocalDate.parse(record.optString("birthday")), LocalDate.now()).getYears());
        }
        JSONObject answer = new JSONObject();
        answer.put("base", base);
        answer.put("expand", record.has("expand") ? record.optJSONArray("expand") : new JSONArray());
        return answer;
    }

    /**
     * Changes the fields sent (all but the fixed ones) and answers the changed user, whole: My
     * account keeps the answer as the logged-in user.
     */
    JSONObject modify(PortalServer.Request req) throws Exception {
        JSONObject record = ownRecord(req, req.field("id"));
        outer:
        for (Iterator<String> it = req.fields.keySet().iterator(); it.hasNext(); ) {
            String field = it.next();
            for (String fixed : FIXED_FIELDS) {
                if (fixed.equals(field)) {
                    continue outer;
                }
            }
            record.put(field, req.fields.get(field));
        }
        return new JSONObject().put("user", publicUser(record));
    }
}
