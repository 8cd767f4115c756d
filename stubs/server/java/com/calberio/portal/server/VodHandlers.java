// Stand-in for the school portal's backend, which can't be had: the video library routes (my,
// received and public videos with keyword and tag filters, the red dots of unplayed videos, the
// tag lists of the filter: forms, subjects, categories, units), the player's routes (play address,
// likes, bookmarks, share list, related videos and articles, raise-hand barrages with replies and
// "understood" marks, in-video questions and their answers). Wire names are those of ApiClient's
// builders and of the player's own calls; seed data in stubs/server/seed/vod.json.
//
// Records: "videos" (createUserId, school_code, receivers[] (user ids), played_by[], liked_by[],
// collected_by[], isPublicVideo 1 public / 2 private, barrageSwitch 1 on, phase_code, subject_id,
// category_ids[], unit_ids[], article_ids[] (daily's articles), shares[]), "video_barrages" (video_id,
// user_id, context, pointTime, understood_by[], replyList[] of {id, user_id, context, createTime,
// understood_by[]}), "video_questions" (video_id, pointTime, optionList[] with hasCorrectAnswer 1 right),
// "video_answers" (question_id, user_id, option_id, right 1/2, time).
package com.calberio.portal.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VodHandlers implements PortalServer.Routes {

    @Override
    public void register(PortalServer server) {
        server.route("mobile/video/video_list", req -> list(req, "mine"));
        server.route("mobile/video/receive_video_list", req -> list(req, "received"));
        server.route("mobile/video/public_video_list", req -> list(req, "public"));
        server.route("mobile/video/findVideoStatus", this::status);
        server.route("mobile/school/gradeList", req -> new JSONObject().put("list", req.store.list("video_phases")));
        server.route("mobile/video/subjectList", this::subjects);
        server.route("mobile/video/unitList", req -> new JSONObject().put("list", bySubject(req, "video_units", req.field("subject_id", ""))));
        server.route("mobile/video/categoryList", req -> new JSONObject().put("list", bySubject(req, "video_categories", req.field("category_id", ""))));
        server.route("mobile/video/getPlaySign", this::playSign);
        server.route("mobile/video/like_video", req -> toggle(req, "liked_by", "hasLikeVideo", "likeVideoCount"));
        server.route("mobile/video/collect_video", req -> toggle(req, "collected_by", "hasCollectVideo", "collectVideoCount"));
        server.route("mobile/video/share_list", req -> new JSONObject().put("list", video(req, req.field("id")).optJSONArray("shares")));
        server.route("mobile/video/related_video_list", this::related);
        server.route("daily-api/mobile/api/serviceRecommend/getRecommendSortByTypeAndModules", this::articles);
        server.route("mobile/video/barrage_reply_list", this::barrages);
        server.route("mobile/video/sendBarrage", this::sendBarrage);
        server.route("mobile/video/replyBarrage", this::replyBarrage);
        server.route("mobile/video/deleteBarrage", this::deleteBarrage);
        server.route("mobile/video/understand", this::understand);
        server.route("mobile/video/question_list", this::questions);
        server.route("mobile/video/replyQuestion", this::replyQuestion);
    }

    static boolean has(JSONArray array, Object value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optString(i).equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    static boolean own(PortalServer.Request req, JSONObject video) {
        return video.optString("createUserId").equals(req.user.optString("id"));
    }

    static boolean received(PortalServer.Request req, JSONObject video) {
        for (String id : AgendaHandlers.viewerIds(req.user)) {
            if (has(video.optJSONArray("receivers"), id)) {
                return true;
            }
        }
        return false;
    }

    static boolean isPublic(PortalServer.Request req, JSONObject video) {
        return video.optInt("isPublicVideo") == 1 && video.optString("school_code").equals(req.user.optString("school_code"));
    }

    /** A video the login may watch: its own, one sent to it (or its child), or a public one of its school. */
    static JSONObject video(PortalServer.Request req, String id) throws PortalServer.Fail {
        JSONObject video = req.store.byId("videos", id == null ? "" : id);
        if (video == null || !(own(req, video) || received(req, video) || isPublic(req, video))) {
            throw new PortalServer.Fail(404, "No such video", true);
        }
        return video;
    }

    static String nameOf(PortalServer.Request req, String collection, Object id) {
        JSONObject record = req.store.byId(collection, id);
        return record == null ? "" : record.optString("name");
    }

    /** A list row, also the player's "data": the file, its tags by name and the login's marks. */
    static JSONObject item(PortalServer.Request req, JSONObject video) throws Exception {
        JSONObject item = new JSONObject(video.toString());
        for (String key : new String[]{"receivers", "played_by", "liked_by", "collected_by", "article_ids", "shares", "url"}) {
            item.remove(key);
        }
        String userId = req.user.optString("id");
        JSONArray categories = new JSONArray();
        JSONArray units = new JSONArray();
        JSONArray tags = new JSONArray();
        String phase = nameOf(req, "video_phases", video.optString("phase_code"));
        String subject = nameOf(req, "video_subjects", video.optString("subject_id"));
        tags.put(phase).put(subject);
        for (int i = 0; i < video.optJSONArray("category_ids").length(); i++) {
            categories.put(nameOf(req, "video_categories", video.optJSONArray("category_ids").opt(i)));
            tags.put(categories.optString(i));
        }
        for (int i = 0; i < video.optJSONArray("unit_ids").length(); i++) {
            units.put(nameOf(req, "video_units", video.optJSONArray("unit_ids").opt(i)));
            tags.put(units.optString(i));
        }
        // coverUrl: the path of a file the stand-in serves
        item.put("coverUrl", req.server + video.optString("coverUrl"));
        item.put("name", video.optString("fileName"))
                .put("phaseNames", phase).put("phaseNames_en", phase).put("phaseNames_zh", phase)
                .put("courseName", subject).put("courseName_en", subject).put("courseName_zh", subject)
                .put("categoryList", categories).put("categoryList_en", categories).put("categoryList_zh", categories)
                .put("unitList", units).put("unitList_en", units).put("unitList_zh", units).put("tags", tags)
                .put("play_status", has(video.optJSONArray("played_by"), userId) ? 2 : 1)
                .put("likeVideoCount", video.optJSONArray("liked_by").length())
                .put("hasLikeVideo", has(video.optJSONArray("liked_by"), userId) ? 1 : 2)
                .put("hasCollectVideo", has(video.optJSONArray("collected_by"), userId) ? 1 : 2)
                .put("barrageCount", barragesOf(req, video.optString("id")).size());
        return item;
    }

    static Set<String> split(String list) {
        return AgendaHandlers.split(list);
    }

    static boolean matches(Set<String> wanted, Object value) {
        return wanted.isEmpty() || wanted.contains(String.valueOf(value));
    }

    static boolean matchesAny(Set<String> wanted, JSONArray values) {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (wanted.contains(values.optString(i))) {
                return true;
            }
        }
        return wanted.isEmpty();
    }

    static JSONArray page(List<JSONObject> rows, int pageIndex, int pageSize) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, pageIndex - 1) * pageSize; i < rows.size() && page.length() < pageSize; i++) {
            page.put(rows.get(i));
        }
        return page;
    }

    /** The login's own, received or public videos, newest first, by keyword and tag filter, a page from 1. */
    JSONObject list(PortalServer.Request req, String kind) throws Exception {
        String keyword = req.field("keyword", "").toLowerCase();
        Set<String> phases = split(req.field("phaseCodes"));
        Set<String> subjects = split(req.field("subjectIds"));
        Set<String> categories = split(req.field("categoryIds"));
        Set<String> units = split(req.field("unitIds"));
        List<JSONObject> rows = new ArrayList<>();
        JSONArray videos = req.store.list("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            boolean inList = "mine".equals(kind) ? own(req, video) : "received".equals(kind) ? received(req, video) : isPublic(req, video);
            if (inList && video.optString("fileName").toLowerCase().contains(keyword)
                    && matches(phases, video.optString("phase_code")) && matches(subjects, video.optString("subject_id"))
                    && matchesAny(categories, video.optJSONArray("category_ids")) && matchesAny(units, video.optJSONArray("unit_ids"))) {
                rows.add(item(req, video));
            }
        }
        rows.sort(Comparator.comparing((JSONObject row) -> row.optString("createTime")).reversed());
        return new JSONObject().put("list", page(rows, req.intField("page_index", 1), req.intField("page_size", 10)));
    }

    /** 1 where a received or public video waits unplayed. */
    JSONObject status(PortalServer.Request req) throws Exception {
        int receive = 0;
        int open = 0;
        JSONArray videos = req.store.list("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if (!has(video.optJSONArray("played_by"), req.user.optString("id"))) {
                receive = received(req, video) ? 1 : receive;
                open = isPublic(req, video) && !own(req, video) ? 1 : open;
            }
        }
        return new JSONObject().put("receive_video", receive).put("public_video", open);
    }

    JSONObject subjects(PortalServer.Request req) throws Exception {
        JSONArray subjects = new JSONArray();
        JSONArray all = req.store.list("video_subjects");
        for (int i = 0; i < all.length(); i++) {
            if (has(all.getJSONObject(i).optJSONArray("phase_codes"), req.field("phase_code", ""))) {
                subjects.put(all.getJSONObject(i));
            }
        }
        return new JSONObject().put("data", subjects);
    }

    /** The units or categories of a subject. */
    static JSONArray bySubject(PortalServer.Request req, String collection, String subjectId) {
        JSONArray rows = new JSONArray();
        JSONArray all = req.store.list(collection);
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optString("subject_id").equals(subjectId)) {
                rows.put(all.optJSONObject(i));
            }
        }
        return rows;
    }

    /** The address to play; the video counts as played by the login from now on. */
    JSONObject playSign(PortalServer.Request req) throws Exception {
        JSONObject video = video(req, req.field("video_id"));
        if (!has(video.optJSONArray("played_by"), req.user.optString("id"))) {
            video.getJSONArray("played_by").put(req.user.optInt("id"));
        }
        return new JSONObject().put("url", video.optString("url")).put("fileId", video.optString("fileId"));
    }

    /** Adds the login to the video's list (a like, a bookmark), or takes it off. */
    JSONObject toggle(PortalServer.Request req, String field, String flag, String count) throws Exception {
        JSONArray users = video(req, req.field("video_id")).getJSONArray(field);
        boolean on = !has(users, req.user.optString("id"));
        for (int i = users.length() - 1; i >= 0; i--) {
            if (users.optString(i).equals(req.user.optString("id"))) {
                users.remove(i);
            }
        }
        if (on) {
            users.put(req.user.optInt("id"));
        }
        return new JSONObject().put(flag, on ? 1 : 2).put(count, users.length());
    }

    /** Other videos the login may watch, of the same subject or form. */
    JSONObject related(PortalServer.Request req) throws Exception {
        JSONObject video = video(req, req.field("video_id"));
        List<JSONObject> rows = new ArrayList<>();
        JSONArray videos = req.store.list("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject other = videos.getJSONObject(i);
            if (other != video && (own(req, other) || received(req, other) || isPublic(req, other))
                    && (other.optString("subject_id").equals(video.optString("subject_id")) || other.optString("phase_code").equals(video.optString("phase_code")))) {
                rows.add(item(req, other));
            }
        }
        return new JSONObject().put("list", page(rows, req.intField("page_index", 1), req.intField("page_size", 10)));
    }

    /** Type 12 (2): the daily articles linked to the video named by vodFileId (its id or file id), with their authors (create_user). */
    JSONObject articles(PortalServer.Request req) throws Exception {
        if (req.intField("type", 0) != 12) {
            throw new PortalServer.Fail(404, "No such list", true);
        }
        JSONObject video = req.store.find("videos", "fileId", req.field("vodFileId", ""));
        video = video(req, video != null ? video.optString("id") : req.field("vodFileId"));
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < video.getJSONArray("article_ids").length(); i++) {
            JSONObject article = req.store.byId("articles", video.getJSONArray("article_ids").opt(i));
            if (article != null) {
                JSONObject row = new JSONObject().put("id", article.optInt("id")).put("title", article.optString("title"))
                        .put("thumbnail", article.optString("thumbnail"));
                JSONObject dailyClass = req.store.byId("daily_classes", article.optString("class_id"));
                if (dailyClass != null) {
                    row.put("dailyClass", dailyClass);
                }
                JSONObject author = req.store.byId("channels", article.optString("channel_id"));
                if (author != null) {
                    row.put("create_user", new JSONObject().put("id", author.optInt("id")).put("name", author.optString("name")).put("head_img", author.optString("head_img")));
                }
                rows.add(row);
            }
        }
        return new JSONObject().put("list", page(rows, req.intField("page", 1), req.intField("page_size", 10)));
    }

    static List<JSONObject> barragesOf(PortalServer.Request req, String videoId) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = req.store.list("video_barrages");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optString("video_id").equals(videoId)) {
                rows.add(all.optJSONObject(i));
            }
        }
        return rows;
    }

    /** A barrage or a reply as the list shows it: writer, text, "understood" count and the login's mark. */
    static JSONObject comment(PortalServer.Request req, JSONObject record) throws Exception {
        JSONObject writer = req.store.byId("users", record.optString("user_id"));
        JSONArray marks = record.optJSONArray("understood_by");
        JSONObject row = new JSONObject().put("id", record.optString("id")).put("userId", record.optString("user_id"))
                .put("userName", writer == null ? "" : writer.optString("name")).put("image", writer == null ? "" : writer.optString("head_img"))
                .put("context", record.optString("context")).put("createTime", record.optString("createTime"))
                .put("understandCount", marks.length()).put("understand", has(marks, req.user.optString("id")) ? 1 : 2);
        if (record.has("replyList")) {
            JSONArray replies = new JSONArray();
            for (int i = 0; i < record.getJSONArray("replyList").length(); i++) {
                replies.put(comment(req, record.getJSONArray("replyList").getJSONObject(i)));
            }
            row.put("pointTime", record.optInt("pointTime")).put("videoId", record.optString("video_id")).put("replyList", replies);
        }
        return row;
    }

    /** The video's barrages: sort 1 newest first, 2 by playback second; switch 1 only the login's own, 2 all. */
    JSONObject barrages(PortalServer.Request req) throws Exception {
        video(req, req.field("video_id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject barrage : barragesOf(req, req.field("video_id"))) {
            if (req.intField("switch_state", 2) != 1 || barrage.optString("user_id").equals(req.user.optString("id"))) {
                rows.add(barrage);
            }
        }
        rows.sort(req.intField("sort_type", 1) == 2 ? Comparator.comparingInt((JSONObject b) -> b.optInt("pointTime"))
                : Comparator.comparingInt((JSONObject b) -> b.optInt("id")).reversed());
        JSONArray results = new JSONArray();
        JSONArray page = page(rows, req.intField("page_index", 1), req.intField("page_size", 10));
        for (int i = 0; i < page.length(); i++) {
            results.put(comment(req, page.getJSONObject(i)));
        }
        return new JSONObject().put("results", results);
    }

    JSONObject sendBarrage(PortalServer.Request req) throws Exception {
        JSONObject video = video(req, req.field("video_id"));
        if (video.optInt("barrageSwitch") != 1) {
            throw new PortalServer.Fail(403, "Raising hands is off for this video", true);
        }
        if (req.field("context", "").trim().isEmpty()) {
            throw new PortalServer.Fail(400, "Say something first", true);
        }
        JSONObject barrage = req.store.insert("video_barrages", new JSONObject().put("video_id", video.optInt("id"))
                .put("user_id", req.user.optInt("id")).put("context", req.field("context"))
                .put("pointTime", req.intField("point_time", 0)).put("createTime", AgendaHandlers.now())
                .put("understood_by", new JSONArray()).put("replyList", new JSONArray()));
        return comment(req, barrage);
    }

    JSONObject barrage(PortalServer.Request req, String id) throws Exception {
        JSONObject barrage = req.store.byId("video_barrages", id == null ? "" : id);
        if (barrage == null) {
            throw new PortalServer.Fail(404, "No such comment", true);
        }
        video(req, barrage.optString("video_id"));
        return barrage;
    }

    JSONObject replyBarrage(PortalServer.Request req) throws Exception {
        JSONObject barrage = barrage(req, req.field("id"));
        if (req.field("content", "").trim().isEmpty()) {
            throw new PortalServer.Fail(400, "Say something first", true);
        }
        int id = 0;
        JSONArray all = req.store.list("video_barrages");
        for (int i = 0; i < all.length(); i++) {
            for (int j = 0; j < all.getJSONObject(i).getJSONArray("replyList").length(); j++) {
                id = Math.max(id, all.getJSONObject(i).getJSONArray("replyList").getJSONObject(j).optInt("id"));
            }
        }
        JSONObject reply = new JSONObject().put("id", Math.max(id + 1, 1000)).put("user_id", req.user.optInt("id"))
                .put("context", req.field("content")).put("createTime", AgendaHandlers.now()).put("understood_by", new JSONArray());
        barrage.getJSONArray("replyList").put(reply);
        return comment(req, reply);
    }

    /** Only the writer or the video's owner deletes a barrage. */
    JSONObject deleteBarrage(PortalServer.Request req) throws Exception {
        JSONObject barrage = barrage(req, req.field("id"));
        if (!barrage.optString("user_id").equals(req.user.optString("id")) && !own(req, req.store.byId("videos", barrage.optString("video_id")))) {
            throw new PortalServer.Fail(403, "Only the writer or the video's owner can delete this", true);
        }
        req.store.remove("video_barrages", barrage.optString("id"));
        return new JSONObject().put("id", barrage.optString("id")).put("pointTime", barrage.optInt("pointTime"));
    }

    /** Marks a barrage (isme empty) or one of its replies (isme its id) understood by the login, or unmarks it. */
    JSONObject understand(PortalServer.Request req) throws Exception {
        JSONObject target = barrage(req, req.field("id"));
        if (!req.field("isme", "").isEmpty()) {
            JSONArray replies = target.getJSONArray("replyList");
            target = null;
            for (int i = 0; i < replies.length(); i++) {
                target = replies.getJSONObject(i).optString("id").equals(req.field("isme")) ? replies.getJSONObject(i) : target;
            }
            if (target == null) {
                throw new PortalServer.Fail(404, "No such reply", true);
            }
        }
        JSONArray marks = target.getJSONArray("understood_by");
        boolean on = !has(marks, req.user.optString("id"));
        for (int i = marks.length() - 1; i >= 0; i--) {
            if (marks.optString(i).equals(req.user.optString("id"))) {
                marks.remove(i);
            }
        }
        if (on) {
            marks.put(req.user.optInt("id"));
        }
        return new JSONObject().put("understand", on ? 1 : 2).put("understandCount", marks.length());
    }

    /**
     * The video's questions by playback second, with the login's attempts (hasReply, hasRight,
     * answerList) and everyone's (first choices and tries per option, people and tries per
     * question). The owner of the video gets answerMode 1 and everyone's totals.
     */
    JSONObject questions(PortalServer.Request req) throws Exception {
        JSONObject video = video(req, req.field("video_id"));
        boolean owner = own(req, video);
        String userId = req.user.optString("id");
        JSONArray list = new JSONArray();
        int tries = 0;
        int answered = 0;
        Set<String> people = new HashSet<>();
        JSONArray all = req.store.list("video_questions");
        JSONArray answers = req.store.list("video_answers");
        for (int i = 0; i < all.length(); i++) {
            if (!all.getJSONObject(i).optString("video_id").equals(video.optString("id"))) {
                continue;
            }
            JSONObject question = new JSONObject(all.getJSONObject(i).toString());
            question.put("playTime", question.optInt("pointTime"));
            JSONArray options = question.getJSONArray("optionList");
            JSONArray mine = new JSONArray();
            Set<String> askedUsers = new HashSet<>();
            int questionTries = 0;
            boolean right = false;
            String replyTime = "";
            for (int j = 0; j < answers.length(); j++) {
                JSONObject answer = answers.getJSONObject(j);
                if (!answer.optString("question_id").equals(question.optString("id"))) {
                    continue;
                }
                questionTries++;
                boolean first = askedUsers.add(answer.optString("user_id"));
                people.add(answer.optString("user_id"));
                for (int k = 0; k < options.length(); k++) {
                    JSONObject option = options.getJSONObject(k);
                    if (option.optString("id").equals(answer.optString("option_id"))) {
                        option.put("totalCount", option.optInt("totalCount") + 1).put("firstCount", option.optInt("firstCount") + (first ? 1 : 0));
                        if (answer.optString("user_id").equals(userId)) {
                            mine.put(new JSONObject().put("id", option.optString("id")).put("title", option.optString("title")));
                        }
                    }
                }
                if (answer.optString("user_id").equals(userId)) {
                    right = right || answer.optInt("right") == 1;
                    replyTime = answer.optString("time");
                }
            }
            tries += owner ? questionTries : mine.length();
            answered += mine.length() > 0 ? 1 : 0;
            question.put("hasReply", mine.length() > 0 ? 1 : 2).put("hasRight", right ? 1 : 2).put("replyTime", replyTime)
                    .put("answerList", mine).put("replyUserCount", askedUsers.size()).put("replyTotalCount", questionTries);
            list.put(question);
        }
        return new JSONObject().put("list", list).put("answerMode", owner ? 1 : 2).put("replyTotalCount", tries)
                .put("replyUserCount", people.size()).put("questionReplyCount", answered);
    }

    /** One attempt at a question: the option picked; answers whether it was right. */
    JSONObject replyQuestion(PortalServer.Request req) throws Exception {
        JSONObject question = req.store.byId("video_questions", req.field("question_id", ""));
        if (question == null) {
            throw new PortalServer.Fail(404, "No such question", true);
        }
        video(req, question.optString("video_id"));
        JSONObject option = null;
        for (int i = 0; i < question.getJSONArray("optionList").length(); i++) {
            JSONObject candidate = question.getJSONArray("optionList").getJSONObject(i);
            option = candidate.optString("id").equals(req.field("option_id")) ? candidate : option;
        }
        if (option == null) {
            throw new PortalServer.Fail(400, "No such answer", true);
        }
        int right = option.optInt("hasCorrectAnswer") == 1 ? 1 : 2;
        req.store.insert("video_answers", new JSONObject().put("question_id", question.optInt("id")).put("user_id", req.user.optInt("id"))
                .put("option_id", option.optInt("id")).put("right", right).put("time", AgendaHandlers.now()));
        return new JSONObject().put("right", right);
    }
}
