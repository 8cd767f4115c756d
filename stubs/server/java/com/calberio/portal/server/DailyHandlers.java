// Stand-in for the school portal's backend, which can't be had: the Daily part's routes (the daily
// home, the interest classes and their tags, articles, topics and authors; collecting articles,
// following and liking topics, choosing interests and the authors to follow). Wire names are those
// of ApiClient's builders; seed data in stubs/server/seed/daily.json (daily_classes, daily_banners,
// and articles, topics and channels beside the community part's). Authors are the channels, followed
// in "channel_follows" as CommunityHandlers' user/followed does; a user's marks on articles and
// topics are kept in "daily_marks"; the chosen tags on the user record (daily_tag_ids, has_tags).
// Daily lists are paged by 20 (the screens' page size) unless page_size is sent.
// The goods classes an article links to are the community seed's goods_types.
package com.calberio.portal.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class DailyHandlers implements PortalServer.Routes {
    static final String API = "daily-api/mobile/";

    @Override
    public void register(PortalServer server) {
        server.publicRoute(API + "daily/home", this::home);
        server.publicRoute(API + "tags/tags_list", this::tags);
        server.route(API + "tags/save", this::saveTags);
        server.route(API + "user/fav_users", this::favUsers);
        server.route(API + "user/savefavUsers", this::saveFavUsers);
        server.route("mobile/user/save_user_interested", this::saveInterested);
        server.publicRoute(API + "article/page_list", req -> paged(req, articles(req)));
        server.publicRoute(API + "article/detail", this::articleDetail);
        server.route(API + "article/collect", this::collectArticle);
        server.publicRoute(API + "topic/page_list", this::topics);
        server.publicRoute(API + "topic/detail", this::topicDetail);
        server.route(API + "topic/collect", this::followTopic);
        server.route(API + "topic/liked", this::likeTopic);
        server.publicRoute(API + "user/page_list", req -> paged(req, authors(req, req.field("class_id"))));
        server.publicRoute(API + "activity/author_related_list", this::authorRelated);
        server.publicRoute(API + "v3/eshop/get_base_goods_types", req -> goodsType(req, false));
        server.publicRoute(API + "v3/eshop/get_goods_types", req -> goodsType(req, true));
    }

    // ---- records as the daily screens show them

    static int pageSize(PortalServer.Request req) {
        return Math.max(1, req.intField("page_size", 20));
    }

    /** A page of the records: list and total. */
    static JSONObject paged(PortalServer.Request req, List<JSONObject> records) throws JSONException {
        JSONArray page = new JSONArray();
        int from = (CommunityHandlers.page(req) - 1) * pageSize(req);
        for (int i = from; i < records.size() && i < from + pageSize(req); i++) {
            page.put(records.get(i));
        }
        return new JSONObject().put("list", page).put("total", records.size());
    }

    static JSONObject firstPage(List<JSONObject> records, int size) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = 0; i < records.size() && i < size; i++) {
            page.put(records.get(i));
        }
        return new JSONObject().put("list", page).put("total", records.size());
    }

    static boolean listed(JSONArray ids, String id) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optString(i).equals(id)) {
                return true;
            }
        }
        return false;
    }

    static int count(Store store, String collection, Predicate<JSONObject> test) {
        return CommunityHandlers.where(store, collection, test).size();
    }

    static int marks(PortalServer.Request req, String kind, String id) {
        return count(req.store, "daily_marks", m -> m.optString("kind").equals(kind) && m.optString("data_id").equals(id));
    }

    /** The class's name and colours, as the cells tag a record with it. */
    static JSONObject dailyClass(PortalServer.Request req, JSONObject record) throws JSONException {
        JSONObject found = req.store.byId("daily_classes", record.optString("class_id"));
        if (found == null) {
            return record.optJSONObject("dailyClass");
        }
        return new JSONObject().put("id", found.optInt("id")).put("name", found.optString("name"))
                .put("color", found.optString("color")).put("font_color", found.optString("font_color"));
    }

    /** An article with its author (the channel, as create_user), class and the user's collect mark. */
    static JSONObject article(PortalServer.Request req, JSONObject record) throws JSONException {
        JSONObject article = new JSONObject(record.toString());
        JSONObject owner = req.store.byId("channels", record.optInt("channel_id"));
        if (owner != null) {
            article.put("create_user", author(req, owner));
        }
        article.put("dailyClass", dailyClass(req, record));
        article.put("collected", CommunityHandlers.marked(req, "daily_marks", "article", record.optString("id")) ? 1 : 2);
        return article;
    }

    /** The interest tags the user chose. */
    static JSONArray chosenTags(PortalServer.Request req) {
        JSONArray ids = req.user == null ? null : req.user.optJSONArray("daily_tag_ids");
        return ids == null ? new JSONArray() : ids;
    }

    static boolean hasChosenTag(PortalServer.Request req, JSONObject article) {
        JSONArray chosen = chosenTags(req);
        JSONArray tags = article.optJSONArray("tag_ids");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            if (listed(chosen, tags.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The articles asked for, newest first: of a topic (cate_type Topic, class_id the topic) or an
     * author (cate_type Author, class_id the channel), else of a class; type 1 those tagged with
     * the user's interests, 2 those of the authors the user follows; with the keyword in the title.
     */
    static List<JSONObject> articles(PortalServer.Request req) throws Exception {
        String cateType = req.field("cate_type", "");
        String classId = req.field("class_id", "");
        String keyword = req.field("keyword", "").toLowerCase();
        int type = req.intField("type", 0);
        JSONObject topic = "Topic".equals(cateType) ? topic(req, classId) : null;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : CommunityHandlers.where(req.store, "articles", r -> true)) {
            String id = record.optString("id");
            boolean keep;
            if (topic != null) {
                keep = listed(topic.optJSONArray("article_ids"), id);
            } else if ("Author".equals(cateType)) {
                keep = record.optString("channel_id").equals(classId);
            } else {
                keep = classId.isEmpty() || record.optString("class_id").equals(classId);
            }
            if (type == 1) {
                keep = keep && hasChosenTag(req, record);
            } else if (type == 2) {
                keep = keep && CommunityHandlers.marked(req, "channel_follows", "channel", record.optString("channel_id"));
            }
            if (keep && record.optString("title").toLowerCase().contains(keyword)) {
                found.add(article(req, record));
            }
        }
        return CommunityHandlers.newest(req, found);
    }

    /** An author: the channel with its followers, the user's follow and its counts of articles, goods, activities and courses. */
    static JSONObject author(PortalServer.Request req, JSONObject record) throws JSONException {
        JSONObject author = CommunityHandlers.channel(req, record);
        String id = record.optString("id");
        author.put("article_count", count(req.store, "articles", a -> a.optString("channel_id").equals(id)));
        author.put("goods_count", count(req.store, "goods", g -> g.optString("channel_id").equals(id)));
        author.put("activity_count", count(req.store, "community_items", i -> i.optInt("type") == 1 && i.optString("channel_id").equals(id)));
        author.put("curriculum_count", count(req.store, "community_items", i -> i.optInt("type") == 2 && i.optString("channel_id").equals(id)));
        author.put("identity", record.optString("resume"));
        return author;
    }

    /** The authors who write in Daily (channels with classes), of one class when given. */
    static List<JSONObject> authors(PortalServer.Request req, String classId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : CommunityHandlers.where(req.store, "channels", c -> c.has("class_ids")
                && (classId == null || classId.isEmpty() || listed(c.optJSONArray("class_ids"), classId)))) {
            found.add(author(req, record));
        }
        return found;
    }

    static JSONObject topic(PortalServer.Request req, String id) throws PortalServer.Fail {
        JSONObject topic = req.store.byId("topics", id == null ? "" : id);
        if (topic == null) {
            throw new PortalServer.Fail(404, "No such topic", true);
        }
        return topic;
    }

    /** Every topic, as the topic lists show it. */
    static List<JSONObject> topicViews(PortalServer.Request req) throws JSONException {
        List<JSONObject> topics = new ArrayList<>();
        for (JSONObject record : CommunityHandlers.where(req.store, "topics", t -> true)) {
            topics.add(topicView(req, record));
        }
        return topics;
    }

    /** A topic as the cells show it, with its followers and likes and the user's marks on it. */
    static JSONObject topicView(PortalServer.Request req, JSONObject record) throws JSONException {
        JSONObject topic = new JSONObject(record.toString());
        String id = record.optString("id");
        topic.put("title", record.optString("title", record.optString("name")));
        topic.put("imgs", record.optString("imgs", record.optString("img")));
        topic.put("dailyClass", dailyClass(req, record));
        topic.put("fav_count", marks(req, "topic", id));
        topic.put("like_count", marks(req, "topic_like", id));
        topic.put("collected", CommunityHandlers.marked(req, "daily_marks", "topic", id) ? 1 : 2);
        topic.put("liked", CommunityHandlers.marked(req, "daily_marks", "topic_like", id) ? 1 : 2);
        return topic;
    }

    // ---- the home

    JSONObject home(PortalServer.Request req) throws Exception {
        JSONArray classes = new JSONArray();
        for (JSONObject record : CommunityHandlers.where(req.store, "daily_classes", c -> true)) {
            String id = record.optString("id");
            JSONObject dailyClass = new JSONObject(record.toString());
            dailyClass.remove("tags");
            dailyClass.put("topiccount", count(req.store, "topics", t -> t.optString("class_id").equals(id)));
            dailyClass.put("authorcount", authors(req, id).size());
            classes.put(dailyClass);
        }
        List<JSONObject> topics = topicViews(req);
        topics.sort((a, b) -> b.optInt("read_count") - a.optInt("read_count"));
        JSONObject answer = new JSONObject();
        answer.put("banners", CommunityHandlers.copy(req.store.list("daily_banners")));
        answer.put("class_list", classes);
        answer.put("topic_hot_list", firstPage(topics, 10));
        answer.put("like_article_page_list", firstPage(articlesOfType(req, "1"), 3));
        answer.put("may_article_page_list", firstPage(articlesOfType(req, "2"), 3));
        answer.put("article_page_list", firstPage(articles(req), pageSize(req)));
        return answer;
    }

    /** The articles of an interest list type, for the home's previews. */
    List<JSONObject> articlesOfType(PortalServer.Request req, String type) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("type", type);
        return articles(new PortalServer.Request(req.path, fields, req.token, req.user, req.store));
    }

    // ---- interests and the authors to follow

    /** The classes with their tags (checked "1" when the user chose them), keyword history, hot searches. */
    JSONObject tags(PortalServer.Request req) throws Exception {
        JSONArray classes = CommunityHandlers.copy(req.store.list("daily_classes"));
        for (int i = 0; i < classes.length(); i++) {
            JSONArray tags = classes.getJSONObject(i).optJSONArray("tags");
            for (int j = 0; tags != null && j < tags.length(); j++) {
                JSONObject tag = tags.getJSONObject(j);
                tag.put("checked", listed(chosenTags(req), tag.optString("id")) ? "1" : "2");
            }
        }
        JSONArray history = new JSONArray();
        Map<String, Integer> searched = new LinkedHashMap<>();
        for (JSONObject keyword : CommunityHandlers.where(req.store, "search_keywords", k -> true)) {
            if (keyword.optInt("user_id") == CommunityHandlers.userId(req)) {
                history.put(keyword.optString("text"));
            }
            searched.merge(keyword.optString("text"), 1, Integer::sum);
        }
        List<String> hottest = new ArrayList<>(searched.keySet());
        hottest.sort((a, b) -> searched.get(b) - searched.get(a));
        JSONArray hot = new JSONArray();
        for (int i = 0; i < hottest.size() && i < 10; i++) {
            hot.put(new JSONObject().put("name", hottest.get(i)));
        }
        return new JSONObject().put("list", classes).put("key_word_list", history).put("hot_list", hot);
    }

    /** Keeps the chosen tags (ids joined by commas) on the user; each must be a tag of a class. */
    JSONObject saveTags(PortalServer.Request req) throws Exception {
        JSONArray chosen = new JSONArray();
        for (String id : req.field("tags", "").split(",")) {
            boolean known = false;
            for (JSONObject dailyClass : CommunityHandlers.where(req.store, "daily_classes", c -> true)) {
                JSONArray tags = dailyClass.optJSONArray("tags");
                for (int i = 0; tags != null && i < tags.length(); i++) {
                    known |= tags.getJSONObject(i).optString("id").equals(id.trim());
                }
            }
            if (!known) {
                throw new PortalServer.Fail(400, "Please choose your interests", true);
            }
            chosen.put(Integer.parseInt(id.trim()));
        }
        req.user.put("daily_tag_ids", chosen);
        req.user.put("has_tags", "1");
        return new JSONObject().put("user", CoreHandlers.publicUser(req.user));
    }

    /** The authors of the classes of the user's interests (all when none), checked when followed. */
    JSONObject favUsers(PortalServer.Request req) throws Exception {
        List<String> classIds = new ArrayList<>();
        for (JSONObject dailyClass : CommunityHandlers.where(req.store, "daily_classes", c -> true)) {
            JSONArray tags = dailyClass.optJSONArray("tags");
            for (int i = 0; tags != null && i < tags.length(); i++) {
                if (listed(chosenTags(req), tags.getJSONObject(i).optString("id"))) {
                    classIds.add(dailyClass.optString("id"));
                }
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject author : authors(req, null)) {
            boolean inClass = classIds.isEmpty();
            for (String classId : classIds) {
                inClass |= listed(author.optJSONArray("class_ids"), classId);
            }
            if (inClass) {
                data.put(author.put("checked", author.optString("followed")));
            }
        }
        return new JSONObject().put("data", data);
    }

    /** Follows each author named (ids joined by commas) that the user does not follow yet. */
    JSONObject saveFavUsers(PortalServer.Request req) throws Exception {
        for (String id : req.field("ids", "").split(",")) {
            JSONObject record = req.store.byId("channels", id.trim());
            if (record == null || !record.has("class_ids")) {
                throw new PortalServer.Fail(400, "Please choose the authors to follow", true);
            }
            if (!CommunityHandlers.marked(req, "channel_follows", "channel", record.optString("id"))) {
                CommunityHandlers.toggle(req, "channel_follows", "channel", record.optString("id"));
            }
        }
        return new JSONObject().put("msg", "OK");
    }

    /** Asks for Daily: the user is marked interested. */
    JSONObject saveInterested(PortalServer.Request req) throws Exception {
        req.user.put("has_daily_interested", "1");
        return new JSONObject().put("user", CoreHandlers.publicUser(req.user));
    }

    // ---- articles

    JSONObject articleDetail(PortalServer.Request req) throws Exception {
        JSONObject record = req.store.byId("articles", req.field("id", ""));
        if (record == null) {
            throw new PortalServer.Fail(404, "This article is no longer available", true);
        }
        record.put("read_count", record.optInt("read_count") + 1);
        JSONObject article = article(req, record);
        article.put("comment_num", record.optInt("comment_num"));
        article.put("h5_details", "https://app.portal.example/h5/article?id=" + record.optString("id"));
        return article;
    }

    JSONObject collectArticle(PortalServer.Request req) throws Exception {
        JSONObject record = req.store.byId("articles", req.field("id", ""));
        if (record == null) {
            throw new PortalServer.Fail(404, "This article is no longer available", true);
        }
        boolean collected = CommunityHandlers.toggle(req, "daily_marks", "article", record.optString("id"));
        return new JSONObject().put("collected", collected ? 1 : 2);
    }

    // ---- topics

    /**
     * Topics newest first: of a class (topic_id), the user's followed ones (include_cache) or the
     * hottest first (force_refresh); with a preview of the followed ones.
     */
    JSONObject topics(PortalServer.Request req) throws Exception {
        String classId = req.field("topic_id", "");
        String keyword = req.field("keyword", "").toLowerCase();
        boolean followedOnly = "true".equals(req.field("include_cache"));
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> followed = new ArrayList<>();
        for (JSONObject record : CommunityHandlers.where(req.store, "topics", t -> true)) {
            JSONObject topic = topicView(req, record);
            if (topic.optInt("collected") == 1) {
                followed.add(topic);
            }
            if ((classId.isEmpty() || record.optString("class_id").equals(classId))
                    && (!followedOnly || topic.optInt("collected") == 1)
                    && topic.optString("title").toLowerCase().contains(keyword)) {
                found.add(topic);
            }
        }
        if ("true".equals(req.field("force_refresh"))) {
            found.sort((a, b) -> b.optInt("read_count") - a.optInt("read_count"));
        } else {
            found.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        }
        JSONObject answer = paged(req, found);
        answer.put("favorite_list", firstPage(followed, 3).getJSONArray("list"));
        return answer;
    }

    /** A topic with its followers, articles and the authors, goods, activities, courses and links tied to it. */
    JSONObject topicDetail(PortalServer.Request req) throws Exception {
        JSONObject record = topic(req, req.field("topic_id"));
        record.put("read_count", record.optInt("read_count") + 1);
        JSONObject topic = topicView(req, record);
        String id = record.optString("id");
        JSONArray users = new JSONArray();
        for (JSONObject mark : CommunityHandlers.where(req.store, "daily_marks", m -> m.optString("kind").equals("topic") && m.optString("data_id").equals(id))) {
            JSONObject user = req.store.byId("users", mark.optInt("user_id"));
            users.put(new JSONObject().put("id", mark.optInt("user_id")).put("head_img", user == null ? "" : user.optString("head_img")));
        }
        topic.put("users", users);
        JSONArray authors = new JSONArray();
        for (JSONObject channel : CommunityHandlers.where(req.store, "channels", c -> listed(record.optJSONArray("channel_ids"), c.optString("id")))) {
            authors.put(author(req, channel));
        }
        topic.put("author_list", authors);
        JSONArray goods = new JSONArray();
        for (JSONObject item : CommunityHandlers.where(req.store, "goods", g -> listed(record.optJSONArray("goods_ids"), g.optString("id")))) {
            goods.put(new JSONObject(item.toString()));
        }
        topic.put("goods_list", goods);
        topic.put("activity_list", CommunityHandlers.array(relatedItems(req, record, 1)));
        topic.put("curriculum_list", CommunityHandlers.array(relatedItems(req, record, 2)));
        topic.put("url_list", record.has("links") ? CommunityHandlers.copy(record.getJSONArray("links")) : new JSONArray());
        topic.put("classVos", new JSONArray());
        List<JSONObject> articles = new ArrayList<>();
        for (JSONObject article : CommunityHandlers.where(req.store, "articles", a -> listed(record.optJSONArray("article_ids"), a.optString("id")))) {
            articles.add(article(req, article));
        }
        topic.put("new_articles_num", articles.size());
        topic.put("articles_list", firstPage(CommunityHandlers.newest(req, articles), 10).getJSONArray("list"));
        return topic;
    }

    static List<JSONObject> relatedItems(PortalServer.Request req, JSONObject topic, int type) throws JSONException {
        List<JSONObject> items = CommunityHandlers.items(req, type, null);
        items.removeIf(i -> !listed(topic.optJSONArray("item_ids"), i.optString("id")));
        return items;
    }

    JSONObject followTopic(PortalServer.Request req) throws Exception {
        String id = topic(req, req.field("topic_id")).optString("id");
        boolean followed = CommunityHandlers.toggle(req, "daily_marks", "topic", id);
        return new JSONObject().put("collected", followed ? 1 : 2).put("fav_count", marks(req, "topic", id));
    }

    JSONObject likeTopic(PortalServer.Request req) throws Exception {
        String id = topic(req, req.field("topic_id")).optString("id");
        boolean liked = CommunityHandlers.toggle(req, "daily_marks", "topic_like", id);
        return new JSONObject().put("liked", liked ? 1 : 2).put("like_count", marks(req, "topic_like", id));
    }

    // ---- an author's page

    /** An author's newest articles, activities and courses (class_id is the author). */
    JSONObject authorRelated(PortalServer.Request req) throws Exception {
        String id = req.field("class_id", "");
        List<JSONObject> articles = new ArrayList<>();
        for (JSONObject record : CommunityHandlers.where(req.store, "articles", a -> a.optString("channel_id").equals(id))) {
            articles.add(article(req, record));
        }
        List<JSONObject> activities = CommunityHandlers.items(req, 1, null);
        activities.removeIf(i -> !i.optString("channel_id").equals(id));
        List<JSONObject> courses = CommunityHandlers.items(req, 2, null);
        courses.removeIf(i -> !i.optString("channel_id").equals(id));
        return new JSONObject().put("list", CommunityHandlers.array(CommunityHandlers.newest(req, articles)))
                .put("activity_list", CommunityHandlers.array(activities)).put("curriculum_list", CommunityHandlers.array(courses));
    }

    // ---- goods classes an article links to

    /** A base goods type (id), or one of its types (sub), with its code and name. */
    JSONObject goodsType(PortalServer.Request req, boolean sub) throws Exception {
        String id = req.field("id", "");
        for (JSONObject base : CommunityHandlers.where(req.store, "goods_types", t -> true)) {
            JSONArray types = sub ? base.optJSONArray("types") : new JSONArray().put(base);
            for (int i = 0; types != null && i < types.length(); i++) {
                JSONObject type = types.getJSONObject(i);
                if (type.optString("id").equals(id)) {
                    return new JSONObject().put("code", type.optString("code")).put("name", type.optString("name"))
                            .put("channel_id", type.optString("channel_id"));
                }
            }
        }
        throw new PortalServer.Fail(404, "No such goods class", true);
    }
}
