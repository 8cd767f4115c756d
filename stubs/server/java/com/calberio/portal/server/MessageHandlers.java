// Stand-in for the school portal's backend, which can't be had: the message part's routes
// (message and notice feed, read marks, groups and their members, sending messages, notice
// questions and replies, who replied, and writing diary entries with the categories,
// questions and subjects their editor reads). Wire names are those of ApiClient's builders; seed
// data in stubs/server/seed/message.json.
package com.calberio.portal.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MessageHandlers implements PortalServer.Routes {
    static final int PAGE_SIZE = 20;

    @Override
    public void register(PortalServer server) {
        server.route("mobile/agenda/list", this::feed);
        server.route("mobile/agenda/read", this::read);
        server.route("mobile/groups/list", this::groupList);
        server.route("mobile/groups/detail", this::groupDetail);
        server.route("mobile/groups/members", this::members);
        server.route("mobile/groups/layers", this::layers);
        server.route("mobile/groups/update", this::groupUpdate);
        server.route("mobile/groups/update_logo", this::groupLogo);
        server.route("mobile/user/school_depts", this::schoolDepts);
        server.route("mobile/message/send", req -> send(req, false));
        server.route("mobile/message/send_depts", req -> send(req, true));
        server.route("mobile/notice/question", this::questions);
        server.route("mobile/notice/reply", this::reply);
        server.route("mobile/notice/teacherReply", this::reply);
        server.route("mobile/agenda/sc_user_list", this::replyUsers);
        server.route("mobile/diary/create", this::diaryCreate);
        server.route("mobile/diary/category", req -> new JSONObject().put("cates", req.store.list("diary_categories")));
        server.route("mobile/diary/category_create", this::categoryCreate);
        server.route("mobile/diary/questions", this::diaryQuestions);
        server.route("mobile/base/subjects", req -> new JSONObject().put("subjects", req.store.list("subjects")));
    }

    static boolean has(JSONArray ids, int id) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    /** The parents whose children include the student. */
    static List<JSONObject> parentsOf(Store store, int studentId) {
        List<JSONObject> parents = new ArrayList<>();
        JSONArray users = store.list("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user.optInt("type") == 3 && has(user.optJSONArray("children"), studentId)) {
                parents.add(user);
            }
        }
        return parents;
    }

    /** Member type in a group: 1 teacher, 2 student, 3 parent of a student; 0 when not a member. */
    static int memberType(Store store, JSONObject group, JSONObject user) {
        int id = user.optInt("id");
        if (has(group.optJSONArray("teachers"), id)) {
            return 1;
        }
        if (has(group.optJSONArray("students"), id)) {
            return 2;
        }
        JSONArray children = user.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            if (has(group.optJSONArray("students"), children.optInt(i))) {
                return 3;
            }
        }
        return 0;
    }

    /** The student a parent or student acts for: the student itself, or the parent's default child. */
    static int actingStudent(PortalServer.Request req) {
        String sent = req.field("student_id");
        if (sent != null && !sent.isEmpty()) {
            return Integer.parseInt(sent);
        }
        return req.user.optInt("type") == 3 ? req.user.optInt("default_child") : req.user.optInt("id");
    }

    static JSONObject sendUser(Store store, int userId) throws JSONException {
        JSONObject user = store.byId("users", userId);
        JSONObject sender = new JSONObject();
        sender.put("userid", userId);
        sender.put("name", user == null ? "" : user.optString("name"));
        sender.put("name_zh", user == null ? "" : user.optString("name_zh"));
        sender.put("name_en", user == null ? "" : user.optString("name_en"));
        sender.put("head_img", user == null ? "" : user.optString("head_img"));
        return sender;
    }

    static JSONObject replyOf(JSONObject notice, int studentId) {
        JSONArray replies = notice.optJSONArray("replies");
        for (int i = 0; replies != null && i < replies.length(); i++) {
            if (replies.optJSONObject(i).optInt("student_id") == studentId) {
                return replies.optJSONObject(i);
            }
        }
        return null;
    }

    /** The recipients that are students (whose replies count for a notice). */
    static List<Integer> studentRecipients(Store store, JSONObject message) {
        List<Integer> students = new ArrayList<>();
        JSONArray recipients = message.optJSONArray("recipients");
        for (int i = 0; recipients != null && i < recipients.length(); i++) {
            JSONObject user = store.byId("users", recipients.optInt(i));
            if (user != null && user.optInt("type") == 2) {
                students.add(user.optInt("id"));
            }
        }
        return students;
    }

    /** One feed entry as the lists read it, seen by the user. */
    static JSONObject entry(PortalServer.Request req, JSONObject message) throws JSONException {
        int userId = req.user.optInt("id");
        JSONObject item = new JSONObject();
        JSONObject group = req.store.byId("groups", message.optInt("groups_id"));
        item.put("id", message.optInt("id"));
        item.put("groups_id", message.optInt("groups_id"));
        item.put("groups", group == null ? new JSONObject() : new JSONObject().put("id", group.optInt("id"))
                .put("name_zh", group.optString("name_zh")).put("name_en", group.optString("name_en")).put("logo", group.optString("logo")));
        item.put("send_user", sendUser(req.store, message.optInt("sender_id")));
        item.put("sender", message.optInt("sender_id") == userId ? 1 : 0);
        List<Integer> students = studentRecipients(req.store, message);
        item.put("send_num", students.size());
        JSONArray readBy = message.optJSONArray("read_by");
        int readNum = 0;
        for (int student : students) {
            readNum += has(readBy, student) ? 1 : 0;
        }
        item.put("read_num", readNum);
        item.put("time", message.optString("create_time"));
        if (message.optInt("data_type") == 1) {
            JSONObject notice = req.store.byId("notices", message.optInt("notice_id"));
            for (String field : new String[]{"notice_type", "title", "content", "imgs", "end_date", "has_charge", "has_goods", "important"}) {
                item.put(field, notice.opt(field));
            }
            item.put("id", notice.optInt("id"));
            int replyNum = 0;
            for (int student : students) {
                replyNum += replyOf(notice, student) != null ? 1 : 0;
            }
            item.put("reply_num", replyNum);
            item.put("student_status", replyOf(notice, actingStudent(req)) != null ? 2 : 1);
        } else {
            item.put("content", message.optString("content"));
            item.put("important", message.optString("important"));
            item.put("imgs", message.optString("imgs"));
            if (message.has("meeting")) {
                item.put("meeting", message.optJSONObject("meeting"));
            }
        }
        JSONObject entry = new JSONObject();
        entry.put("id", message.optInt("id"));
        entry.put("data_type", message.optInt("data_type"));
        entry.put("is_read", has(readBy, userId) ? 1 : 0);
        entry.put("isfinish", 0);
        entry.put("time", message.optString("create_time"));
        entry.put("create_time", message.optString("create_time"));
        entry.put("item", item);
        return entry;
    }

    /** The messages the user sent or received, newest first. */
    static List<JSONObject> visible(PortalServer.Request req) {
        List<JSONObject> mine = new ArrayList<>();
        JSONArray messages = req.store.list("messages");
        int userId = req.user.optInt("id");
        for (int i = messages.length() - 1; i >= 0; i--) {
            JSONObject message = messages.optJSONObject(i);
            if (message.optInt("sender_id") == userId || has(message.optJSONArray("recipients"), userId)) {
                mine.add(message);
            }
        }
        return mine;
    }

    /**
     * agenda/list as the message list (groups_id, page: one page of 20 per number from 1) and as
     * the notice list (notice_type: comma list of types, "" for all; page: the id the next page
     * starts below; keyword, is_unreply).
     */
    JSONObject feed(PortalServer.Request req) throws Exception {
        boolean notices = req.fields.containsKey("notice_type");
        String groupId = req.field("groups_id", "0");
        String keyword = req.field("keyword", "");
        Set<String> types = new LinkedHashSet<>();
        for (String type : req.field("notice_type", "").split(",")) {
            if (!type.trim().isEmpty()) {
                types.add(type.trim());
            }
        }
        int page = req.intField("page", 0);
        JSONArray list = new JSONArray();
        int unReplyNum = 0;
        int skipped = 0;
        for (JSONObject message : visible(req)) {
            if (!groupId.equals("0") && !groupId.equals(message.optString("groups_id"))) {
                continue;
            }
            if (notices) {
                if (message.optInt("data_type") != 1) {
                    continue;
                }
                JSONObject notice = req.store.byId("notices", message.optInt("notice_id"));
                boolean replied = replyOf(notice, actingStudent(req)) != null;
                if (notice.optInt("notice_type") == 1 && !replied && message.optInt("sender_id") != req.user.optInt("id")) {
                    unReplyNum++;
                }
                if (!types.isEmpty() && !types.contains(notice.optString("notice_type"))
                        || !notice.optString("title").contains(keyword)
                        || req.intField("is_unreply", 0) == 1 && (replied || notice.optInt("notice_type") != 1)
                        || page > 0 && message.optInt("id") >= page) {
                    continue;
                }
            } else if (skipped++ < (page - 1) * PAGE_SIZE) {
                continue;
            }
            if (list.length() < PAGE_SIZE) {
                list.put(entry(req, message));
            }
        }
        JSONObject answer = new JSONObject().put("list", list);
        if (notices) {
            answer.put("unReplyNum", unReplyNum);
        }
        return answer;
    }

    JSONObject read(PortalServer.Request req) throws Exception {
        String ids = req.field("ids", "");
        int userId = req.user.optInt("id");
        JSONObject first = null;
        for (String id : ids.split(",")) {
            JSONObject message = id.trim().isEmpty() ? null : req.store.byId("messages", id.trim());
            if (message == null) {
                continue;
            }
            if (!has(message.optJSONArray("read_by"), userId)) {
                message.getJSONArray("read_by").put(userId);
            }
            first = first == null ? message : first;
        }
        JSONObject answer = new JSONObject().put("ids", ids);
        if (first != null) {
            answer.put("id", first.optInt("id")).put("data_type", first.optInt("data_type"));
        }
        return answer;
    }

    /** The group as the app reads it, for this user. */
    static JSONObject groupFor(PortalServer.Request req, JSONObject group) throws JSONException {
        JSONObject view = new JSONObject();
        for (Iterator<String> keys = group.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("teachers") && !key.equals("students")) {
                view.put(key, group.get(key));
            }
        }
        int type = memberType(req.store, group, req.user);
        view.put("teach", type == 1 && group.optInt("type") == 2 ? 1 : 0);
        view.put("role_type", type == 1 ? 1 : 3);
        int unread = 0;
        String last = "";
        JSONArray messages = req.store.list("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message.optInt("groups_id") == group.optInt("id") && has(message.optJSONArray("recipients"), req.user.optInt("id"))) {
                unread += has(message.optJSONArray("read_by"), req.user.optInt("id")) ? 0 : 1;
                last = message.optString("create_time");
            }
        }
        view.put("msg_num", unread);
        view.put("msg_lasttime", last);
        JSONObject school = req.store.find("schools", "code", group.optString("school_code"));
        view.put("school_name", school == null ? "" : school.optString("name"));
        view.put("school_icon", "");
        view.put("school_admin", type == 1 ? "1" : "0");
        return view;
    }

    JSONObject groupList(PortalServer.Request req) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray groups = req.store.list("groups");
        for (int i = 0; i < groups.length(); i++) {
            if (memberType(req.store, groups.optJSONObject(i), req.user) != 0) {
                list.put(groupFor(req, groups.optJSONObject(i)));
            }
        }
        return new JSONObject().put("list", list);
    }

    static JSONObject group(PortalServer.Request req, String field) throws PortalServer.Fail {
        JSONObject group = req.store.byId("groups", req.field(field, ""));
        if (group == null || memberType(req.store, group, req.user) == 0) {
            throw new PortalServer.Fail(404, "No such group", true);
        }
        return group;
    }

    JSONObject groupDetail(PortalServer.Request req) throws Exception {
        JSONObject detail = groupFor(req, group(req, "id"));
        return new JSONObject().put("detail", detail).put("logo", detail.optString("logo")).put("role_type", detail.optInt("role_type"));
    }

    static JSONObject member(Store store, int userId, int memberType) throws JSONException {
        JSONObject user = store.byId("users", userId);
        JSONObject member = new JSONObject();
        member.put("userid", userId);
        member.put("id", userId);
        member.put("name", user.optString("name"));
        member.put("head_img", user.optString("head_img"));
        member.put("member_type", memberType);
        member.put("user_type", memberType == 1 ? 1 : 2);
        member.put("stu_classno", user.optString("class_no"));
        member.put("tag", memberType == 1 ? "Teacher" : user.optString("class_shortname"));
        member.put("lasttime", "");
        return member;
    }

    /** Teachers (type 1) or students (type 2) of a group; with search set, those whose name has "name". */
    JSONObject members(PortalServer.Request req) throws Exception {
        JSONObject group = group(req, "group_id");
        boolean search = req.field("search") != null;
        String name = req.field("name", "");
        int type = req.intField("type", 0);
        JSONArray members = new JSONArray();
        for (int memberType = 1; memberType <= 2; memberType++) {
            if (!search && type != 0 && type != memberType) {
                continue;
            }
            JSONArray ids = group.optJSONArray(memberType == 1 ? "teachers" : "students");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject member = member(req.store, ids.optInt(i), memberType);
                boolean self = ids.optInt(i) == req.user.optInt("id");
                if ((!self || !"false".equals(req.field("with_self"))) && member.optString("name").contains(name)) {
                    members.put(member);
                }
            }
        }
        return new JSONObject().put("members", members).put("class_name", group.optString("name"));
    }

    static JSONObject cate(JSONObject group, String name, int userType) throws JSONException {
        JSONArray ids = group.optJSONArray(userType == 1 ? "teachers" : "students");
        return new JSONObject().put("id", group.optInt("id")).put("name", name).put("type", userType)
                .put("user_type", userType).put("num", ids == null ? 0 : ids.length());
    }

    /** A group's receivers in layers: its teachers and students, or for the school, teachers and each class. */
    JSONObject layers(PortalServer.Request req) throws Exception {
        JSONObject group = group(req, "group_id");
        JSONArray cates = new JSONArray();
        if (group.optInt("type") == 1) {
            cates.put(new JSONObject().put("name", "Teachers").put("cates", new JSONArray().put(cate(group, "All teachers", 1))));
            JSONArray classes = new JSONArray();
            JSONArray groups = req.store.list("groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject other = groups.optJSONObject(i);
                if (other.optInt("type") == 2 && other.optString("school_code").equals(group.optString("school_code"))) {
                    classes.put(cate(other, other.optString("name"), 2));
                }
            }
            cates.put(new JSONObject().put("name", "Classes").put("cates", classes));
        } else {
            cates.put(new JSONObject().put("name", group.optString("name"))
                    .put("cates", new JSONArray().put(cate(group, "Teachers", 1)).put(cate(group, "Students", 2))));
        }
        int num = group.optJSONArray("teachers").length() + group.optJSONArray("students").length();
        return new JSONObject().put("cates", cates).put("user_type", memberType(req.store, group, req.user)).put("num", num);
    }

    static JSONObject ownGroup(PortalServer.Request req) throws PortalServer.Fail {
        JSONObject group = group(req, "group_id");
        if (memberType(req.store, group, req.user) != 1) {
            throw new PortalServer.Fail(403, "Only the group's teachers can change it", true);
        }
        return group;
    }

    JSONObject groupUpdate(PortalServer.Request req) throws Exception {
        JSONObject group = ownGroup(req);
        for (String field : new String[]{"show_feed", "show_member"}) {
            if (req.field(field) != null) {
                group.put(field, req.field(field));
            }
        }
        return new JSONObject().put("detail", groupFor(req, group));
    }

    JSONObject groupLogo(PortalServer.Request req) throws Exception {
        JSONObject group = ownGroup(req);
        group.put("logo", req.field("logo", ""));
        return new JSONObject().put("logo", group.optString("logo"));
    }

    JSONObject schoolDepts(PortalServer.Request req) throws Exception {
        JSONArray schools = new JSONArray();
        JSONArray all = req.store.list("schools");
        for (int i = 0; i < all.length(); i++) {
            JSONObject school = all.optJSONObject(i);
            int teachers = 0;
            JSONArray users = req.store.list("users");
            for (int j = 0; j < users.length(); j++) {
                JSONObject user = users.optJSONObject(j);
                teachers += user.optInt("type") == 1 && user.optString("school_code").equals(school.optString("code")) ? 1 : 0;
            }
            schools.put(new JSONObject().put("id", school.optInt("id")).put("name", school.optString("name"))
                    .put("type", 1).put("user_type", 1).put("num", teachers));
        }
        return new JSONObject().put("schools", schools).put("cates", new JSONArray());
    }

    /** Adds the user and, when parents are sent to, a student's parents. */
    static void addReceiver(Store store, Set<Integer> to, int userId, boolean parents) {
        to.add(userId);
        JSONObject user = store.byId("users", userId);
        if (parents && user != null && user.optInt("type") == 2) {
            for (JSONObject parent : parentsOf(store, userId)) {
                to.add(parent.optInt("id"));
            }
        }
    }

    /**
     * message/send (user_ids, codes [{type, id}]: a group's teachers or students) and
     * message/send_depts (school_ids: the schools' teachers). Refuses an empty text or no receiver.
     */
    JSONObject send(PortalServer.Request req, boolean depts) throws Exception {
        String text = req.field("msg", "").trim();
        if (text.isEmpty()) {
            throw new PortalServer.Fail(400, "The message has no text", true);
        }
        boolean parents = !"2".equals(req.field("send_parent"));
        boolean students = !"2".equals(req.field("send_student"));
        boolean teachers = !"2".equals(req.field("send_teacher"));
        Set<Integer> to = new LinkedHashSet<>();
        for (String id : req.field("user_ids", "").split(",")) {
            if (!id.trim().isEmpty()) {
                addReceiver(req.store, to, Integer.parseInt(id.trim()), parents);
            }
        }
        JSONArray codes = new JSONArray(req.field("codes", "[]"));
        for (int i = 0; i < codes.length(); i++) {
            JSONObject code = codes.optJSONObject(i);
            JSONObject group = req.store.byId("groups", code.optString("id"));
            if (group == null || code.optInt("type") == 1 && !teachers) {
                continue;
            }
            JSONArray ids = group.optJSONArray(code.optInt("type") == 1 ? "teachers" : "students");
            for (int j = 0; j < ids.length(); j++) {
                if (code.optInt("type") == 1 || students) {
                    to.add(ids.optInt(j));
                }
                for (JSONObject parent : code.optInt("type") == 2 && parents ? parentsOf(req.store, ids.optInt(j)) : new ArrayList<JSONObject>()) {
                    to.add(parent.optInt("id"));
                }
            }
        }
        if (depts) {
            for (String id : req.field("school_ids", "").split(",")) {
                JSONObject school = id.trim().isEmpty() ? null : req.store.byId("schools", id.trim());
                JSONArray users = req.store.list("users");
                for (int j = 0; school != null && j < users.length(); j++) {
                    JSONObject user = users.optJSONObject(j);
                    if (user.optInt("type") == 1 && user.optString("school_code").equals(school.optString("code"))) {
                        to.add(user.optInt("id"));
                    }
                }
            }
        }
        to.remove(req.user.optInt("id"));
        if (to.isEmpty()) {
            throw new PortalServer.Fail(400, "The message has no receiver", true);
        }
        JSONObject message = new JSONObject();
        message.put("data_type", 2);
        message.put("groups_id", req.intField("groups_id", 0));
        message.put("sender_id", req.user.optInt("id"));
        JSONArray recipients = new JSONArray().put(req.user.optInt("id"));
        for (int id : to) {
            recipients.put(id);
        }
        message.put("recipients", recipients);
        message.put("read_by", new JSONArray().put(req.user.optInt("id")));
        message.put("create_time", String.format("%tF %<tT", System.currentTimeMillis()));
        message.put("content", text);
        message.put("important", req.field("important", "2"));
        message.put("imgs", req.field("imgs", ""));
        if (req.field("meeting.title") != null) {
            message.put("meeting", new JSONObject().put("title", req.field("meeting.title"))
                    .put("start_time", req.field("meeting.start_time")).put("end_time", req.field("meeting.end_time"))
                    .put("pwd", req.field("meeting.pwd", "")));
        }
        req.store.insert("messages", message);
        return new JSONObject().put("id", message.optInt("id")).put("num", to.size());
    }

    static JSONObject notice(PortalServer.Request req) throws PortalServer.Fail {
        JSONObject notice = req.store.byId("notices", req.field("notice_id", ""));
        if (notice == null) {
            throw new PortalServer.Fail(404, "No such notice", true);
        }
        return notice;
    }

    /** A notice's questions with the acting student's answers (student_id picks another student for a teacher). */
    JSONObject questions(PortalServer.Request req) throws Exception {
        JSONObject notice = notice(req);
        JSONObject reply = replyOf(notice, actingStudent(req));
        JSONArray list = new JSONArray(notice.optJSONArray("questions").toString());
        for (int i = 0; reply != null && i < list.length(); i++) {
            JSONObject question = list.optJSONObject(i);
            JSONArray answers = reply.optJSONArray("answers");
            for (int j = 0; j < answers.length(); j++) {
                JSONObject answer = answers.optJSONObject(j);
                if (answer.optInt("question_id") == question.optInt("id")) {
                    question.put("user_answer", answer.optString("answer"));
                    question.put("remark", answer.optString("remark"));
                }
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("list", list);
        answer.put("isreply", reply != null ? 1 : 0);
        if (reply != null) {
            answer.put("reply_time", reply.optString("time"));
            answer.put("reply_username", req.store.byId("users", reply.optInt("user_id")).optString("name"));
        }
        answer.put("notice_type", notice.optInt("notice_type"));
        answer.put("use_reply_pwd", notice.optInt("use_reply_pwd"));
        answer.put("is_show_service", 0);
        answer.put("is_repay", 0);
        answer.put("update_student_reply", 0);
        JSONObject message = req.store.find("messages", "notice_id", notice.optInt("id"));
        answer.put("sender", message != null && message.optInt("sender_id") == req.user.optInt("id") ? 1 : 0);
        return answer;
    }

    /**
     * notice/reply from a parent or student (for the acting student), or from a teacher for
     * student_id, and notice/teacherReply (a teacher only): every question must be answered, and a
     * parent or student replies once; a teacher may answer again.
     */
    JSONObject reply(PortalServer.Request req) throws Exception {
        JSONObject notice = notice(req);
        boolean teacher = req.user.optInt("type") == 1;
        if (teacher ? req.field("student_id", "").isEmpty() : req.path.endsWith("teacherReply")) {
            throw new PortalServer.Fail(403, "Not allowed", true);
        }
        int studentId = actingStudent(req);
        JSONObject reply = replyOf(notice, studentId);
        if (reply != null && !teacher) {
            throw new PortalServer.Fail(400, "This notice has been replied to already", true);
        }
        JSONArray answers = new JSONArray(req.field("reply_list", "[]"));
        JSONArray questions = notice.optJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            boolean answered = false;
            for (int j = 0; j < answers.length(); j++) {
                JSONObject answer = answers.optJSONObject(j);
                answered |= answer.optInt("question_id") == questions.optJSONObject(i).optInt("id")
                        && (!answer.optString("answer").isEmpty() || questions.optJSONObject(i).optInt("que_type") == 3);
            }
            if (!answered) {
                throw new PortalServer.Fail(400, "Please answer every question", true);
            }
        }
        if (reply == null) {
            reply = new JSONObject().put("student_id", studentId);
            notice.getJSONArray("replies").put(reply);
        }
        reply.put("answers", answers);
        reply.put("user_id", req.user.optInt("id"));
        reply.put("time", String.format("%tF %<tT", System.currentTimeMillis()));
        JSONObject answer = new JSONObject();
        answer.put("has_charge", notice.optInt("has_charge"));
        answer.put("order_id", "");
        answer.put("end_date", notice.optString("end_date"));
        answer.put("goods_ids", notice.optString("goods_ids"));
        answer.put("has_approval", 0);
        return answer;
    }

    /**
     * The receivers of a notice (data_type 1) or message (2) by group and class: type 1 those who
     * replied (read a message), type 2 those who have not; with the two counts.
     */
    JSONObject replyUsers(PortalServer.Request req) throws Exception {
        boolean notice = req.intField("data_type", 1) == 1;
        JSONObject message = notice ? req.store.find("messages", "notice_id", req.field("data_id", ""))
                : req.store.byId("messages", req.field("data_id", ""));
        if (message == null || message.optInt("sender_id") != req.user.optInt("id")) {
            throw new PortalServer.Fail(404, "No such notice", true);
        }
        JSONObject record = notice ? req.store.byId("notices", message.optInt("notice_id")) : null;
        boolean wantDone = req.intField("type", 1) == 1;
        JSONObject group = req.store.byId("groups", message.optInt("groups_id"));
        JSONArray users = new JSONArray();
        int done = 0;
        List<Integer> students = studentRecipients(req.store, message);
        for (int studentId : students) {
            JSONObject reply = notice ? replyOf(record, studentId) : null;
            boolean isDone = notice ? reply != null : has(message.optJSONArray("read_by"), studentId);
            done += isDone ? 1 : 0;
            if (isDone == wantDone) {
                JSONObject student = req.store.byId("users", studentId);
                users.put(new JSONObject().put("user_id", studentId).put("student_id", studentId).put("userid", studentId)
                        .put("user_name", student.optString("name")).put("classno", student.optString("class_no"))
                        .put("amount", "").put("has_pay", 0).put("types", new JSONArray())
                        .put("user_answer", reply == null ? "" : reply.optJSONArray("answers").toString()));
            }
        }
        JSONObject clazz = new JSONObject().put("id", group == null ? 0 : group.optInt("id"))
                .put("name", group == null ? "" : group.optString("name")).put("users", users);
        JSONObject school = new JSONObject().put("name", group == null ? "" : group.optString("name"))
                .put("school_class_groups", new JSONArray().put(clazz));
        return new JSONObject().put("groups", new JSONArray().put(school))
                .put("read_num", done).put("un_read_num", students.size() - done);
    }

    /**
     * diary/create: a new entry, or with id a change of the author's own entry. It needs a
     * category and a student (diary.user.id) the user writes for; answers the stored entry.
     */
    JSONObject diaryCreate(PortalServer.Request req) throws Exception {
        String studentId = req.field("diary.user.id", "");
        JSONObject student = req.store.byId("users", studentId);
        boolean own = student != null && (student.optInt("id") == req.user.optInt("id")
                || has(req.user.optJSONArray("children"), student.optInt("id")) || req.user.optInt("type") == 1);
        if (!own) {
            throw new PortalServer.Fail(403, "Not allowed", true);
        }
        if (req.field("diary_category.id", "").isEmpty()) {
            throw new PortalServer.Fail(400, "Please choose a category", true);
        }
        JSONObject diary = null;
        if (req.field("id") != null && !req.field("id").isEmpty()) {
            diary = req.store.byId("diaries", req.field("id"));
            if (diary == null || diary.optInt("author_user_id") != req.user.optInt("id")) {
                throw new PortalServer.Fail(404, "No such diary entry", true);
            }
        }
        if (diary == null) {
            diary = req.store.insert("diaries", new JSONObject().put("author_user_id", req.user.optInt("id"))
                    .put("create_time", String.format("%tF %<tT", System.currentTimeMillis())).put("status", 1));
        }
        for (String field : req.fields.keySet()) {
            if (!field.equals("token") && !field.equals("id")) {
                diary.put(field, req.fields.get(field));
            }
        }
        diary.put("user_id", student.optInt("id"));
        diary.put("cate_id", req.field("diary_category.id"));
        for (int i = 0; i < req.store.list("diary_categories").length(); i++) {
            JSONObject cate = req.store.list("diary_categories").optJSONObject(i);
            if (cate.optString("id").equals(req.field("diary_category.id"))) {
                diary.put("cate_name", cate.optString("name")).put("cate_code", cate.optString("code")).put("cate_icon", cate.optString("icon"));
            }
        }
        return new JSONObject().put("item", new JSONObject(diary.toString()));
    }

    /** A new sub-category (code: the parent category's code, name, icon). */
    JSONObject categoryCreate(PortalServer.Request req) throws Exception {
        String name = req.field("name", "").trim();
        if (name.isEmpty()) {
            throw new PortalServer.Fail(400, "Please give the category a name", true);
        }
        JSONObject parent = req.store.find("diary_categories", "code", req.field("code", ""));
        if (parent == null) {
            throw new PortalServer.Fail(404, "No such category", true);
        }
        JSONArray subcates = parent.optJSONArray("subcates");
        int id = parent.optInt("id") * 10 + subcates.length() + 1;
        JSONObject cate = new JSONObject().put("id", id).put("code", parent.optString("code") + (subcates.length() + 1))
                .put("name", name).put("icon", req.field("icon", "")).put("user_id", req.user.optInt("id"));
        subcates.put(cate);
        return new JSONObject().put("cate", cate);
    }

    JSONObject diaryQuestions(PortalServer.Request req) throws Exception {
        JSONArray data = new JSONArray();
        JSONArray all = req.store.list("diary_questions");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optString("cate_id").equals(req.field("cate_id", ""))) {
                data.put(all.optJSONObject(i));
            }
        }
        return new JSONObject().put("data", data);
    }
}
