// Stand-in for the school portal's backend, which can't be had: the message part's routes
// (groups and their members, sending messages, notice questions and replies, who replied, writing
// diary entries, subjects). Messages and notices go into the agenda part's "agenda" feed records
// (AgendaHandlers serves agenda/list and agenda/read over them); a notice's questions and replies
// are kept in "notices" under the notice's item id. Wire names are those of ApiClient's builders;
// seed data in stubs/server/seed/message.json.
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
        sender.put("id", userId);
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
        JSONArray records = req.store.list("agenda");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record.optInt("data_type") == 2 && record.optInt("groups_id") == group.optInt("id")
                    && AgendaHandlers.viewerIds(req.user).contains(record.optString("user_id"))) {
                unread += record.optInt("is_read") == 1 ? 0 : 1;
                last = record.optString("time");
            }
        }
        view.put("msg_num", unread);
        view.put("msg_lasttime", last);
        JSONObject school = req.store.find("schools", "code", group.optString("school_code"));
        view.put("school_name", school == null ? "" : school.optString("name"));
        view.put("school_icon", "");
        view.put("school_admin", type == 1 ? "1" : "0");
        JSONArray students = group.optJSONArray("students");
        view.put("has_student", students != null && students.length() > 0 ? "1" : "0");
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
        // The screens take member type 3 for a student.
        member.put("member_type", memberType == 1 ? 1 : 3);
        member.put("user_type", memberType == 1 ? 1 : 2);
        member.put("stu_classno", user.optString("class_no"));
        member.put("tag", memberType == 1 ? "Teacher" : user.optString("class_shortname"));
        member.put("lasttime", AccountHandlers.lastTime(store, userId));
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

    /** The class groups whose class is in the grade. */
    static JSONArray gradeClasses(Store store, int gradeId) {
        JSONObject grade = store.byId("grades", gradeId);
        JSONArray classes = new JSONArray();
        JSONArray groups = store.list("groups");
        for (int i = 0; grade != null && i < groups.length(); i++) {
            JSONObject cls = store.byId("classes", groups.optJSONObject(i).optInt("class_id"));
            if (groups.optJSONObject(i).optInt("type") == 2 && cls != null && cls.optString("grade").equals(grade.optString("name"))) {
                classes.put(groups.optJSONObject(i));
            }
        }
        return classes;
    }

    static JSONObject cate(JSONObject group, String name, int userType) throws JSONException {
        JSONArray ids = group.optJSONArray(userType == 1 ? "teachers" : "students");
        return new JSONObject().put("id", group.optInt("id")).put("name", name).put("type", userType)
                .put("user_type", userType).put("num", ids == null ? 0 : ids.length());
    }

    /**
     * A group's receivers in layers: its teachers and students, or for the school, its teachers and
     * its students by grade (type 4, an id of "grades") and class.
     */
    JSONObject layers(PortalServer.Request req) throws Exception {
        JSONObject group = group(req, "group_id");
        JSONArray cates = new JSONArray();
        if (group.optInt("type") == 1) {
            cates.put(new JSONObject().put("name", "Teachers").put("user_type", 1).put("cates", new JSONArray().put(cate(group, "All teachers", 1))));
            JSONArray grades = new JSONArray();
            JSONArray all = req.store.list("grades");
            for (int g = 0; g < all.length(); g++) {
                JSONArray inGrade = gradeClasses(req.store, all.optJSONObject(g).optInt("id"));
                JSONArray classes = new JSONArray();
                int num = 0;
                for (int i = 0; i < inGrade.length(); i++) {
                    JSONObject other = inGrade.optJSONObject(i);
                    if (other.optString("school_code").equals(group.optString("school_code"))) {
                        JSONObject cls = cate(other, other.optString("name"), 2);
                        classes.put(cls);
                        num += cls.optInt("num");
                    }
                }
                if (num > 0) {
                    grades.put(new JSONObject().put("id", all.optJSONObject(g).optInt("id")).put("name", all.optJSONObject(g).optString("name"))
                            .put("type", 4).put("user_type", 2).put("num", num).put("cates", classes));
                }
            }
            cates.put(new JSONObject().put("name", "Students").put("user_type", 2).put("cates", grades));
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
        // the who-sees chips send their choice as show_member (parents), type (students) and show_feed (teachers)
        group.put("send_parent", req.field("show_member", group.optString("send_parent")))
                .put("send_student", req.field("type", group.optString("send_student")))
                .put("send_teacher", req.field("show_feed", group.optString("send_teacher")));
        // The group page takes the answer as the group itself.
        return groupFor(req, group);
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
            int agendaNum = 0;
            JSONArray users = req.store.list("users");
            for (int j = 0; j < users.length(); j++) {
                JSONObject user = users.optJSONObject(j);
                teachers += user.optInt("type") == 1 && user.optString("school_code").equals(school.optString("code")) ? 1 : 0;
                // the login's account at the school (the same e-mail): its reminders of today, on the school switch
                if (user.optInt("type") == 1 && user.optString("school_code").equals(school.optString("code"))
                        && user.optString("email").equals(req.user.optString("email"))) {
                    agendaNum = AgendaHandlers.reminds(req.store, user).optInt("todayRemindNum");
                }
            }
            schools.put(new JSONObject().put("id", school.optInt("id")).put("name", school.optString("name"))
                    .put("type", 1).put("user_type", 1).put("num", teachers).put("agenda_num", agendaNum));
        }
        return new JSONObject().put("schools", schools).put("cates", new JSONArray());
    }

    /**
     * message/send (user_ids, codes [{type, id}]: a group's teachers or students, or a grade's) and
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
                to.add(Integer.parseInt(id.trim()));
            }
        }
        JSONArray codes = new JSONArray(req.field("codes", "[]"));
        for (int i = 0; i < codes.length(); i++) {
            JSONObject code = codes.optJSONObject(i);
            JSONArray ids = new JSONArray();
            JSONArray groups = code.optInt("type") == 4 ? gradeClasses(req.store, code.optInt("id"))
                    : new JSONArray().put(req.store.byId("groups", code.optString("id")));
            for (int g = 0; g < groups.length(); g++) {
                JSONArray members = groups.optJSONObject(g) == null ? null : groups.optJSONObject(g).optJSONArray(code.optInt("type") == 1 ? "teachers" : "students");
                for (int j = 0; members != null && j < members.length(); j++) {
                    ids.put(members.optInt(j));
                }
            }
            if (code.optInt("type") == 1 && !teachers) {
                continue;
            }
            for (int j = 0; j < ids.length(); j++) {
                if (code.optInt("type") == 1 || students) {
                    to.add(ids.optInt(j));
                } else if (parents) {
                    for (JSONObject parent : parentsOf(req.store, ids.optInt(j))) {
                        to.add(parent.optInt("id"));
                    }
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
        JSONObject group = req.store.byId("groups", req.field("groups_id", ""));
        // attached videos (video_info_json by file id): named by id, as the player asks; shared with the receivers
        JSONObject videos = new JSONObject(req.field("video_info_json", "{}"));
        for (Iterator<String> fileIds = videos.keys(); fileIds.hasNext(); ) {
            String fileId = fileIds.next();
            JSONObject video = req.store.find("videos", "fileId", fileId);
            if (video != null) {
                videos.getJSONObject(fileId).put("id", video.optInt("id"));
                for (int id : to) {
                    if (!has(video.optJSONArray("receivers"), id)) {
                        video.getJSONArray("receivers").put(id);
                    }
                }
            }
        }
        // imgs as the message view reads them: a picture's address, a video's cover with ?fileId=
        StringBuilder imgs = new StringBuilder();
        for (String name : req.field("imgs", "").split(",")) {
            if (!name.trim().isEmpty()) {
                imgs.append(imgs.length() > 0 ? "," : "").append(videos.has(name) ? videos.getJSONObject(name).optString("coverUrl") + "?fileId=" + name
                        : "https://app.portal.example/files/" + name);
            }
        }
        JSONObject item = new JSONObject();
        item.put("id", nextItemId(req.store, 2));
        item.put("content", text);
        item.put("important", req.intField("important", 2));
        item.put("imgs", imgs.toString());
        if (videos.length() > 0) {
            item.put("video_info_json", videos.toString());
        }
        item.put("groups", group == null ? new JSONObject() : new JSONObject().put("id", group.optInt("id"))
                .put("name_zh", group.optString("name_zh")).put("name_en", group.optString("name_en")));
        item.put("send_user", sendUser(req.store, req.user.optInt("id")));
        if (req.field("meeting.title") != null) {
            // the meeting its host starts and the receivers join (the agenda part's meeting routes)
            JSONObject meeting = req.store.insert("meetings", new JSONObject().put("title", req.field("meeting.title"))
                    .put("start_time", req.field("meeting.start_time")).put("end_time", req.field("meeting.end_time"))
                    .put("pwd", req.field("meeting.pwd", "")).put("host_user_id", req.user.optInt("id")).put("status", 0));
            meeting.put("roomName", req.user.optString("school_code").toLowerCase() + "-meeting-" + meeting.optInt("id"));
            item.put("meeting_id", meeting.optInt("id"));
            item.put("exp_item", new JSONObject(meeting, new String[]{"title", "start_time", "end_time", "pwd", "roomName", "host_user_id"})
                    .put("meeting_id", meeting.optInt("id")).put("meeting_button_name", "Join the meeting"));
        }
        int groupId = group == null ? 0 : group.optInt("id");
        for (int id : to) {
            feedRecord(req.store, id, 2, groupId, item, false);
        }
        feedRecord(req.store, req.user.optInt("id"), 2, groupId, item, true);
        return new JSONObject().put("id", item.optInt("id")).put("num", to.size());
    }

    /** One more than the largest item id among the feed records of this data type. */
    static int nextItemId(Store store, int dataType) {
        int max = 0;
        JSONArray records = store.list("agenda");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record.optInt("data_type") == dataType && record.optJSONObject("item") != null) {
                max = Math.max(max, record.optJSONObject("item").optInt("id"));
            }
        }
        return max + 1;
    }

    /** A feed record of the item for one user (the sender's own copy is read and marked sender). */
    static void feedRecord(Store store, int userId, int dataType, int groupId, JSONObject item, boolean sender) throws JSONException {
        JSONObject record = new JSONObject();
        record.put("user_id", userId);
        record.put("data_type", dataType);
        record.put("date", AgendaHandlers.today());
        record.put("time", AgendaHandlers.now());
        // the cells mark a shown copy read when its is_read is 2
        record.put("is_read", sender ? 1 : 2);
        record.put("level", 2);
        record.put("groups_id", groupId);
        if (sender) {
            record.put("sender", 1);
        }
        record.put("item", new JSONObject(item.toString()));
        store.insert("agenda", record);
    }

    /** The feed copies of a notice or message (data type, item id) that are not the sender's. */
    static List<JSONObject> copies(Store store, int dataType, String itemId) {
        List<JSONObject> copies = new ArrayList<>();
        JSONArray records = store.list("agenda");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record.optInt("data_type") == dataType && record.optInt("sender") != 1 && record.optJSONObject("item") != null
                    && record.optJSONObject("item").optString("id").equals(itemId)) {
                copies.add(record);
            }
        }
        return copies;
    }

    /** Whether the user holds the sender's copy of the item. */
    static boolean sentBy(Store store, int dataType, String itemId, JSONObject user) {
        JSONArray records = store.list("agenda");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record.optInt("data_type") == dataType && record.optInt("sender") == 1 && record.optInt("user_id") == user.optInt("id")
                    && record.optJSONObject("item") != null && record.optJSONObject("item").optString("id").equals(itemId)) {
                return true;
            }
        }
        return false;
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
        // the notice the login has open, whose goods a buy button with no goods code asks for
        req.user.put("opened_notice", notice.optInt("id"));
        JSONObject reply = replyOf(notice, actingStudent(req));
        JSONArray list = new JSONArray(notice.optJSONArray("questions").toString());
        for (int i = 0; reply != null && i < list.length(); i++) {
            JSONObject question = list.optJSONObject(i);
            JSONArray answers = reply.optJSONArray("answers");
            for (int j = 0; j < answers.length(); j++) {
                JSONObject answer = answers.optJSONObject(j);
                if (answer.optInt("question_id") == question.optInt("id")) {
                    question.put("user_answer", answer.optString("answer"));
                    question.put("user_remark", answer.optString("remark"));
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
        // The notice's sender may change a student's reply.
        answer.put("update_student_reply", sentBy(req.store, 1, notice.optString("id"), req.user));
        answer.put("sender", sentBy(req.store, 1, notice.optString("id"), req.user) ? 1 : 0);
        return answer;
    }

    /**
     * notice/reply from a parent or student (for the acting student), or from a teacher for
     * student_id, and notice/teacherReply (a teacher only): every choice question must be answered, and a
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
        for (int j = 0; j < answers.length(); j++) {
            // A teacher's reply names the question "question".
            JSONObject answer = answers.optJSONObject(j);
            if (!answer.has("question_id")) {
                answer.put("question_id", answer.optInt("question"));
            }
        }
        JSONArray questions = notice.optJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            boolean answered = false;
            for (int j = 0; j < answers.length(); j++) {
                JSONObject answer = answers.optJSONObject(j);
                answered |= answer.optInt("question_id") == questions.optJSONObject(i).optInt("id")
                        && !answer.optString("answer").isEmpty();
            }
            // A text question (que_type 3) may be left empty.
            if (!answered && questions.optJSONObject(i).optInt("que_type") != 3) {
                throw new PortalServer.Fail(400, "Please answer every question", true);
            }
        }
        if (reply == null) {
            reply = new JSONObject().put("student_id", studentId);
            notice.getJSONArray("replies").put(reply);
        }
        reply.put("answers", answers);
        reply.put("user_id", req.user.optInt("id"));
        reply.put("time", AgendaHandlers.now());
        for (JSONObject copy : copies(req.store, 1, notice.optString("id"))) {
            if (copy.optInt("user_id") == studentId) {
                copy.getJSONObject("item").put("student_status", 2);
                copy.put("is_read", 1);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("has_charge", notice.optInt("has_charge"));
        answer.put("order_id", "");
        answer.put("end_date", notice.optString("end_date"));
        answer.put("goods_ids", notice.optString("goods_ids"));
        answer.put("has_approval", 0);
        return answer;
    }

    /** A student's rows under the name: the student (type 2) and each parent (type 3). */
    static JSONArray types(Store store, JSONObject student) throws JSONException {
        JSONArray types = new JSONArray().put(new JSONObject().put("type", 2).put("name", student.optString("name"))
                .put("last_time", AccountHandlers.lastTime(store, student.optInt("id"))));
        for (JSONObject parent : parentsOf(store, student.optInt("id"))) {
            types.put(new JSONObject().put("type", 3).put("name", parent.optString("name")).put("last_time", AccountHandlers.lastTime(store, parent.optInt("id"))));
        }
        return types;
    }

    /**
     * The receivers of a notice (data_type 1) or message (2) by group and class: type 1 those who
     * replied (read a message), type 2 those who have not; with the two counts.
     */
    JSONObject replyUsers(PortalServer.Request req) throws Exception {
        int dataType = req.intField("data_type", 1);
        String itemId = req.field("data_id", "");
        if (!sentBy(req.store, dataType, itemId, req.user)) {
            throw new PortalServer.Fail(404, "No such notice", true);
        }
        JSONObject record = dataType == 1 ? req.store.byId("notices", itemId) : null;
        boolean wantDone = req.intField("type", 1) == 1;
        JSONArray groups = new JSONArray();
        int done = 0;
        int all = 0;
        JSONObject byGroup = new JSONObject();
        for (JSONObject copy : copies(req.store, dataType, itemId)) {
            JSONObject student = req.store.byId("users", copy.optInt("user_id"));
            if (student == null || student.optInt("type") != 2) {
                continue;
            }
            JSONObject reply = record != null ? replyOf(record, student.optInt("id")) : null;
            boolean isDone = record != null ? reply != null : copy.optInt("is_read") == 1;
            all++;
            done += isDone ? 1 : 0;
            String groupId = copy.optString("groups_id");
            if (!byGroup.has(groupId)) {
                JSONObject group = req.store.byId("groups", groupId);
                String name = group == null ? "" : group.optString("name");
                JSONObject clazz = new JSONObject().put("id", groupId).put("name", name).put("users", new JSONArray());
                byGroup.put(groupId, clazz);
                groups.put(new JSONObject().put("name", name).put("school_class_groups", new JSONArray().put(clazz)));
            }
            if (isDone == wantDone) {
                byGroup.getJSONObject(groupId).getJSONArray("users").put(new JSONObject().put("user_id", student.optInt("id"))
                        .put("student_id", student.optInt("id")).put("userid", student.optInt("id"))
                        .put("notice_student_id", copy.optInt("id")).put("user_name", student.optString("name"))
                        .put("classno", student.optString("class_no")).put("amount", "").put("has_pay", 0).put("types", types(req.store, student))
                        .put("user_answer", reply == null ? "" : reply.optJSONArray("answers").toString()));
            }
        }
        return new JSONObject().put("groups", groups).put("read_num", done).put("un_read_num", all - done);
    }

    /** The category or sub-category with this id, or null. */
    static JSONObject category(Store store, String id) {
        JSONArray cates = store.list("diary_categories");
        for (int i = 0; i < cates.length(); i++) {
            JSONObject cate = cates.optJSONObject(i);
            if (cate.optString("id").equals(id)) {
                return cate;
            }
            JSONArray subcates = cate.optJSONArray("subcates");
            for (int j = 0; subcates != null && j < subcates.length(); j++) {
                if (subcates.optJSONObject(j).optString("id").equals(id)) {
                    return subcates.optJSONObject(j);
                }
            }
        }
        return null;
    }

    /**
     * diary/create: a new entry for a student the user writes for (diary.user.id: the student, a
     * child, or any student for a teacher), or with id a change of the author's own entry. It
     * needs a known category; answers the stored entry as the agenda part's diary records hold it, and
     * its day as diary/list shows it. Logging a day's homework time finishes that day's homework.
     */
    JSONObject diaryCreate(PortalServer.Request req) throws Exception {
        JSONObject student = req.store.byId("users", req.field("diary.user.id", ""));
        if (student == null || student.optInt("type") != 2 || !(student.optInt("id") == req.user.optInt("id")
                || has(req.user.optJSONArray("children"), student.optInt("id")) || req.user.optInt("type") == 1)) {
            throw new PortalServer.Fail(403, "Not allowed", true);
        }
        JSONObject cate = category(req.store, req.field("diary_category.id", ""));
        if (cate == null) {
            throw new PortalServer.Fail(400, "Please choose a category", true);
        }
        JSONObject diary;
        if (!req.field("id", "").isEmpty()) {
            diary = req.store.byId("diaries", req.field("id"));
            if (diary == null || diary.optInt("author_user_id") != req.user.optInt("id")) {
                throw new PortalServer.Fail(404, "No such diary entry", true);
            }
            diary.put("update_time", AgendaHandlers.now()).put("update_name", req.user.optString("name"));
        } else {
            diary = req.store.insert("diaries", new JSONObject().put("author_user_id", req.user.optInt("id"))
                    .put("author_name", req.user.optString("name")).put("author_headimg", req.user.optString("head_img"))
                    .put("create_time", AgendaHandlers.now()).put("confirm", 0));
        }
        diary.put("user_id", student.optInt("id"));
        diary.put("input_role", req.user.optInt("type"));
        diary.put("diary_date", req.field("diary_date", AgendaHandlers.today()));
        diary.put("cate_id", cate.optInt("id")).put("cate_code", cate.optString("code")).put("cate_name", cate.optString("name")).put("cate_icon", cate.optString("icon"));
        diary.put("content", req.field("content", ""));
        JSONArray imgs = new JSONArray();
        for (String name : req.field("imgNames", "").split(",")) {
            if (!name.trim().isEmpty()) {
                imgs.put(name.trim());
            }
        }
        diary.put("imgs", imgs);
        diary.put("moodid", req.field("moodid", ""));
        diary.put("time_length", req.field("time_length", ""));
        diary.put("homework_time", req.field("homework_time", ""));
        diary.put("position_name", req.field("position_name", ""));
        diary.put("position_img", req.field("position_img", ""));
        diary.put("position_lat", Double.parseDouble(req.field("position_lat", "0"))).put("position_lon", Double.parseDouble(req.field("position_lon", "0")));
        diary.put("question_id", req.field("diary_question.id", ""));
        StringBuilder subjects = new StringBuilder();
        for (String id : req.field("subject_ids", "").split(",")) {
            JSONObject subject = id.trim().isEmpty() ? null : req.store.byId("subjects", id.trim());
            if (subject != null) {
                subjects.append(subjects.length() > 0 ? "," : "").append(subject.optString("name"));
            }
        }
        diary.put("subject_ids", req.field("subject_ids", "")).put("subject_names", subjects.toString());
        if (!diary.optString("homework_time").isEmpty()) {
            AgendaHandlers.finishHomework(req.store, student.optString("id"), diary.optString("diary_date"), diary.optString("homework_time"), diary.optString("moodid"));
        }
        // the diary tab updates the entry's day from dates; the share link names the entry by edit_id
        return new JSONObject().put("item", new JSONObject(diary.toString())).put("edit_id", diary.optString("id"))
                .put("dates", new JSONArray().put(AgendaHandlers.diaryDay(req.store, req.user, student, diary.optString("diary_date"))));
    }
}
