// Stand-in for the school portal's backend, which can't be had: the attendance and campaign routes
// (roll call sheets of classes and groups by date and session, statuses, absence causes and
// remarks, teachers' memos, leave applications and their reasons, activity classes, campaigns and
// their participants). Wire names are those of ApiClient's builders and of the screens' own maps;
// seed data in stubs/server/seed/attendance.json, rosters from the users of core.json/account.json.
//
// A sheet row (atte_records) is made when a teacher first opens a class or group for a date and
// session; its result codes are those the marking grid shows: 0 unmarked, 11 present, 12 late,
// 13 absent, 14 left early, 22 and 32-34 their skipped and exempt forms, 43 and 53 absent on
// personal or sick leave (filled in from the leave applications that cover the date).
package com.calberio.portal.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AttendanceHandlers implements PortalServer.Routes {
    static final List<Integer> RESULTS = Arrays.asList(0, 11, 12, 13, 14, 22, 32, 33, 34, 43, 53);
    static final int PAGE_SIZE = 20;

    @Override
    public void register(PortalServer server) {
        server.route("mobile/atte/class_list", req -> sheetList(req, false));
        server.route("mobile/groups/groupAtteList", req -> sheetList(req, true));
        server.route("mobile/atte/detail", req -> sheet(req, false, req.field("cid"), req.field("fid")));
        server.route("mobile/groups/atteList", req -> sheet(req, true, req.field("groups_id"), req.field("frequencyId")));
        server.route("mobile/atte/save", this::save);
        server.route("mobile/atte/save_remark", this::saveRemark);
        server.route("mobile/atte/absence_cause_list", req -> new JSONObject().put("list", req.store.list("absence_causes")));
        server.route("mobile/atte/memo_list", this::memoList);
        server.route("mobile/atte/save_memo", this::saveMemo);
        server.route("mobile/atte/del_memo", this::delMemo);
        server.route("mobile/atte/leave_list", this::leaveList);
        server.route("mobile/atte/save_leave", this::saveLeave);
        server.route("mobile/atte/askleave_cause_list", req -> new JSONObject().put("list", req.store.list("leave_causes")));
        server.route("mobile/activity/class_list", this::activityClasses);
        server.route("mobile/activity/activity_list", this::campaigns);
        server.route("mobile/activity/students", this::campaignStudents);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void teacherOnly(PortalServer.Request req) throws PortalServer.Fail {
        if (req.user.optInt("type") != 1) {
            throw new PortalServer.Fail(403, "Only teachers can do this", true);
        }
    }

    /** The student a request is about: any student for a teacher, a parent's own child, the student itself. */
    static JSONObject student(PortalServer.Request req, String id) throws PortalServer.Fail {
        JSONObject student = req.store.byId("users", id);
        if (student == null || student.optInt("type") != 2) {
            throw new PortalServer.Fail(400, "No such student", true);
        }
        int type = req.user.optInt("type");
        boolean own = type == 1 || req.user.optInt("id") == student.optInt("id");
        JSONArray children = req.user.optJSONArray("children");
        for (int i = 0; type == 3 && children != null && i < children.length(); i++) {
            own |= children.optInt(i) == student.optInt("id");
        }
        if (!own) {
            throw new PortalServer.Fail(403, "Not allowed", true);
        }
        return student;
    }

    /** A class (core's classes) or a group (atte_groups) with its sessions and roster. */
    static JSONObject unit(Store store, boolean group, String id) {
        return store.byId(group ? "atte_groups" : "classes", id);
    }

    static JSONArray sessions(Store store, boolean group, String unitId) {
        JSONArray list = new JSONArray();
        JSONArray all = store.list(group ? "atte_group_frequencys" : "atte_frequencys");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optString(group ? "group_id" : "class_id").equals(unitId)) {
                list.put(all.optJSONObject(i));
            }
        }
        return list;
    }

    static JSONArray roster(Store store, boolean group, JSONObject unit) {
        JSONArray list = new JSONArray();
        JSONArray users = store.list("users");
        JSONArray members = unit.optJSONArray("students");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user.optInt("type") != 2) {
                continue;
            }
            boolean in = !group && user.optString("class_id").equals(unit.optString("id"));
            for (int j = 0; group && members != null && j < members.length(); j++) {
                in |= members.optInt(j) == user.optInt("id");
            }
            if (in) {
                list.put(user);
            }
        }
        // by class, then class number
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            sorted.add(list.optJSONObject(i));
        }
        sorted.sort(Comparator.comparing((JSONObject user) -> user.optString("class_shortname"))
                .thenComparingInt(user -> user.optInt("class_no")));
        return new JSONArray(sorted);
    }

    /** The sheet rows of one date and session, made for the whole roster on first use. */
    static JSONArray records(Store store, boolean group, JSONObject unit, JSONObject session, String date) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray students = roster(store, group, unit);
        JSONArray records = store.list("atte_records");
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.optJSONObject(i);
            JSONObject row = null;
            for (int j = 0; j < records.length() && row == null; j++) {
                JSONObject record = records.optJSONObject(j);
                if (record.optBoolean("group") == group && record.optInt("frequency_id") == session.optInt("id")
                        && record.optString("date").equals(date) && record.optInt("student_id") == student.optInt("id")) {
                    row = record;
                }
            }
            if (row == null) {
                row = new JSONObject().put("group", group).put("unit_id", unit.optInt("id")).put("frequency_id", session.optInt("id"))
                        .put("date", date).put("student_id", student.optInt("id")).put("result", 0)
                        .put("remark", "").put("session_num", "").put("cause_id", "").put("leave_remark", "");
                JSONObject leave = leaveOn(store, student.optInt("id"), date);
                if (leave != null) {
                    row.put("result", leave.optInt("type") == 2 ? 53 : 43).put("leave_remark", leave.optString("remark"));
                }
                store.insert("atte_records", row);
            }
            rows.put(row);
        }
        return rows;
    }

    /** A leave of the student that is not refused and covers the date. */
    static JSONObject leaveOn(Store store, int studentId, String date) {
        JSONArray leaves = store.list("atte_leaves");
        for (int i = 0; i < leaves.length(); i++) {
            JSONObject leave = leaves.optJSONObject(i);
            if (leave.optInt("user_id") == studentId && leave.optInt("status") != 3
                    && leave.optString("start_date").compareTo(date) <= 0 && leave.optString("end_date").compareTo(date) >= 0) {
                return leave;
            }
        }
        return null;
    }

    static boolean present(int result) {
        return result == 11 || result == 12 || result == 22 || result == 32;
    }

    static JSONObject counts(JSONArray rows) throws JSONException {
        int attend = 0, late = 0, absence = 0, early = 0;
        for (int i = 0; i < rows.length(); i++) {
            int result = rows.optJSONObject(i).optInt("result");
            if (result == 11) {
                attend++;
            } else if (result == 12 || result == 22 || result == 32) {
                late++;
            } else if (result == 13 || result == 33 || result == 43 || result == 53) {
                absence++;
            } else if (result == 14 || result == 34) {
                early++;
            }
        }
        return new JSONObject().put("totel", rows.length()).put("attend", attend).put("late", late)
                .put("absence", absence).put("early", early);
    }

    /** The teacher's classes (or groups) on a date, each session marked taken (status 2) once saved. */
    JSONObject sheetList(PortalServer.Request req, boolean group) throws Exception {
        teacherOnly(req);
        String date = req.field("date", "");
        JSONArray classes = new JSONArray();
        JSONArray units = req.store.list(group ? "atte_groups" : "classes");
        for (int i = 0; i < units.length(); i++) {
            JSONObject unit = units.optJSONObject(i);
            JSONArray frequencys = new JSONArray();
            JSONArray sessions = sessions(req.store, group, unit.optString("id"));
            for (int j = 0; j < sessions.length(); j++) {
                JSONObject session = sessions.optJSONObject(j);
                if (session.optInt("teacher_id") != req.user.optInt("id")) {
                    continue;
                }
                JSONObject row = new JSONObject().put("id", session.optInt("id")).put("name", session.optString("name"))
                        .put("atte_teacher", req.user.optString("name")).put("atte_time", date + " " + session.optString("time"))
                        .put("status", "1").put("a_num", 0);
                int appeared = 0;
                String taken = null;
                JSONArray records = req.store.list("atte_records");
                for (int k = 0; k < records.length(); k++) {
                    JSONObject record = records.optJSONObject(k);
                    if (record.optBoolean("group") == group && record.optInt("frequency_id") == session.optInt("id") && record.optString("date").equals(date)) {
                        appeared += present(record.optInt("result")) ? 1 : 0;
                        if (record.has("update_time") && (taken == null || record.optString("update_time").compareTo(taken) > 0)) {
                            taken = record.optString("update_time");
                        }
                    }
                }
                if (taken != null) {
                    row.put("status", "2").put("atte_time", taken.substring(0, 16));
                }
                frequencys.put(row.put("a_num", appeared));
            }
            if (frequencys.length() > 0) {
                classes.put(new JSONObject().put("id", unit.optInt("id")).put("name", unit.optString("name"))
                        .put("p_num", roster(req.store, group, unit).length()).put("frequencys", frequencys));
            }
        }
        boolean holiday = false;
        JSONArray holidays = req.store.list("atte_holidays");
        for (int i = 0; i < holidays.length(); i++) {
            holiday |= holidays.optString(i).equals(date);
        }
        return new JSONObject().put("holiday", holiday ? "1" : "0").put("classes", classes);
    }

    /** One roll call sheet: the students with their status, and the counts by status. */
    JSONObject sheet(PortalServer.Request req, boolean group, String unitId, String sessionId) throws Exception {
        teacherOnly(req);
        JSONObject unit = unit(req.store, group, unitId);
        JSONObject session = req.store.byId(group ? "atte_group_frequencys" : "atte_frequencys", sessionId);
        if (unit == null || session == null || !session.optString(group ? "group_id" : "class_id").equals(unitId)) {
            throw new PortalServer.Fail(400, "No such class or session", true);
        }
        JSONArray rows = records(req.store, group, unit, session, req.field("date", ""));
        JSONArray stus = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            stus.put(row(req.store, rows.optJSONObject(i)));
        }
        return new JSONObject().put("stus", stus).put("nums", counts(rows));
    }

    /** A sheet row as the grid reads it: the row's id, the student's id, name, picture and class number. */
    static JSONObject row(Store store, JSONObject record) throws JSONException {
        JSONObject student = store.byId("users", record.optInt("student_id"));
        JSONObject row = new JSONObject().put("id", record.optInt("id")).put("stu_user_id", student.optInt("id"))
                .put("name", student.optString("name")).put("head_img", student.optString("head_img"))
                .put("classno", student.optString("class_shortname") + student.optString("class_no"))
                .put("result", String.valueOf(record.optInt("result")));
        for (String field : new String[]{"remark", "session_num", "cause_id", "leave_remark"}) {
            row.put(field, record.optString(field));
        }
        return row;
    }

    /** Sets the statuses of sheet rows ({id, result} each); answers the rows and their sheet's counts. */
    JSONObject save(PortalServer.Request req) throws Exception {
        teacherOnly(req);
        JSONArray attes;
        try {
            attes = new JSONArray(req.field("attes", ""));
        } catch (JSONException e) {
            throw new PortalServer.Fail(400, "No statuses were sent", true);
        }
        JSONObject first = null;
        for (int i = 0; i < attes.length(); i++) {
            JSONObject atte = attes.optJSONObject(i);
            JSONObject record = req.store.byId("atte_records", atte.optString("id"));
            if (record == null) {
                throw new PortalServer.Fail(400, "No such attendance record", true);
            }
            if (!RESULTS.contains(atte.optInt("result", -1))) {
                throw new PortalServer.Fail(400, "Unknown status " + atte.optString("result"), true);
            }
            first = first == null ? record : first;
        }
        JSONArray saved = new JSONArray();
        String time = now();
        for (int i = 0; i < attes.length(); i++) {
            JSONObject atte = attes.optJSONObject(i);
            JSONObject record = req.store.byId("atte_records", atte.optString("id"));
            record.put("result", atte.optInt("result")).put("teacher_id", req.user.optInt("id")).put("update_time", time);
            saved.put(new JSONObject().put("id", record.optInt("id")).put("result", atte.optString("result")));
        }
        JSONObject answer = new JSONObject().put("attes", saved);
        if (first != null) {
            JSONArray sheet = new JSONArray();
            JSONArray records = req.store.list("atte_records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.optJSONObject(i);
                if (record.optBoolean("group") == first.optBoolean("group") && record.optInt("frequency_id") == first.optInt("frequency_id")
                        && record.optString("date").equals(first.optString("date"))) {
                    sheet.put(record);
                }
            }
            answer.put("nums", counts(sheet));
        }
        return answer;
    }

    /** The absence cause, remark and session of one sheet row. */
    JSONObject saveRemark(PortalServer.Request req) throws Exception {
        teacherOnly(req);
        JSONObject record = req.store.byId("atte_records", req.field("atteid", ""));
        if (record == null) {
            throw new PortalServer.Fail(400, "No such attendance record", true);
        }
        JSONObject cause = req.store.byId("absence_causes", req.field("cause_id", ""));
        if (cause == null) {
            throw new PortalServer.Fail(400, "Choose a cause", true);
        }
        record.put("cause_id", cause.optString("id")).put("remark", req.field("remark", "")).put("session_num", req.field("session", ""));
        return new JSONObject().put("id", cause.optInt("id")).put("name", cause.optString("name"));
    }

    static JSONObject memo(Store store, JSONObject memo) throws JSONException {
        JSONObject teacher = store.byId("users", memo.optInt("tea_id"));
        return new JSONObject(memo.toString()).put("tea_name", teacher == null ? "" : teacher.optString("name"))
                .put("tea_head_img", teacher == null ? "" : teacher.optString("head_img"));
    }

    JSONObject memoList(PortalServer.Request req) throws Exception {
        JSONObject student = student(req, req.field("user_id", ""));
        JSONArray memos = new JSONArray();
        JSONArray all = req.store.list("atte_memos");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optInt("user_id") == student.optInt("id")) {
                memos.put(memo(req.store, all.optJSONObject(i)));
            }
        }
        return new JSONObject().put("memos", memos);
    }

    /** A teacher's memo on a student: text, or uploaded pictures ("a.jpg,b.jpg,"), or both. */
    JSONObject saveMemo(PortalServer.Request req) throws Exception {
        teacherOnly(req);
        JSONObject student = student(req, req.field("user_id", ""));
        String comment = req.field("comment", "").trim();
        String imgs = req.field("imgs", "").replaceAll(",+$", "");
        if (comment.isEmpty() && imgs.isEmpty()) {
            throw new PortalServer.Fail(400, "Write a memo or add a photo", true);
        }
        JSONObject memo = req.store.insert("atte_memos", new JSONObject().put("user_id", student.optInt("id"))
                .put("tea_id", req.user.optInt("id")).put("comment", comment).put("imgs", imgs).put("create_time", now()));
        return new JSONObject().put("memo", memo(req.store, memo));
    }

    JSONObject delMemo(PortalServer.Request req) throws Exception {
        teacherOnly(req);
        JSONObject memo = req.store.byId("atte_memos", req.field("id", ""));
        if (memo == null) {
            throw new PortalServer.Fail(400, "No such memo", true);
        }
        if (memo.optInt("tea_id") != req.user.optInt("id")) {
            throw new PortalServer.Fail(403, "Only its teacher can delete a memo", true);
        }
        req.store.remove("atte_memos", memo.optInt("id"));
        return new JSONObject().put("id", memo.optInt("id"));
    }

    /** The student's leave applications, latest first. */
    JSONObject leaveList(PortalServer.Request req) throws Exception {
        JSONObject student = student(req, req.field("user_id", ""));
        JSONArray leaves = new JSONArray();
        JSONArray all = req.store.list("atte_leaves");
        for (int i = all.length() - 1; i >= 0; i--) {
            if (all.optJSONObject(i).optInt("user_id") == student.optInt("id")) {
                leaves.put(all.optJSONObject(i));
            }
        }
        return new JSONObject().put("leaves", leaves);
    }

    /** A parent's (or the student's own) leave application, pending (status 1) until the school reviews it. */
    JSONObject saveLeave(PortalServer.Request req) throws Exception {
        if (req.user.optInt("type") == 1) {
            throw new PortalServer.Fail(403, "Leave is applied for by parents", true);
        }
        JSONObject student = student(req, req.field("user_id", ""));
        int type = req.intField("type", 0);
        JSONObject cause = req.store.byId("leave_causes", req.field("cause_id", ""));
        if (cause == null || cause.optInt("type") != type) {
            throw new PortalServer.Fail(400, "Choose a reason of this leave type", true);
        }
        String start = req.field("start_date", "");
        String end = req.field("end_date", "");
        if (!start.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}") || end.compareTo(start) < 0) {
            throw new PortalServer.Fail(400, "The last day is before the first day", true);
        }
        JSONObject leave = req.store.insert("atte_leaves", new JSONObject().put("user_id", student.optInt("id")).put("type", type)
                .put("cause_id", cause.optInt("id")).put("start_date", start).put("end_date", end)
                .put("start_time", req.field("start_time", "1")).put("end_time", req.field("end_time", "2"))
                .put("days", req.field("days", "")).put("remark", req.field("remark", ""))
                .put("imgs", req.field("imgs", "").replaceAll(",+$", "")).put("status", 1)
                .put("apply_user_id", req.user.optInt("id")).put("create_time", now()));
        return new JSONObject().put("leave", leave);
    }

    /** The classes of the teacher's school, with how many campaigns each takes part in. */
    JSONObject activityClasses(PortalServer.Request req) throws Exception {
        teacherOnly(req);
        JSONArray list = new JSONArray();
        JSONArray classes = req.store.list("classes");
        for (int i = 0; i < classes.length(); i++) {
            JSONObject clazz = classes.optJSONObject(i);
            if (!clazz.optString("school_code").equals(req.user.optString("school_code"))) {
                continue;
            }
            int count = 0;
            JSONArray campaigns = req.store.list("campaigns");
            for (int j = 0; j < campaigns.length(); j++) {
                count += contains(campaigns.optJSONObject(j).optJSONArray("class_ids"), clazz.optInt("id")) ? 1 : 0;
            }
            list.put(new JSONObject().put("id", clazz.optInt("id")).put("short_name", clazz.optString("name")).put("activity_count", count));
        }
        return new JSONObject().put("class_list", list);
    }

    static boolean contains(JSONArray ids, int id) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    /** A campaign as the lists read it; state 1 once its last day is past. */
    static JSONObject campaign(JSONObject campaign) throws JSONException {
        JSONObject row = new JSONObject(campaign.toString());
        row.remove("students");
        row.remove("class_ids");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        row.put("state", campaign.optString("end_date").compareTo(today) < 0 ? 1 : 0);
        row.put("student_count", campaign.optJSONArray("students") == null ? 0 : campaign.optJSONArray("students").length());
        return row;
    }

    /**
     * A class's campaigns (scope class_id, teachers) or a student's (scope user_id): the school's in
     * list, the inter-school ones in outside_list; keyword matches the name.
     */
    JSONObject campaigns(PortalServer.Request req) throws Exception {
        String scope = req.field("scope", "user_id");
        int target = req.intField("target_id", 0);
        if (scope.equals("class_id")) {
            teacherOnly(req);
        } else {
            student(req, String.valueOf(target));
        }
        String keyword = req.field("keyword", "").toLowerCase();
        JSONArray list = new JSONArray();
        JSONArray outside = new JSONArray();
        JSONArray campaigns = req.store.list("campaigns");
        for (int i = 0; i < campaigns.length(); i++) {
            JSONObject campaign = campaigns.optJSONObject(i);
            boolean in = scope.equals("class_id") ? contains(campaign.optJSONArray("class_ids"), target)
                    : contains(campaign.optJSONArray("students"), target);
            if (!in || !campaign.optString("name").toLowerCase().contains(keyword)) {
                continue;
            }
            if (campaign.optBoolean("outside")) {
                outside.put(campaign(campaign));
            } else {
                list.put(campaign(campaign));
            }
        }
        return new JSONObject().put("list", list).put("outside_list", outside);
    }

    /** One page (20) of a campaign's participants. */
    JSONObject campaignStudents(PortalServer.Request req) throws Exception {
        teacherOnly(req);
        JSONObject campaign = req.store.byId("campaigns", req.field("activity_id", ""));
        if (campaign == null) {
            throw new PortalServer.Fail(400, "No such activity", true);
        }
        int page = Math.max(1, req.intField("page_index", 1));
        JSONArray ids = campaign.optJSONArray("students");
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; ids != null && i < ids.length() && i < page * PAGE_SIZE; i++) {
            JSONObject student = req.store.byId("users", ids.optInt(i));
            if (student != null) {
                list.put(new JSONObject().put("userid", student.optInt("id")).put("name", student.optString("name"))
                        .put("head_img", student.optString("head_img"))
                        .put("classno", student.optString("class_shortname") + student.optString("class_no")));
            }
        }
        return new JSONObject().put("list", list);
    }
}
