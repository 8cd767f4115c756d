// Stand-in for the school portal's backend, which can't be had: the agenda and diary routes (the
// agenda feed over notices, messages, homework and diary items, read marks and calendar labels;
// homework photos; meeting status; the diary day list, entries, comments, moods, week scores,
// background, categories and question sets). Wire names are those of ApiClient's builders; seed
// data in stubs/server/seed/agenda.json.
//
// Records, for the handlers of other parts that add to them:
// - "agenda": one feed entry per recipient: id, user_id (who sees it), data_type (1 notice,
//   2 message, 3 homework, 4 event, 5 quoted message, 6 diary, 7-9 done-only), date (yyyy-MM-dd),
//   time (yyyy-MM-dd HH:mm:ss), is_read (1 read; unread 2, homework 0), level (sort order), groups_id, sender (1 on the
//   sender's own copy) and item{id, title, content, imgs, notice_type, student_status,
//   important, isfinish, time_length, moodid, homework_num, groups{id, name, name_zh, name_en},
//   send_user{id, name, name_zh, name_en, head_img}, meeting_id, exp_item{...}}. Copies of one sent
//   item share data_type and item.id; the list gives each item the record's groups_id as group_id,
//   and the sender's copy sender 1 and send_num/read_num/reply_num counted from the others.
// - "diaries": id, user_id (whose diary), author_user_id, author_name, author_headimg,
//   diary_date, create_time, update_time, update_name, cate_code, cate_name, cate_icon, content,
//   imgs[], moodid, time_length, homework_time (hours), position_name, position_img, position_lat,
//   position_lon, subject_names,
//   question_id, confirm (0/1). "diary_comments": id, diary_id, user_id, name, head_img, content,
//   expre_img, create_time.
package com.calberio.portal.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class AgendaHandlers implements PortalServer.Routes {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Days of the diary list per page. */
    static final int DIARY_DAYS = 7;
    /** Where uploaded homework photos are written; the records name them as file: URLs. */
    static File filesDir;

    @Override
    public void register(PortalServer server) {
        server.route("mobile/agenda/list", this::agendaList);
        server.route("mobile/agenda/read", this::agendaRead);
        server.route("mobile/agenda/label", this::agendaLabel);
        server.route("mobile/homework/create", this::homeworkCreate);
        server.route("mobile/message/get_meeting_status", this::meetingStatus);
        server.route("mobile/message/update_meeting_start", this::meetingStart);
        server.route("mobile/diary/list", this::diaryList);
        server.route("mobile/diary/detail", this::diaryDetail);
        server.route("mobile/diary/delete", this::diaryDelete);
        server.route("mobile/diary/confirm", this::diaryConfirm);
        server.route("mobile/diary/comment", this::diaryComment);
        server.route("mobile/diary/mood_add", this::moodAdd);
        server.route("mobile/diary/week_score", this::weekScore);
        server.route("mobile/diary/update_bg", this::updateBg);
        server.route("mobile/diary/category", req -> new JSONObject().put("cates", req.store.list("diary_categories")));
        server.route("mobile/diary/category_create", this::categoryCreate);
        server.route("mobile/diary/questions", this::questions);
        server.route("mobile/diary/question_edit", this::questionEdit);
        server.route("mobile/diary/question_mark", this::questionMark);
        server.route("mobile/diary/question_del", this::questionDel);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static JSONObject copy(JSONObject record) throws JSONException {
        return new JSONObject(record.toString());
    }

    /** Whose feed a login sees: a parent sees their own items and the current child's. */
    static Set<String> viewerIds(JSONObject user) {
        Set<String> ids = new HashSet<>();
        ids.add(user.optString("id"));
        if (user.optInt("type") == 3 && user.has("default_child")) {
            ids.add(user.optString("default_child"));
        }
        return ids;
    }

    /** The user, a child of theirs, or (for a teacher) a student of their school. */
    static JSONObject student(PortalServer.Request req, String id) throws PortalServer.Fail {
        if (id == null || id.isEmpty() || "null".equals(id)) {
            id = req.user.optInt("type") == 3 ? req.user.optString("default_child") : req.user.optString("id");
        }
        JSONObject student = req.store.byId("users", id);
        if (student == null) {
            throw new PortalServer.Fail(404, "No such user", true);
        }
        JSONArray children = req.user.optJSONArray("children");
        boolean own = id.equals(req.user.optString("id"));
        for (int i = 0; !own && children != null && i < children.length(); i++) {
            own = children.optString(i).equals(id);
        }
        boolean teacher = req.user.optInt("type") == 1 && student.optString("school_code").equals(req.user.optString("school_code"));
        if (!own && !teacher) {
            throw new PortalServer.Fail(403, "Not allowed", true);
        }
        return student;
    }

    static Set<String> split(String list) {
        Set<String> set = new HashSet<>();
        if (list != null) {
            for (String part : list.split(",")) {
                if (!part.trim().isEmpty()) {
                    set.add(part.trim());
                }
            }
        }
        return set;
    }

    // ---------------------------------------------------------------- agenda

    /**
     * The feed of the login: filtered by data_type (one or a comma list; "0" or none for all),
     * date, groups_id and the item's notice_type; newest first; after last_id, or page (from 0)
     * of size (20 when not sent).
     */
    JSONObject agendaList(PortalServer.Request req) throws Exception {
        Set<String> viewers = viewerIds(req.user);
        Set<String> types = split(req.field("data_type"));
        types.remove("0");
        String date = req.field("date", null);
        String groupsId = req.field("groups_id", null);
        String noticeType = req.field("notice_type", null);
        JSONArray records = req.store.list("agenda");
        List<JSONObject> matched = new ArrayList<>();
        int unReplied = 0;
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            JSONObject item = record.optJSONObject("item");
            if (!viewers.contains(record.optString("user_id"))
                    || (!types.isEmpty() && !types.contains(record.optString("data_type")))
                    || (date != null && !date.equals(record.optString("date")))
                    || (groupsId != null && !"0".equals(groupsId) && !groupsId.equals(record.optString("groups_id")))
                    || (noticeType != null && !noticeType.isEmpty() && (item == null || !split(noticeType).contains(item.optString("notice_type"))))
                    || ("1".equals(req.field("is_unreply")) && (item == null || item.optInt("notice_type") != 1
                            || Arrays.asList(2, 3, 4).contains(item.optInt("student_status"))))) {
                continue;
            }
            JSONObject entry = copy(record);
            if (item != null) {
                entry.getJSONObject("item").put("group_id", record.optInt("groups_id"));
            }
            if (record.optInt("sender") == 1 && item != null) {
                countReads(records, record, entry.getJSONObject("item").put("sender", 1));
            }
            if (record.optInt("data_type") == 1 && item != null && item.optInt("notice_type") == 1
                    && !Arrays.asList(2, 3, 4).contains(item.optInt("student_status"))) {
                unReplied++;
            }
            matched.add(entry);
        }
        matched.sort(Comparator.comparing((JSONObject r) -> r.optString("time")).thenComparing(r -> r.optInt("id")).reversed());
        int lastId = req.intField("last_id", 0);
        if (lastId > 0) {
            for (int i = 0; i < matched.size(); i++) {
                if (matched.get(i).optInt("id") == lastId) {
                    matched = matched.subList(i + 1, matched.size());
                    break;
                }
            }
        }
        int size = req.intField("size", req.intField("page_size", 20));
        int from = Math.max(0, req.intField("page", 0)) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < matched.size() && i < from + size; i++) {
            list.put(matched.get(i));
        }
        return new JSONObject().put("list", list).put("unReplyNum", unReplied);
    }

    /** send_num and read_num of a sender's copy: the other copies of the same item. */
    static void countReads(JSONArray records, JSONObject own, JSONObject item) throws JSONException {
        int sent = 0;
        int read = 0;
        int replied = 0;
        for (int i = 0; i < records.length(); i++) {
            JSONObject other = records.optJSONObject(i);
            JSONObject otherItem = other.optJSONObject("item");
            if (other != own && other.optInt("sender") != 1 && otherItem != null
                    && other.optInt("data_type") == own.optInt("data_type")
                    && otherItem.optString("id").equals(item.optString("id"))) {
                sent++;
                read += other.optInt("is_read") == 1 ? 1 : 0;
                replied += Arrays.asList(2, 3, 4).contains(otherItem.optInt("student_status")) ? 1 : 0;
            }
        }
        item.put("send_num", sent);
        item.put("read_num", read);
        item.put("reply_num", replied);
    }

    /** Marks the login's entries in ids read; answers the ids and the recounted remind numbers. */
    JSONObject agendaRead(PortalServer.Request req) throws Exception {
        Set<String> viewers = viewerIds(req.user);
        Set<String> ids = split(req.field("ids", req.field("id")));
        if (ids.isEmpty()) {
            throw new PortalServer.Fail(400, "No items given", true);
        }
        JSONObject answer = new JSONObject();
        JSONArray records = req.store.list("agenda");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (ids.contains(record.optString("id")) && viewers.contains(record.optString("user_id"))) {
                record.put("is_read", 1);
                answer.put("id", record.optInt("id")).put("data_type", record.optInt("data_type"));
            }
        }
        JSONObject reminds = reminds(req.store, req.user);
        req.user.put("reminds", reminds);
        for (Iterator<String> keys = reminds.keys(); keys.hasNext(); ) {
            String key = keys.next();
            answer.put(key, reminds.get(key));
        }
        return answer.put("ids", String.join(",", ids));
    }

    /** The remind counters of a login: its unread feed entries, by kind and for today. */
    static JSONObject reminds(Store store, JSONObject user) throws JSONException {
        Set<String> viewers = viewerIds(user);
        int today = 0, notices = 0, messages = 0, homework = 0, diaries = 0;
        JSONArray records = store.list("agenda");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (!viewers.contains(record.optString("user_id")) || record.optInt("is_read") == 1 || record.optInt("sender") == 1) {
                continue;
            }
            int type = record.optInt("data_type");
            notices += type == 1 ? 1 : 0;
            messages += type == 2 || type == 5 ? 1 : 0;
            homework += type == 3 ? 1 : 0;
            diaries += type == 6 ? 1 : 0;
            today += today().equals(record.optString("date")) ? 1 : 0;
        }
        return new JSONObject().put("todayRemindNum", today).put("noticeRemindNum", notices)
                .put("messageRemindNum", messages).put("homeworkRemindNum", homework).put("diaryRemindNum", diaries);
    }

    /**
     * The calendar's marks from first_date to last_date: per day "notice,message,homework", 1
     * where the login has such an entry; type 3 counts homework only.
     */
    JSONObject agendaLabel(PortalServer.Request req) throws Exception {
        Set<String> viewers = viewerIds(req.user);
        String first = req.field("first_date", "");
        String last = req.field("last_date", "9999");
        boolean homeworkOnly = "3".equals(req.field("type"));
        TreeMap<String, int[]> days = new TreeMap<>();
        JSONArray records = req.store.list("agenda");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            String date = record.optString("date");
            int type = record.optInt("data_type");
            int slot = type == 1 ? 0 : type == 2 || type == 5 ? 1 : type == 3 ? 2 : -1;
            if (slot < 0 || !viewers.contains(record.optString("user_id")) || date.compareTo(first) < 0
                    || date.compareTo(last) > 0 || (homeworkOnly && type != 3)) {
                continue;
            }
            days.computeIfAbsent(date, d -> new int[3])[slot] = 1;
        }
        JSONObject list = new JSONObject();
        for (String date : days.keySet()) {
            int[] flags = days.get(date);
            list.put(date, flags[0] + "," + flags[1] + "," + flags[2]);
        }
        return new JSONObject().put("list", list);
    }

    /** Writes an uploaded picture (Base64, URL-encoded by the app) to a file; its file: URL. */
    static String saveFile(String file, String name) throws Exception {
        if (file == null || file.isEmpty()) {
            throw new PortalServer.Fail(400, "No file", true);
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(file.contains("%") ? URLDecoder.decode(file, StandardCharsets.UTF_8) : file);
        } catch (IllegalArgumentException e) {
            throw new PortalServer.Fail(400, "Not a picture", true);
        }
        synchronized (AgendaHandlers.class) {
            if (filesDir == null) {
                filesDir = Files.createTempDirectory("portal-files").toFile();
                filesDir.deleteOnExit();
            }
        }
        File out = new File(filesDir, name);
        try {
            Files.write(out.toPath(), bytes);
        } catch (IOException e) {
            throw new PortalServer.Fail(500, "Cannot store the file", true);
        }
        out.deleteOnExit();
        return out.toURI().toString();
    }

    /**
     * A teacher posts the day's homework photo to a class group of theirs (groupid; caption is the
     * number of pieces of homework): a homework entry for the teacher and one for every student.
     */
    JSONObject homeworkCreate(PortalServer.Request req) throws Exception {
        if (req.user.optInt("type") != 1) {
            throw new PortalServer.Fail(403, "Only teachers post homework", true);
        }
        JSONObject group = req.store.byId("groups", req.field("groupid", ""));
        if (group == null || !MessageHandlers.has(group.optJSONArray("teachers"), req.user.optInt("id"))) {
            throw new PortalServer.Fail(404, "No such class of yours", true);
        }
        int itemId = req.store.nextId("agenda");
        String url = saveFile(req.field("file"), "homework-" + itemId + ".jpg");
        JSONObject item = new JSONObject().put("id", itemId).put("imgs", url).put("isfinish", 0)
                .put("homework_num", req.field("caption", "0"))
                .put("groups", new JSONObject().put("id", group.optInt("id")).put("name", group.optString("name")).put("name_zh", group.optString("name_zh")).put("name_en", group.optString("name_en")))
                .put("send_user", new JSONObject().put("id", req.user.optInt("id")).put("name", req.user.optString("name")).put("name_zh", req.user.optString("name_zh"))
                        .put("name_en", req.user.optString("name_en")).put("head_img", req.user.optString("head_img")));
        List<String> recipients = new ArrayList<>();
        recipients.add(req.user.optString("id"));
        JSONArray students = group.optJSONArray("students");
        for (int i = 0; students != null && i < students.length(); i++) {
            recipients.add(students.optString(i));
        }
        JSONObject own = null;
        for (String userId : recipients) {
            JSONObject record = new JSONObject().put("user_id", Integer.parseInt(userId)).put("data_type", 3)
                    .put("date", today()).put("time", now()).put("is_read", 0).put("level", 1)
                    .put("groups_id", group.optInt("id")).put("item", copy(item));
            if (userId.equals(req.user.optString("id"))) {
                record.put("sender", 1).put("is_read", 1);
                own = record;
            }
            req.store.insert("agenda", record);
        }
        return new JSONObject().put("item", copy(own));
    }

    static JSONObject meeting(PortalServer.Request req) throws PortalServer.Fail {
        JSONObject meeting = req.store.byId("meetings", req.field("meeting_id", ""));
        if (meeting == null) {
            throw new PortalServer.Fail(404, "No such meeting", true);
        }
        return meeting;
    }

    /** data 1 once the host has started the meeting, else 0. */
    JSONObject meetingStatus(PortalServer.Request req) throws Exception {
        return new JSONObject().put("data", meeting(req).optInt("status") == 1 ? 1 : 0);
    }

    /** The host starts the meeting. */
    JSONObject meetingStart(PortalServer.Request req) throws Exception {
        JSONObject meeting = meeting(req);
        if (!meeting.optString("host_user_id").equals(req.user.optString("id"))) {
            throw new PortalServer.Fail(403, "Only the host starts the meeting", true);
        }
        meeting.put("status", 1);
        return new JSONObject().put("data", 1);
    }

    /**
     * When a diary entry logs a day's homework (homework_time), the user's homework entries of that
     * day are finished with the time and mood. For diary/create's handler.
     */
    public static void finishHomework(Store store, String userId, String date, String timeLength, String moodId) throws JSONException {
        JSONArray records = store.list("agenda");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record.optInt("data_type") == 3 && record.optString("user_id").equals(userId) && record.optString("date").equals(date)) {
                record.getJSONObject("item").put("isfinish", 3).put("time_length", timeLength).putOpt("moodid", moodId);
                record.put("is_read", 1);
            }
        }
    }

    // ---------------------------------------------------------------- diary

    /** A diary entry as a cell of the day list. */
    static JSONObject diaryCell(Store store, JSONObject diary) throws JSONException {
        JSONObject data = new JSONObject().put("icon", diary.optString("cate_icon")).put("cate_code", diary.optString("cate_code"))
                .put("imgs", diary.has("imgs") ? diary.getJSONArray("imgs") : new JSONArray())
                .put("confirm", diary.optInt("confirm")).put("comment_num", comments(store, diary.optString("id")).length());
        String text = diary.optString("content");
        return new JSONObject().put("cell_type", 0).put("diary_id", diary.optInt("id")).put("time_length", Math.max(1, diary.optInt("time_length", 1)))
                .put("mtitle", diary.optString("cate_name")).put("stitle", text.isEmpty() ? diary.optString("homework_time") : text)
                .put("cell_data", data);
    }

    static JSONArray comments(Store store, String diaryId) throws JSONException {
        JSONArray comments = new JSONArray();
        JSONArray all = store.list("diary_comments");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optString("diary_id").equals(diaryId)) {
                comments.put(all.optJSONObject(i));
            }
        }
        return comments;
    }

    static String weekEnd(String date) {
        return LocalDate.parse(date).with(DayOfWeek.SUNDAY).toString();
    }

    /**
     * One day of a student's diary: mood, weather and cells (the entries; on today, the add cell,
     * and the week's score or, for a parent, the give-score cell).
     */
    static JSONObject diaryDay(Store store, JSONObject viewer, JSONObject student, String date) throws JSONException {
        JSONObject day = new JSONObject().put("date", date).put("weather", store.object("weather"));
        JSONObject mood = find(store, "diary_moods", student.optString("id"), date);
        if (mood != null) {
            day.put("moodid", mood.optString("moodid"));
        }
        JSONArray cells = new JSONArray();
        if (date.equals(today())) {
            cells.put(new JSONObject().put("cell_type", 4).put("time_length", 1).put("mtitle", "Write a diary"));
        }
        JSONArray diaries = store.list("diaries");
        for (int i = 0; i < diaries.length(); i++) {
            JSONObject diary = diaries.optJSONObject(i);
            if (diary.optString("user_id").equals(student.optString("id")) && date.equals(diary.optString("diary_date"))) {
                cells.put(diaryCell(store, diary));
            }
        }
        JSONObject score = find(store, "diary_scores", student.optString("id"), weekEnd(date));
        // the week's score shows on its last day, or on today while the week runs
        String scoreDay = weekEnd(date).compareTo(today()) > 0 ? today() : weekEnd(date);
        if (score != null && date.equals(scoreDay)) {
            cells.put(new JSONObject().put("cell_type", 8).put("time_length", 1).put("mtitle", "Week score").put("stitle", score.optString("score")));
        } else if (score == null && date.equals(today()) && viewer.optInt("type") == 3) {
            cells.put(new JSONObject().put("cell_type", 5).put("time_length", 1).put("mtitle", "Give this week's score"));
        }
        return day.put("cell", cells);
    }

    /** The record of a user and date in a collection of per-day values. */
    static JSONObject find(Store store, String collection, String userId, String date) {
        JSONArray list = store.list(collection);
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item.optString("user_id").equals(userId) && item.optString("date").equals(date)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The diary days of user_id (the current child for a parent), newest first: today and every
     * day with an entry, before date when it is sent; and the schools the student was in.
     */
    JSONObject diaryList(PortalServer.Request req) throws Exception {
        JSONObject student = student(req, req.field("user_id"));
        String before = req.field("date", null);
        Set<String> dates = new HashSet<>();
        dates.add(today());
        JSONArray diaries = req.store.list("diaries");
        for (int i = 0; i < diaries.length(); i++) {
            if (diaries.optJSONObject(i).optString("user_id").equals(student.optString("id"))) {
                dates.add(diaries.optJSONObject(i).optString("diary_date"));
            }
        }
        List<String> sorted = new ArrayList<>(dates);
        sorted.sort(Comparator.reverseOrder());
        JSONArray days = new JSONArray();
        for (String date : sorted) {
            if ((before == null || date.compareTo(before) < 0) && days.length() < DIARY_DAYS) {
                days.put(diaryDay(req.store, req.user, student, date));
            }
        }
        JSONObject school = req.store.find("schools", "code", student.optString("school_code"));
        JSONObject cls = req.store.byId("classes", student.optString("class_id"));
        JSONArray schools = new JSONArray();
        if (school != null) {
            schools.put(new JSONObject().put("date", (LocalDate.now().getMonthValue() >= 9 ? LocalDate.now().getYear() : LocalDate.now().getYear() - 1) + "-09-01").put("name", school.optString("name"))
                    .put("class_name", cls == null ? "" : cls.optString("name")));
        }
        return new JSONObject().put("dates", days).put("schools", schools);
    }

    static JSONObject diary(PortalServer.Request req, String id) throws PortalServer.Fail {
        JSONObject diary = req.store.byId("diaries", id == null ? "" : id);
        if (diary == null) {
            throw new PortalServer.Fail(404, "No such diary entry", true);
        }
        student(req, diary.optString("user_id"));
        return diary;
    }

    /** An entry with its cells (text, place, homework time) and comments. */
    JSONObject diaryDetail(PortalServer.Request req) throws Exception {
        JSONObject diary = diary(req, req.field("id"));
        JSONObject detail = copy(diary);
        detail.remove("imgs");
        JSONArray cells = new JSONArray();
        if (!diary.optString("content").isEmpty()) {
            cells.put(new JSONObject().put("cell_type", 13).put("time_length", 3).put("mtitle", diary.optString("content")).put("stitle", diary.optString("cate_name")));
        }
        if (!diary.optString("position_name").isEmpty()) {
            cells.put(new JSONObject().put("cell_type", 14).put("time_length", 2).put("mtitle", diary.optString("position_name"))
                    .put("cell_data", new JSONObject().put("position_img", diary.optString("position_img"))
                            .put("position_lat", diary.optDouble("position_lat")).put("position_lon", diary.optDouble("position_lon"))));
        }
        if (!diary.optString("homework_time").isEmpty()) {
            cells.put(new JSONObject().put("cell_type", 15).put("time_length", 1).put("mtitle", "Homework time").put("stitle", diary.optString("homework_time")));
        }
        detail.put("cell", cells);
        if (diary.has("imgs")) {
            detail.put("imgs", diary.getJSONArray("imgs"));
        }
        JSONObject answer = new JSONObject().put("detail", detail).put("comments", comments(req.store, diary.optString("id")));
        if (!diary.optString("homework_time").isEmpty()) {
            answer.put("times", homeworkTimes(req.store, diary));
        }
        return answer;
    }

    /**
     * The DIARY_DAYS days up to a homework entry's day: the student's homework hours (my) and the
     * average of the class's students who logged homework that day.
     */
    static JSONArray homeworkTimes(Store store, JSONObject diary) throws JSONException {
        JSONObject student = store.byId("users", diary.optString("user_id"));
        LocalDate last = LocalDate.parse(diary.optString("diary_date"));
        JSONArray diaries = store.list("diaries");
        JSONArray times = new JSONArray();
        for (LocalDate day = last.minusDays(DIARY_DAYS - 1); !day.isAfter(last); day = day.plusDays(1)) {
            double my = 0, total = 0;
            Set<String> students = new HashSet<>();
            for (int i = 0; i < diaries.length(); i++) {
                JSONObject other = diaries.optJSONObject(i);
                JSONObject owner = store.byId("users", other.optString("user_id"));
                if (other.optString("homework_time").isEmpty() || !day.toString().equals(other.optString("diary_date"))
                        || owner == null || !owner.optString("class_id").equals(student.optString("class_id"))) {
                    continue;
                }
                my += other.optString("user_id").equals(student.optString("id")) ? other.optDouble("homework_time", 0) : 0;
                total += other.optDouble("homework_time", 0);
                students.add(other.optString("user_id"));
            }
            times.put(new JSONObject().put("date", day.toString()).put("my", my).put("average", students.isEmpty() ? 0 : total / students.size()));
        }
        return times;
    }

    /** The author or a parent of the student deletes an entry, with its comments. */
    JSONObject diaryDelete(PortalServer.Request req) throws Exception {
        JSONObject diary = diary(req, req.field("id"));
        if (!diary.optString("author_user_id").equals(req.user.optString("id")) && req.user.optInt("type") != 3) {
            throw new PortalServer.Fail(403, "Only the author deletes an entry", true);
        }
        JSONArray comments = comments(req.store, diary.optString("id"));
        for (int i = 0; i < comments.length(); i++) {
            req.store.remove("diary_comments", comments.optJSONObject(i).optInt("id"));
        }
        req.store.remove("diaries", diary.optInt("id"));
        return new JSONObject().put("id", diary.optInt("id"));
    }

    /** The main parent confirms (endorses) an entry of their child. */
    JSONObject diaryConfirm(PortalServer.Request req) throws Exception {
        JSONObject diary = diary(req, req.field("id"));
        if (req.user.optInt("type") != 3 || req.user.optInt("ismaster") != 1) {
            throw new PortalServer.Fail(403, "Only the main parent confirms", true);
        }
        diary.put("confirm", 1);
        return new JSONObject().put("id", diary.optInt("id"));
    }

    /** A comment: text, or an expression picture (sent as reply_id), or both. */
    JSONObject diaryComment(PortalServer.Request req) throws Exception {
        JSONObject diary = diary(req, req.field("diary_id"));
        String content = req.field("content", "").trim();
        String expression = req.field("reply_id", "");
        if (content.isEmpty() && expression.isEmpty()) {
            throw new PortalServer.Fail(400, "Write a comment first", true);
        }
        JSONObject comment = new JSONObject().put("diary_id", diary.optInt("id")).put("user_id", req.user.optInt("id"))
                .put("name", req.user.optString("name")).put("head_img", req.user.optString("head_img"))
                .put("content", content).put("expre_img", expression).put("create_time", now());
        return new JSONObject().put("comment", req.store.insert("diary_comments", comment));
    }

    /** Today's mood of user_id. */
    JSONObject moodAdd(PortalServer.Request req) throws Exception {
        JSONObject student = student(req, req.field("user_id"));
        String moodId = req.field("mood_id", "");
        if (!moodId.matches("[pn][1-5]")) {
            throw new PortalServer.Fail(400, "No such mood", true);
        }
        JSONObject mood = find(req.store, "diary_moods", student.optString("id"), today());
        if (mood == null) {
            mood = req.store.insert("diary_moods", new JSONObject().put("user_id", student.optInt("id")).put("date", today()));
        }
        mood.put("moodid", moodId);
        return new JSONObject().put("moodid", moodId);
    }

    /** A parent gives the current week 1-5 stars; answers the week's days as the list shows them. */
    JSONObject weekScore(PortalServer.Request req) throws Exception {
        JSONObject student = student(req, req.field("user_id"));
        if (req.user.optInt("type") != 3) {
            throw new PortalServer.Fail(403, "Only parents give the week score", true);
        }
        int score = req.intField("score", 0);
        if (score < 1 || score > 5) {
            throw new PortalServer.Fail(400, "Give one to five stars", true);
        }
        String end = weekEnd(today());
        JSONObject record = find(req.store, "diary_scores", student.optString("id"), end);
        if (record == null) {
            record = req.store.insert("diary_scores", new JSONObject().put("user_id", student.optInt("id")).put("date", end));
        }
        record.put("score", score);
        JSONArray dates = new JSONArray();
        for (LocalDate day = LocalDate.parse(end).minusDays(6); !day.isAfter(LocalDate.parse(end)); day = day.plusDays(1)) {
            if (!day.isAfter(LocalDate.now())) {
                dates.put(diaryDay(req.store, req.user, student, day.toString()));
            }
        }
        return new JSONObject().put("dates", dates);
    }

    /** The diary background of user_id: bg_img is an uploaded file's name. */
    JSONObject updateBg(PortalServer.Request req) throws Exception {
        JSONObject student = student(req, req.field("user_id"));
        String bg = req.field("bg_img", "");
        if (bg.isEmpty()) {
            throw new PortalServer.Fail(400, "No picture", true);
        }
        student.put("diary_bg", bg);
        return new JSONObject().put("userid", student.optInt("id")).put("diary_bg", bg);
    }

    /** A user's own subcategory under the category of code. */
    JSONObject categoryCreate(PortalServer.Request req) throws Exception {
        JSONObject parent = req.store.find("diary_categories", "code", req.field("code", ""));
        String name = req.field("name", "").trim();
        if (parent == null || name.isEmpty()) {
            throw new PortalServer.Fail(400, "Give a category and a name", true);
        }
        JSONArray subcates = parent.has("subcates") ? parent.getJSONArray("subcates") : new JSONArray();
        int id = 1000;
        JSONArray cates = req.store.list("diary_categories");
        for (int i = 0; i < cates.length(); i++) {
            JSONArray subs = cates.optJSONObject(i).optJSONArray("subcates");
            for (int j = 0; subs != null && j < subs.length(); j++) {
                id = Math.max(id, subs.optJSONObject(j).optInt("id") + 1);
            }
        }
        JSONObject sub = new JSONObject().put("id", id).put("code", parent.optString("code")).put("name", name)
                .put("icon", req.field("icon", "")).put("color", parent.optString("color")).put("user_id", req.user.optInt("id"));
        parent.put("subcates", subcates.put(sub));
        return new JSONObject().put("cate", sub);
    }

    /** The question as the login sees it: their mark and the answers so far. */
    static JSONObject question(Store store, JSONObject question, String userId) throws JSONException {
        JSONObject q = copy(question);
        JSONObject mark = null;
        JSONArray marks = store.list("diary_question_marks");
        for (int i = 0; i < marks.length(); i++) {
            JSONObject m = marks.optJSONObject(i);
            if (m.optString("user_id").equals(userId) && m.optString("question_id").equals(question.optString("id"))) {
                mark = m;
            }
        }
        int answers = 0;
        JSONArray diaries = store.list("diaries");
        for (int i = 0; i < diaries.length(); i++) {
            answers += diaries.optJSONObject(i).optString("question_id").equals(question.optString("id")) ? 1 : 0;
        }
        return q.put("mark", mark == null ? 2 : mark.optInt("mark")).put("answer_num", answers);
    }

    /**
     * The question sets of the category cate_id: each type with the school's questions (type 1)
     * and the login's own (type 2).
     */
    JSONObject questions(PortalServer.Request req) throws Exception {
        String cateId = req.field("cate_id", "");
        String userId = req.user.optString("id");
        JSONArray data = new JSONArray();
        JSONArray types = req.store.list("diary_question_types");
        JSONArray all = req.store.list("diary_questions");
        for (int i = 0; i < types.length(); i++) {
            JSONObject type = types.optJSONObject(i);
            if (!cateId.isEmpty() && !type.optString("cate_id").equals(cateId)) {
                continue;
            }
            JSONArray questions = new JSONArray();
            for (int j = 0; j < all.length(); j++) {
                JSONObject q = all.optJSONObject(j);
                if (q.optString("type_id").equals(type.optString("id")) && (q.optInt("type") == 1 || q.optString("user_id").equals(userId))) {
                    questions.put(question(req.store, q, userId));
                }
            }
            data.put(new JSONObject().put("id", type.optInt("id")).put("name", type.optString("name")).put("questions", questions));
        }
        return new JSONObject().put("data", data);
    }

    /** Adds (no id) or edits one of the login's own questions; answers the question. */
    JSONObject questionEdit(PortalServer.Request req) throws Exception {
        String text = req.field("question", "").trim();
        JSONObject type = req.store.byId("diary_question_types", req.field("type_id", ""));
        if (text.isEmpty() || type == null) {
            throw new PortalServer.Fail(400, "Give a question and its type", true);
        }
        JSONObject q;
        String id = req.field("id", null);
        if (id == null) {
            q = req.store.insert("diary_questions", new JSONObject().put("type", 2).put("user_id", req.user.optInt("id")));
        } else {
            q = req.store.byId("diary_questions", id);
            if (q == null || q.optInt("type") != 2 || !q.optString("user_id").equals(req.user.optString("id"))) {
                throw new PortalServer.Fail(403, "Only your own questions can be changed", true);
            }
        }
        q.put("question", text).put("type_id", type.optInt("id"));
        return question(req.store, q, req.user.optString("id"));
    }

    /** mark_type 1 marks the question for the login, 2 unmarks it. */
    JSONObject questionMark(PortalServer.Request req) throws Exception {
        JSONObject q = req.store.byId("diary_questions", req.field("question_id", ""));
        int markType = req.intField("mark_type", 0);
        if (q == null || (markType != 1 && markType != 2)) {
            throw new PortalServer.Fail(400, "No such question or mark", true);
        }
        JSONArray marks = req.store.list("diary_question_marks");
        JSONObject mark = null;
        for (int i = 0; i < marks.length(); i++) {
            JSONObject m = marks.optJSONObject(i);
            if (m.optString("user_id").equals(req.user.optString("id")) && m.optString("question_id").equals(q.optString("id"))) {
                mark = m;
            }
        }
        if (mark == null) {
            mark = req.store.insert("diary_question_marks", new JSONObject().put("user_id", req.user.optInt("id")).put("question_id", q.optInt("id")));
        }
        mark.put("mark", markType);
        return new JSONObject().put("id", q.optInt("id")).put("mark", markType);
    }

    /** Deletes one of the login's own questions. */
    JSONObject questionDel(PortalServer.Request req) throws Exception {
        JSONObject q = req.store.byId("diary_questions", req.field("question_id", ""));
        if (q == null || q.optInt("type") != 2 || !q.optString("user_id").equals(req.user.optString("id"))) {
            throw new PortalServer.Fail(403, "Only your own questions can be deleted", true);
        }
        req.store.remove("diary_questions", q.optInt("id"));
        return new JSONObject().put("id", q.optInt("id"));
    }
}
