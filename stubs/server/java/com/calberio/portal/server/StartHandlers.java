// Stand-in for the school portal's backend, which can't be had: the routes of the main screen's
// function grid (a parent's children with their reminder counts, switching the current child, a
// teacher's schools and switching to one, the school's function banner). Wire names are those of
// ApiClient's builders; seed data in stubs/server/seed/start.json.
package com.calberio.portal.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartHandlers implements PortalServer.Routes {

    @Override
    public void register(PortalServer server) {
        server.route("mobile/user/parent_students_num", this::parentStudentsNum);
        server.route("mobile/user/change_stu", this::changeStudent);
        server.route("mobile/user/school_dept_change", this::schoolDeptChange);
        server.route("mobile/school_icon/list", this::schoolIcons);
    }

    /** A parent's children, each with the number of reminders waiting for them. */
    JSONObject parentStudentsNum(PortalServer.Request req) throws Exception {
        JSONArray students = new JSONArray();
        JSONArray children = req.user.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject child = req.store.byId("users", children.optInt(i));
            students.put(new JSONObject().put("id", child.optInt("id"))
                    .put("agenda_num", AgendaHandlers.reminds(req.store, child).optInt("todayRemindNum")));
        }
        return new JSONObject().put("students", students);
    }

    /** Makes one of the parent's children the current one; the login's data for that child. */
    JSONObject changeStudent(PortalServer.Request req) throws Exception {
        JSONObject child = CoreHandlers.ownRecord(req, req.field("userid"));
        if (child == req.user) {
            throw new PortalServer.Fail(403, "Not one of your children");
        }
        req.user.put("default_child", child.optInt("id"));
        JSONObject answer = new JSONObject();
        answer.put("userid", child.optInt("id"));
        answer.put("students", CoreHandlers.students(req.store, req.user));
        answer.put("app_config", req.store.object("app_config").optJSONObject(req.user.optString("type")));
        answer.put("school_code", child.optString("school_code"));
        return answer;
    }

    /**
     * The teacher's account at the school chosen by id (the same e-mail there), which the app
     * then logs in with: account and the stored password hash.
     */
    JSONObject schoolDeptChange(PortalServer.Request req) throws Exception {
        JSONObject school = req.store.byId("schools", req.field("id"));
        JSONArray users = req.store.list("users");
        for (int i = 0; school != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user.optInt("type") == 1 && user.optString("school_code").equals(school.optString("code"))
                    && user.optString("email").equals(req.user.optString("email"))) {
                return new JSONObject().put("account", user.optString("account")).put("pwd", user.optString("pwd"));
            }
        }
        throw new PortalServer.Fail(403, "You do not teach at this school");
    }

    /** The school's icons of the given type (2: the function grid's banner). */
    JSONObject schoolIcons(PortalServer.Request req) throws Exception {
        JSONArray data = new JSONArray();
        JSONArray icons = req.store.list("school_icons");
        for (int i = 0; i < icons.length(); i++) {
            JSONObject icon = icons.optJSONObject(i);
            if (icon.optString("school_code").equals(req.field("school_code", "")) && icon.optInt("type") == req.intField("type", 0)) {
                data.put(icon);
            }
        }
        return new JSONObject().put("data", data);
    }
}
