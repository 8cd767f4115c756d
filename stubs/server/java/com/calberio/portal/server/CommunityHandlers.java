// Stand-in for the school portal's backend, which can't be had: the community part's routes (the
// community home and its areas, activities and courses, the plaza, channels and their goods,
// sponsors and coupons, the growth ladder, search, collections and follows, and the community push
// messages). Wire names are those of ApiClient's builders; seed data in
// stubs/server/seed/community.json. Lists are paged with page (or page_index) and page_size;
// collecting (activities, courses, goods), following channels and liking sponsors are toggles kept
// per user in "community_collects", "channel_follows" and "sponsor_likes". A sponsor is a channel
// (its id is the channel's); the content it sponsors names it in sponsor_id.
package com.calberio.portal.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommunityHandlers implements PortalServer.Routes {
    static final String API = "daily-api/mobile/";

    @Override
    public void register(PortalServer server) {
        // home (visitors see it too)
        server.publicRoute(API + "community/home", this::home);
        server.publicRoute(API + "activity/area_list", req -> new JSONObject().put("data", copy(req.store.list("community_areas"))));
        server.publicRoute(API + "activity/activity_new", req -> list(req, newest(req, items(req, 1, req.field("area_code")))));
        // plaza: menu tabs, the recommend, shop, activity and course pages, filters
        server.publicRoute(API + "v3/community/menu", req -> new JSONObject().put("menu", copy(req.store.list("community_menu"))));
        server.publicRoute(API + "v3/community/index", this::plazaIndex);
        server.publicRoute(API + "activity/activity_curriculum", req -> list(req, newest(req, items(req, 0, req.field("area_code")))));
        server.publicRoute(API + "v3/eshop/index", this::shopIndex);
        server.publicRoute(API + "v3/eshop/goods_list", this::goodsList);
        server.publicRoute(API + "activity/home", this::activityHome);
        server.publicRoute(API + "activity/search_condition", this::searchCondition);
        server.publicRoute(API + "v3/eshop/base_goods_type", req -> new JSONObject().put("types", copy(req.store.list("goods_types"))));
        server.publicRoute(API + "activity/subarea_list", req -> new JSONObject().put("data", copy(req.store.list("community_areas"))));
        server.publicRoute(API + "activity/search", this::search);
        // paged lists by category
        server.publicRoute(API + "community/hot_articles_list", req -> list(req, hottest(articles(req, a -> true))));
        server.publicRoute(API + "community/new_articles_list", req -> list(req, newest(req, articles(req, a -> true))));
        server.publicRoute(API + "activity/recommend_activity", req -> list(req, items(req, req.intField("type", 1), req.field("area_code"))));
        server.publicRoute(API + "community/localhot_activity_list", req -> list(req, hottest(items(req, req.intField("type", 1), req.field("area_code")))));
        server.publicRoute(API + "curriculum/curriculum_new", req -> list(req, newest(req, items(req, 2, req.field("area_code")))));
        server.publicRoute(API + "user/channel_new", req -> list(req, byIdDescending(channels(req))));
        server.publicRoute(API + "community/hot_channel_list", req -> list(req, byFollowers(channels(req))));
        server.publicRoute(API + "community/channel_list", this::channelList);
        server.publicRoute(API + "activity/user_page_list", req -> list(req, ofChannel(req, items(req, 1, null))));
        server.publicRoute(API + "curriculum/user_page_list", req -> list(req, ofChannel(req, items(req, 2, null))));
        server.route(API + "v3/favorite/channel_articles", req -> list(req, newest(req, followedOnly(req, articles(req, a -> true)))));
        server.route(API + "v3/favorite/channel_activity", req -> list(req, newest(req, followedOnly(req, items(req, 1, null)))));
        server.route(API + "v3/favorite/channel_curriculum", req -> list(req, newest(req, followedOnly(req, items(req, 2, null)))));
        server.route(API + "v3/eshop/channels", req -> new JSONObject().put("channels", pageOf(req, followedChannels(req))));
        server.publicRoute(API + "topic/find_topic_author_page", req -> list(req, topicChannels(req)));
        server.publicRoute(API + "topic/find_topic_url_page", req -> list(req, topicLinks(req)));
        server.publicRoute(API + "topic/find_topic_activity_page", req -> list(req, topicItems(req, 1)));
        server.publicRoute(API + "topic/find_topic_curriculum_page", req -> list(req, topicItems(req, 2)));
        server.publicRoute(API + "topic/find_topic_goods_page", req -> list(req, topicGoods(req)));
        // search, with the user's keywords (the interest tags, history and hot keywords are DailyHandlers' tags/tags_list)
        server.route(API + "keyword/save", this::saveKeyword);
        server.route(API + "keyword/delete", this::deleteKeywords);
        server.publicRoute("portal-search/api/search_index", this::searchIndex);
        server.publicRoute("portal-search/api/search", this::searchType);
        // an activity or course: detail, collect, follow its channel, sign up
        server.publicRoute(API + "activity/detail", req -> detail(req, 1));
        server.publicRoute(API + "curriculum/detail", req -> detail(req, 2));
        server.route(API + "activity/collect", req -> collect(req, "activity"));
        server.route(API + "curriculum/collect", req -> collect(req, "curriculum"));
        server.route(API + "user/followed", this::follow);
        server.publicRoute(API + "sponsor/checkSponsor", req -> new JSONObject().put("checkSponsor", req.store.find("sponsors", "channel_id", req.field("id", "")) != null));
        server.route(API + "eshop/order/activitySubmit", this::signUp);
        // a channel's page: its tabs, its home, its goods classes
        server.publicRoute(API + "v3/eshop/menu", this::channelMenu);
        server.publicRoute(API + "v3/eshop/channel", this::channelHome);
        server.publicRoute(API + "v3/eshop/merchant_goods_types", this::channelGoodsTypes);
        // the user's collections: goods (marked "goods" in community_collects), activities and courses
        server.route(API + "v3/favorite/goods", req -> list(req, goods(req, g -> marked(req, "community_collects", "goods", g.optString("id")))));
        server.route(API + "activity/collect_activity_curriculum", req -> list(req, newest(req, collected(req))));
        // goods recommended by the shop; a sponsor's page; what a coupon is good for
        server.publicRoute(API + "v3/eshop/recommend_goods_list", req -> new JSONObject().put("data", pageOf(req, goods(req, g -> g.optInt("recommend") == 1))));
        server.publicRoute(API + "sponsor/detail", this::sponsorDetail);
        server.publicRoute(API + "sponsor/find", req -> sponsorContent(req, sponsorRecord(req)));
        server.route(API + "sponsor/liked", req -> new JSONObject().put("like", toggle(req, "sponsor_likes", "sponsor", sponsorRecord(req).optString("id"))));
        server.route(API + "coupon/coupon_use_list", this::couponUses);
        // the growth ladder: skill classes of a group, their levels, the user's level, content by tag
        server.publicRoute(API + "tags/class_list", req -> new JSONObject().put("data", array(where(req.store, "tag_classes", c -> c.optString("group_id").equals(req.field("id", ""))))));
        server.publicRoute(API + "tags/tag_level_list", this::levels);
        server.route(API + "tags/save_user_skill_level", this::saveLevel);
        server.publicRoute(API + "tags/tag_data_list", this::growthContent);
        server.publicRoute(API + "tags/tag_home", this::growthHome);
        // push messages
        server.route(API + "eshop/pushmsg/list", this::messages);
        server.route(API + "eshop/pushmsg/remind_num", this::unreadCount);
        server.route(API + "eshop/pushmsg/update_msg_read_status", this::readMessage);
    }

    // ---- helpers for paged lists, toggles and the records the lists show

    static JSONArray copy(JSONArray array) throws JSONException {
        return new JSONArray(array.toString());
    }

    static List<JSONObject> where(Store store, String collection, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = store.list(collection);
        for (int i = 0; i < all.length(); i++) {
            JSONObject record = all.optJSONObject(i);
            if (test.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    static int page(PortalServer.Request req) {
        return Math.max(1, req.intField("page", req.intField("page_index", 1)));
    }

    static int pageSize(PortalServer.Request req) {
        return Math.max(1, req.intField("page_size", 10));
    }

    /** The records of the asked page. */
    static JSONArray pageOf(PortalServer.Request req, List<JSONObject> records) {
        JSONArray page = new JSONArray();
        int from = (page(req) - 1) * pageSize(req);
        for (int i = from; i < records.size() && i < from + pageSize(req); i++) {
            page.put(records.get(i));
        }
        return page;
    }

    /** A paged list answer: list, total and total_page. */
    static JSONObject list(PortalServer.Request req, List<JSONObject> records) throws JSONException {
        return new JSONObject().put("list", pageOf(req, records)).put("total", records.size())
                .put("total_page", (records.size() + pageSize(req) - 1) / pageSize(req));
    }

    static int userId(PortalServer.Request req) {
        return req.user == null ? 0 : req.user.optInt("id");
    }

    /** Adds or removes the user's mark on a record; true when it is now set. */
    static boolean toggle(PortalServer.Request req, String collection, String kind, String id) throws JSONException {
        List<JSONObject> marks = where(req.store, collection, m -> m.optInt("user_id") == userId(req)
                && m.optString("kind").equals(kind) && m.optString("data_id").equals(id));
        if (!marks.isEmpty()) {
            req.store.remove(collection, marks.get(0).optInt("id"));
            return false;
        }
        req.store.insert(collection, new JSONObject().put("user_id", userId(req)).put("kind", kind).put("data_id", id));
        return true;
    }

    static boolean marked(PortalServer.Request req, String collection, String kind, String id) {
        return !where(req.store, collection, m -> m.optInt("user_id") == userId(req)
                && m.optString("kind").equals(kind) && m.optString("data_id").equals(id)).isEmpty();
    }

    /** A channel as the cells show it, with its followers and whether the user follows it. */
    static JSONObject channel(PortalServer.Request req, JSONObject record) throws JSONException {
        JSONObject channel = new JSONObject(record.toString());
        String id = record.optString("id");
        channel.put("follower_count", where(req.store, "channel_follows", m -> m.optString("data_id").equals(id)).size());
        channel.put("followed", marked(req, "channel_follows", "channel", id) ? "1" : "2");
        return channel;
    }

    /** An activity or course with its channel (as channel and create_user) and the user's marks. */
    static JSONObject item(PortalServer.Request req, JSONObject record) throws JSONException {
        JSONObject item = new JSONObject(record.toString());
        JSONObject owner = req.store.byId("channels", record.optInt("channel_id"));
        if (owner != null) {
            item.put("channel", channel(req, owner));
            item.put("create_user", channel(req, owner));
        }
        String kind = record.optInt("type") == 2 ? "curriculum" : "activity";
        item.put("collected", marked(req, "community_collects", kind, record.optString("id")) ? 1 : 2);
        return item;
    }

    /** The activities (type 1) or courses (type 2; 0 for both) of an area (all areas when none is given). */
    static List<JSONObject> items(PortalServer.Request req, int type, String areaCode) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject record : where(req.store, "community_items", r -> (type == 0 || r.optInt("type") == type)
                && (areaCode == null || areaCode.isEmpty() || r.optString("area_code").startsWith(areaCode)))) {
            items.add(item(req, record));
        }
        return items;
    }

    /** Newest first, by publish_time or create_time. */
    static List<JSONObject> newest(PortalServer.Request req, List<JSONObject> records) {
        records.sort((a, b) -> (b.optString("publish_time") + b.optString("create_time"))
                .compareTo(a.optString("publish_time") + a.optString("create_time")));
        return records;
    }

    /** The activities and courses the user collected. */
    static List<JSONObject> collected(PortalServer.Request req) throws JSONException {
        List<JSONObject> items = items(req, 0, null);
        items.removeIf(i -> !marked(req, "community_collects", i.optInt("type") == 2 ? "curriculum" : "activity", i.optString("id")));
        return items;
    }

    /** Goods with their channel. */
    static List<JSONObject> goods(PortalServer.Request req, Predicate<JSONObject> test) throws JSONException {
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject record : where(req.store, "goods", r -> r.has("channel_id") && test.test(r))) {
            JSONObject item = new JSONObject(record.toString());
            JSONObject owner = req.store.byId("channels", record.optInt("channel_id"));
            if (owner != null) {
                item.put("channel", channel(req, owner));
            }
            goods.add(item);
        }
        return goods;
    }

    static List<JSONObject> channels(PortalServer.Request req) throws JSONException {
        List<JSONObject> channels = new ArrayList<>();
        for (JSONObject record : where(req.store, "channels", r -> r.optInt("type") == 2)) {
            channels.add(channel(req, record));
        }
        return channels;
    }

    /** Articles with their channel as create_user. */
    static List<JSONObject> articles(PortalServer.Request req, Predicate<JSONObject> test) throws JSONException {
        List<JSONObject> articles = new ArrayList<>();
        for (JSONObject record : where(req.store, "articles", r -> r.has("channel_id") && test.test(r))) {
            JSONObject article = new JSONObject(record.toString());
            JSONObject owner = req.store.byId("channels", record.optInt("channel_id"));
            if (owner != null) {
                article.put("create_user", channel(req, owner));
            }
            articles.add(article);
        }
        return articles;
    }

    /** Most read first. */
    static List<JSONObject> hottest(List<JSONObject> records) {
        records.sort((a, b) -> b.optInt("read_count") - a.optInt("read_count"));
        return records;
    }

    static List<JSONObject> byIdDescending(List<JSONObject> records) {
        records.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        return records;
    }

    static List<JSONObject> byFollowers(List<JSONObject> records) {
        records.sort((a, b) -> b.optInt("follower_count") - a.optInt("follower_count"));
        return records;
    }

    /** The records of the channel named by channel_id. */
    static List<JSONObject> ofChannel(PortalServer.Request req, List<JSONObject> records) {
        records.removeIf(r -> !r.optString("channel_id").equals(req.field("channel_id", "")));
        return records;
    }

    /** The records of the channels the user follows. */
    static List<JSONObject> followedOnly(PortalServer.Request req, List<JSONObject> records) {
        records.removeIf(r -> !marked(req, "channel_follows", "channel", r.optString("channel_id")));
        return records;
    }

    static List<JSONObject> followedChannels(PortalServer.Request req) throws JSONException {
        List<JSONObject> channels = channels(req);
        channels.removeIf(c -> !"1".equals(c.optString("followed")));
        return channels;
    }

    static JSONObject topic(PortalServer.Request req) throws PortalServer.Fail {
        JSONObject topic = req.store.byId("topics", req.field("topic_id", ""));
        if (topic == null) {
            throw new PortalServer.Fail(404, "No such topic");
        }
        return topic;
    }

    static boolean listed(JSONArray ids, int id) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    static List<JSONObject> topicChannels(PortalServer.Request req) throws Exception {
        JSONArray ids = topic(req).optJSONArray("channel_ids");
        List<JSONObject> channels = channels(req);
        channels.removeIf(c -> !listed(ids, c.optInt("id")));
        return channels;
    }

    static List<JSONObject> topicLinks(PortalServer.Request req) throws Exception {
        JSONArray links = topic(req).optJSONArray("links");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; links != null && i < links.length(); i++) {
            found.add(links.optJSONObject(i));
        }
        return found;
    }

    static List<JSONObject> topicItems(PortalServer.Request req, int type) throws Exception {
        JSONArray ids = topic(req).optJSONArray("item_ids");
        List<JSONObject> items = items(req, type, null);
        items.removeIf(i -> !listed(ids, i.optInt("id")));
        return items;
    }

    static List<JSONObject> topicGoods(PortalServer.Request req) throws Exception {
        JSONArray ids = topic(req).optJSONArray("goods_ids");
        return goods(req, g -> listed(ids, g.optInt("id")));
    }

    static JSONArray array(List<JSONObject> records) {
        JSONArray array = new JSONArray();
        for (JSONObject record : records) {
            array.put(record);
        }
        return array;
    }

    // ---- home

    JSONObject home(PortalServer.Request req) throws Exception {
        String area = req.field("area_code", "");
        JSONObject answer = new JSONObject();
        answer.put("banners", copy(req.store.list("community_banners")));
        answer.put("curriculum_new", array(items(req, 2, area)));
        answer.put("channel_new", array(byIdDescending(channels(req))));
        answer.put("new_articles", array(newest(req, articles(req, a -> true))));
        answer.put("goods_recommend", array(goods(req, g -> g.optInt("recommend") == 1)));
        answer.put("topic_hot_list", new JSONObject().put("list", array(DailyHandlers.topicViews(req))));
        List<JSONObject> sponsors = new ArrayList<>();
        for (JSONObject record : where(req.store, "sponsors", s -> true)) {
            sponsors.add(new JSONObject(record.toString()).put("sponsorHomeVos", sponsored(req, record.optInt("id"))));
        }
        answer.put("sponsors", array(sponsors));
        answer.put("tagClassGroups", copy(req.store.list("tag_class_groups")));
        JSONObject growthPath = req.store.object("community_growth_path");
        for (java.util.Iterator<String> keys = growthPath.keys(); keys.hasNext(); ) {
            String key = keys.next();
            answer.put(key, growthPath.get(key));
        }
        return answer;
    }

    /** What a sponsor's home card links: the newest article (code 401), activity (404), course (405) and goods (406) it sponsors, three at most. */
    static JSONArray sponsored(PortalServer.Request req, int sponsorId) throws JSONException {
        JSONArray content = new JSONArray();
        String[] collections = {"articles", "community_items", "community_items", "goods"};
        int[] codes = {401, 404, 405, 406};
        for (int k = 0; k < codes.length && content.length() < 3; k++) {
            String collection = collections[k];
            int type = k;
            List<JSONObject> found = newest(req, where(req.store, collection, r -> r.optInt("sponsor_id") == sponsorId
                    && (!"community_items".equals(collection) || r.optInt("type") == type)));
            if (!found.isEmpty()) {
                JSONObject record = found.get(0);
                content.put(new JSONObject().put("code", codes[k]).put("data_id", record.optString("id"))
                        .put("title", record.optString("title", record.optString("name"))).put("img_url", record.optString("thumbnail", record.optString("img"))));
            }
        }
        return content;
    }

    // ---- plaza

    JSONObject plazaIndex(PortalServer.Request req) throws Exception {
        String area = req.field("selected_area_code", "");
        return new JSONObject().put("banners", copy(req.store.list("community_banners")))
                .put("curriculum_recommend", array(items(req, 2, area)))
                .put("activity_recommend", array(items(req, 1, area)))
                .put("activity_classes", array(hottest(items(req, 0, area))))
                .put("goods_recommend", array(goods(req, g -> g.optInt("recommend") == 1)))
                .put("new_channels", array(channels(req)));
    }

    JSONObject shopIndex(PortalServer.Request req) throws Exception {
        List<JSONObject> hot = goods(req, g -> true);
        hot.sort((a, b) -> b.optInt("sales") - a.optInt("sales"));
        return new JSONObject().put("banners", copy(req.store.list("community_banners")))
                .put("hot_goods", array(hot)).put("hot_channels", array(channels(req)));
    }

    /**
     * Goods of a channel, of goods type codes (a JSON array), matching a keyword; sort_tag "hot"
     * (or "sales") puts the best sold first, "price" the cheapest, any other the newest; sort_order
     * 1 turns the order round.
     */
    JSONObject goodsList(PortalServer.Request req) throws Exception {
        String channelId = req.field("channel_id", "");
        String keyword = req.field("keyword", "");
        JSONArray codes = new JSONArray(req.field("goods_codes", "[]").startsWith("[") ? req.field("goods_codes", "[]") : "[]");
        List<JSONObject> found = goods(req, g -> (channelId.isEmpty() || g.optString("channel_id").equals(channelId))
                && g.optString("name").toLowerCase().contains(keyword.toLowerCase())
                && (codes.length() == 0 || codes.toString().contains("\"" + g.optString("type_code") + "\"")));
        if ("hot".equals(req.field("sort_tag")) || "sales".equals(req.field("sort_tag"))) {
            found.sort((a, b) -> b.optInt("sales") - a.optInt("sales"));
        } else if ("price".equals(req.field("sort_tag"))) {
            found.sort((a, b) -> new java.math.BigDecimal(a.optString("prices", "0")).compareTo(new java.math.BigDecimal(b.optString("prices", "0"))));
        } else {
            newest(req, found);
        }
        if ("1".equals(req.field("sort_order"))) {
            java.util.Collections.reverse(found);
        }
        return new JSONObject().put("goods", pageOf(req, found));
    }

    /** The activity (type 1) or course (type 2) page of an area. */
    JSONObject activityHome(PortalServer.Request req) throws Exception {
        int type = req.intField("type", 1);
        List<JSONObject> items = items(req, type, req.field("area_code", ""));
        List<JSONObject> hot = new ArrayList<>(items);
        hot.sort((a, b) -> b.optInt("read_count") - a.optInt("read_count"));
        return new JSONObject().put("banners", copy(req.store.list("community_banners")))
                .put("activity_recommend", array(items)).put("hot_activity", array(hot))
                .put("new_activity", new JSONObject().put("list", array(newest(req, items(req, type, req.field("area_code", ""))))));
    }

    JSONObject searchCondition(PortalServer.Request req) throws Exception {
        JSONObject answer = new JSONObject(req.store.object("community_conditions").toString());
        String code = req.user == null ? "" : req.user.optJSONObject("base_region") == null ? "" : req.user.optJSONObject("base_region").optString("code");
        JSONObject area = req.store.find("community_areas", "code", code);
        answer.put("default_area", area == null ? req.store.list("community_areas").optJSONObject(0) : area);
        return answer;
    }

    static boolean chosen(String ids, String value) {
        if (ids == null || ids.isEmpty()) {
            return true;
        }
        for (String id : ids.split(",")) {
            if (id.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Activities and courses of an area matching the chosen conditions (comma separated ids). */
    JSONObject search(PortalServer.Request req) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items(req, 0, req.field("area_code", ""))) {
            if (chosen(req.field("price_type"), item.optString("price_type")) && chosen(req.field("date_ids"), item.optString("date_id"))
                    && chosen(req.field("ages_ids"), item.optString("ages_id")) && chosen(req.field("class_ids"), item.optString("class_id"))
                    && chosen(req.field("character_ids"), item.optString("character_id"))) {
                found.add(item);
            }
        }
        return list(req, newest(req, found));
    }

    /** The channels, those the user follows apart (follow_users) on the first page. */
    JSONObject channelList(PortalServer.Request req) throws Exception {
        List<JSONObject> others = channels(req);
        others.removeIf(c -> "1".equals(c.optString("followed")));
        JSONObject answer = list(req, others);
        if (page(req) == 1) {
            answer.put("follow_users", array(followedChannels(req)));
        }
        return answer;
    }

    // ---- search

    /** A keyword searched again moves to the top of the user's history. */
    JSONObject saveKeyword(PortalServer.Request req) throws Exception {
        String text = req.field("text", "").trim();
        if (text.isEmpty()) {
            throw new PortalServer.Fail(400, "Enter a keyword");
        }
        for (JSONObject old : where(req.store, "search_keywords", k -> k.optInt("user_id") == userId(req) && k.optString("text").equals(text))) {
            req.store.remove("search_keywords", old.optInt("id"));
        }
        req.store.insert("search_keywords", new JSONObject().put("user_id", userId(req)).put("text", text)
                .put("time", String.format("%tF %<tT.%<tL", new java.util.Date())));
        return new JSONObject();
    }

    JSONObject deleteKeywords(PortalServer.Request req) throws Exception {
        for (JSONObject old : where(req.store, "search_keywords", k -> k.optInt("user_id") == userId(req))) {
            req.store.remove("search_keywords", old.optInt("id"));
        }
        return new JSONObject();
    }

    static boolean matches(JSONObject record, String keyword) {
        String text = (record.optString("name") + " " + record.optString("title")).toLowerCase();
        return keyword.isEmpty() || text.contains(keyword.toLowerCase());
    }

    /** What a search type finds: 1 articles, 2 topics, 4 activities, 5 courses, 6 goods, 7 channels (topics and channels as Daily shows them). */
    static List<JSONObject> found(PortalServer.Request req, int type, String keyword) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        switch (type) {
            case 1: found = articles(req, a -> true); break;
            case 2: found = DailyHandlers.topicViews(req); break;
            case 4: found = items(req, 1, null); break;
            case 5: found = items(req, 2, null); break;
            case 6: found = goods(req, g -> true); break;
            case 7:
                for (JSONObject channel : where(req.store, "channels", c -> c.optInt("type") == 2)) {
                    found.add(DailyHandlers.author(req, channel));
                }
                break;
            default: throw new PortalServer.Fail(400, "Unknown search type", true);
        }
        found.removeIf(r -> !matches(r, keyword));
        return found;
    }

    JSONObject searchIndex(PortalServer.Request req) throws Exception {
        JSONObject answer = new JSONObject();
        for (int type : new int[]{1, 2, 4, 5, 6, 7}) {
            List<JSONObject> found = found(req, type, req.field("keyword", ""));
            answer.put(String.valueOf(type), array(found.subList(0, Math.min(3, found.size()))));
        }
        return answer;
    }

    JSONObject searchType(PortalServer.Request req) throws Exception {
        return new JSONObject().put("data", pageOf(req, found(req, req.intField("type", 0), req.field("keyword", ""))));
    }

    // ---- an activity or course

    static JSONObject record(PortalServer.Request req, int type) throws PortalServer.Fail {
        JSONObject record = req.store.byId("community_items", req.field("id", ""));
        if (record == null || record.optInt("type") != type) {
            throw new PortalServer.Fail(404, type == 1 ? "No such activity" : "No such course", true);
        }
        return record;
    }

    /** The detail counts as one more read. */
    JSONObject detail(PortalServer.Request req, int type) throws Exception {
        JSONObject record = record(req, type);
        record.put("read_count", record.optInt("read_count") + 1);
        return item(req, record);
    }

    JSONObject collect(PortalServer.Request req, String kind) throws Exception {
        JSONObject record = record(req, "activity".equals(kind) ? 1 : 2);
        return new JSONObject().put("collected", toggle(req, "community_collects", kind, record.optString("id")) ? 1 : 2);
    }

    /** Follows a channel, or stops following it. */
    JSONObject follow(PortalServer.Request req) throws Exception {
        JSONObject record = req.store.byId("channels", req.field("id", ""));
        if (record == null) {
            throw new PortalServer.Fail(404, "No such channel");
        }
        boolean followed = toggle(req, "channel_follows", "channel", record.optString("id"));
        JSONObject channel = channel(req, record);
        return new JSONObject().put("followed", followed ? 1 : 2).put("follower_count", channel.optInt("follower_count"))
                .put("followNum", channel.optInt("follower_count")).put("msg", followed ? "Followed" : "Unfollowed");
    }

    /**
     * Signs up for a period of an activity with tickets (price_data: goods_id, specifications_id,
     * number each): the places of the period are checked, and an order to pay is made (data_type
     * 5), waiting for the organiser first when the activity needs approval (audit 1).
     */
    JSONObject signUp(PortalServer.Request req) throws Exception {
        JSONObject activity = req.store.byId("community_items", req.field("activity_id", ""));
        if (activity == null || activity.optJSONArray("activityPeriodList") == null) {
            throw new PortalServer.Fail(404, "No such activity", true);
        }
        JSONObject period = null;
        JSONArray periods = activity.optJSONArray("activityPeriodList");
        for (int i = 0; i < periods.length(); i++) {
            if (periods.optJSONObject(i).optString("id").equals(req.field("period_id"))) {
                period = periods.optJSONObject(i);
            }
        }
        if (period == null) {
            throw new PortalServer.Fail(400, "Choose a period", true);
        }
        JSONArray tickets = new JSONArray(req.field("price_data", "[]"));
        JSONObject specs = activity.optJSONObject("goodsSpecifications");
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        int count = 0;
        JSONArray lines = new JSONArray();
        for (int i = 0; i < tickets.length(); i++) {
            JSONObject ticket = tickets.optJSONObject(i);
            JSONObject spec = null;
            for (java.util.Iterator<String> it = specs.keys(); it.hasNext(); ) {
                JSONObject candidate = specs.optJSONObject(it.next());
                if (candidate.optString("id").equals(ticket.optString("specifications_id"))) {
                    spec = candidate;
                }
            }
            if (spec == null || ticket.optInt("number") <= 0) {
                throw new PortalServer.Fail(400, "No such ticket", true);
            }
            count += ticket.optInt("number");
            java.math.BigDecimal price = new java.math.BigDecimal(spec.optString("sales_price"));
            total = total.add(price.multiply(java.math.BigDecimal.valueOf(ticket.optInt("number"))));
            lines.put(new JSONObject().put("name", spec.optString("name")).put("amount", PaymenHandlers.text(price)).put("num", ticket.optInt("number")));
        }
        String periodId = period.optString("id");
        int taken = 0;
        for (JSONObject order : where(req.store, "pay_orders", o -> periodId.equals(o.optString("period_id")))) {
            taken += order.optInt("places");
        }
        if (count == 0 || taken + count > period.optInt("restriction")) {
            throw new PortalServer.Fail(400, "Not enough places left in this period", true);
        }
        boolean approval = activity.optInt("audit") == 1;
        JSONObject organiser = req.store.byId("channels", activity.optInt("channel_id"));
        JSONObject order = new JSONObject().put("tradeno", "A" + System.currentTimeMillis()).put("name", activity.optString("name") + ", " + period.optString("name"))
                .put("payer_id", userId(req)).put("data_type", 5).put("status", approval ? 10 : PaymenHandlers.STATUS_PAYABLE)
                .put("activity_id", activity.optInt("id")).put("period_id", periodId).put("places", count)
                .put("original_amount", PaymenHandlers.text(total)).put("label_amount", "$" + PaymenHandlers.text(total))
                .put("supplier_name", organiser == null ? "" : organiser.optString("name")).put("supplier_image", organiser == null ? "" : organiser.optString("head_img"))
                .put("daily_channel_id", activity.optInt("channel_id")).put("year", EshopHandlers.schoolYear(req.store))
                .put("month", String.format("%tY-%<tm", new java.util.Date()))
                .put("contact_name", req.field("contact_name", "")).put("phone", req.field("phone", "")).put("email", req.field("email", ""))
                .put("remarks", req.field("remarks", "")).put("items", lines).put("has_service", 0);
        req.store.insert("pay_orders", order);
        return new JSONObject().put("id", order.optInt("id"));
    }

    // ---- a channel's page

    static JSONObject channelRecord(PortalServer.Request req) throws PortalServer.Fail {
        JSONObject record = req.store.byId("channels", req.field("channel_id", ""));
        if (record == null) {
            throw new PortalServer.Fail(404, "No such channel");
        }
        return record;
    }

    /** A tab for each kind of thing the channel has: goods, activities, courses, articles. */
    JSONObject channelMenu(PortalServer.Request req) throws Exception {
        String id = channelRecord(req).optString("id");
        JSONArray menu = new JSONArray();
        if (!goods(req, g -> g.optString("channel_id").equals(id)).isEmpty()) {
            menu.put(new JSONObject().put("code", "eshop").put("name", "Shop"));
        }
        if (!where(req.store, "community_items", i -> i.optInt("type") == 1 && i.optString("channel_id").equals(id)).isEmpty()) {
            menu.put(new JSONObject().put("code", "activity").put("name", "Activities"));
        }
        if (!where(req.store, "community_items", i -> i.optInt("type") == 2 && i.optString("channel_id").equals(id)).isEmpty()) {
            menu.put(new JSONObject().put("code", "curriculum").put("name", "Courses"));
        }
        if (!articles(req, a -> a.optString("channel_id").equals(id)).isEmpty()) {
            menu.put(new JSONObject().put("code", "article").put("name", "Articles"));
        }
        return new JSONObject().put("menu", menu);
    }

    /** The channel with its followers (users), its best sold goods, its courses, activities and most read articles. */
    JSONObject channelHome(PortalServer.Request req) throws Exception {
        JSONObject channel = channel(req, channelRecord(req));
        String id = channel.optString("id");
        JSONArray users = new JSONArray();
        for (JSONObject mark : where(req.store, "channel_follows", m -> m.optString("data_id").equals(id))) {
            JSONObject user = req.store.byId("users", mark.optInt("user_id"));
            users.put(new JSONObject().put("id", mark.optInt("user_id")).put("head_img", user == null ? "" : user.optString("head_img")));
        }
        channel.put("users", users);
        List<JSONObject> hot = goods(req, g -> g.optString("channel_id").equals(id));
        hot.sort((a, b) -> b.optInt("sales") - a.optInt("sales"));
        List<JSONObject> courses = items(req, 2, null);
        List<JSONObject> activities = items(req, 1, null);
        courses.removeIf(i -> !i.optString("channel_id").equals(id));
        activities.removeIf(i -> !i.optString("channel_id").equals(id));
        return new JSONObject().put("channel", channel).put("banners", new JSONArray()).put("hot_goods", array(hot))
                .put("hot_curriculums", array(courses)).put("activity_list", array(newest(req, activities)))
                .put("hot_article", array(hottest(articles(req, a -> a.optString("channel_id").equals(id)))));
    }

    /** The goods classes the channel's goods are in. */
    JSONObject channelGoodsTypes(PortalServer.Request req) throws Exception {
        String id = channelRecord(req).optString("id");
        JSONArray types = new JSONArray();
        for (JSONObject group : where(req.store, "goods_types", t -> true)) {
            JSONArray kinds = group.optJSONArray("types");
            for (int i = 0; kinds != null && i < kinds.length(); i++) {
                String code = kinds.optJSONObject(i).optString("code");
                if (!goods(req, g -> g.optString("channel_id").equals(id) && g.optString("type_code").equals(code)).isEmpty()) {
                    types.put(kinds.optJSONObject(i));
                }
            }
        }
        return new JSONObject().put("types", types);
    }

    // ---- sponsors and coupons

    static JSONObject sponsorRecord(PortalServer.Request req) throws PortalServer.Fail {
        JSONObject record = req.store.byId("sponsors", req.field("sponsor_id", ""));
        if (record == null) {
            throw new PortalServer.Fail(404, "No such sponsor");
        }
        return record;
    }

    /** Whether one of the ids (joined by commas) is in the array. */
    static boolean anyListed(String ids, JSONArray values) {
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty() && listed(values, Integer.parseInt(id.trim()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The sponsor's articles (newest and most read), activities, courses and goods, with the chosen
     * tags (tag_ids) and of the chosen merchant class's channels (class_id), each paged.
     */
    JSONObject sponsorContent(PortalServer.Request req, JSONObject sponsor) throws Exception {
        String tagIds = req.field("tag_ids", "");
        JSONArray classes = sponsor.optJSONArray("sponsor_class");
        JSONArray channelIds = null;
        for (int i = 0; classes != null && i < classes.length(); i++) {
            if (classes.optJSONObject(i).optString("id").equals(req.field("class_id", ""))) {
                channelIds = classes.optJSONObject(i).optJSONArray("channel_ids");
            }
        }
        JSONArray chosenChannels = channelIds;
        Predicate<JSONObject> test = r -> r.optInt("sponsor_id") == sponsor.optInt("id") && (tagIds.isEmpty() || anyListed(tagIds, r.optJSONArray("sponsor_tags")))
                && (chosenChannels == null || listed(chosenChannels, r.optInt("channel_id")));
        List<JSONObject> activities = items(req, 1, null);
        List<JSONObject> courses = items(req, 2, null);
        activities.removeIf(test.negate());
        courses.removeIf(test.negate());
        List<JSONObject> goods = goods(req, test);
        return new JSONObject().put("articles_new", pageOf(req, newest(req, articles(req, test)))).put("articles", pageOf(req, hottest(articles(req, test))))
                .put("activitys", pageOf(req, newest(req, activities))).put("curriculums", pageOf(req, newest(req, courses))).put("goodsListVos", pageOf(req, goods))
                .put("all_articles_num", articles(req, test).size()).put("all_activitys_num", activities.size())
                .put("all_curriculums_num", courses.size()).put("all_goods_num", goods.size())
                .put("tags", copy(sponsor.optJSONArray("tags"))).put("sponsor_class", copy(classes));
    }

    /** The sponsor with its likes, whether the user likes it, and its content. */
    JSONObject sponsorDetail(PortalServer.Request req) throws Exception {
        JSONObject sponsor = new JSONObject(sponsorRecord(req).toString());
        String id = sponsor.optString("id");
        sponsor.put("like_count", where(req.store, "sponsor_likes", m -> m.optString("data_id").equals(id)).size());
        return sponsorContent(req, sponsor).put("sponsor", sponsor).put("like", marked(req, "sponsor_likes", "sponsor", id)).put("banners", new JSONArray());
    }

    /** The goods and activities one of the user's coupons can be used on. */
    JSONObject couponUses(PortalServer.Request req) throws Exception {
        JSONObject coupon = req.store.byId("user_coupons", req.field("coupon_id", ""));
        if (coupon == null || coupon.optInt("user_id") != userId(req)) {
            throw new PortalServer.Fail(404, "No such coupon", true);
        }
        Predicate<JSONObject> valid = r -> listed(r.optJSONArray("coupon_ids"), coupon.optInt("id"));
        List<JSONObject> activities = items(req, 0, null);
        activities.removeIf(valid.negate());
        return new JSONObject().put("goods", pageOf(req, goods(req, valid))).put("activity", pageOf(req, activities));
    }

    // ---- the growth ladder

    static JSONObject myLevel(PortalServer.Request req, String classId) {
        List<JSONObject> mine = where(req.store, "growth_user_levels", l -> l.optInt("user_id") == userId(req) && l.optString("tag_class_id").equals(classId));
        return req.user == null || mine.isEmpty() ? null : mine.get(0);
    }

    /** Articles (type 1), activities (4), courses (5) or goods (6) on the growth tags, each with its growth tags by name (tagsList). */
    static List<JSONObject> tagged(PortalServer.Request req, int type, List<Integer> tags) throws Exception {
        Predicate<JSONObject> test = r -> {
            for (int tag : tags) {
                if (listed(r.optJSONArray("growth_tags"), tag)) {
                    return true;
                }
            }
            return false;
        };
        List<JSONObject> found = type == 1 ? articles(req, test) : type == 6 ? goods(req, test) : items(req, type - 3, null);
        found.removeIf(test.negate());
        for (JSONObject record : found) {
            JSONArray names = new JSONArray();
            for (JSONObject level : where(req.store, "growth_levels", l -> true)) {
                for (int i = 0; i < level.optJSONArray("tags").length(); i++) {
                    JSONObject tag = level.optJSONArray("tags").optJSONObject(i);
                    if (listed(record.optJSONArray("growth_tags"), tag.optInt("id"))) {
                        names.put(new JSONObject().put("name", tag.optString("nameZh")).put("en_name", tag.optString("nameEn")));
                    }
                }
            }
            record.put("tagsList", names);
        }
        return found;
    }

    /** The tags of a level, or of every level of the class when levelId is empty. */
    static List<Integer> levelTags(PortalServer.Request req, String levelId) {
        List<Integer> tags = new ArrayList<>();
        for (JSONObject level : where(req.store, "growth_levels", l -> l.optString("tag_class_id").equals(req.field("tag_class_id", ""))
                && (levelId.isEmpty() || l.optString("skillLevelId").equals(levelId)))) {
            for (int i = 0; i < level.optJSONArray("tags").length(); i++) {
                tags.add(level.optJSONArray("tags").optJSONObject(i).optInt("id"));
            }
        }
        return tags;
    }

    /** A directory is "level/tag" or "/tag"; tag -1 (or none) stands for every tag of the level. */
    static List<Integer> directoryTags(PortalServer.Request req, String directory, String levelId) {
        String tag = directory.substring(directory.lastIndexOf('/') + 1);
        if (tag.isEmpty() || "-1".equals(tag)) {
            return levelTags(req, directory.contains("/") && directory.indexOf('/') > 0 ? directory.substring(0, directory.indexOf('/')) : levelId);
        }
        List<Integer> tags = new ArrayList<>();
        tags.add(Integer.parseInt(tag));
        return tags;
    }

    static int taggedCount(PortalServer.Request req, List<Integer> tags) throws Exception {
        return tagged(req, 1, tags).size() + tagged(req, 4, tags).size() + tagged(req, 5, tags).size() + tagged(req, 6, tags).size();
    }

    /** The class's levels, what each of their tags holds, and the user's level and tag on it. */
    JSONObject levels(PortalServer.Request req) throws Exception {
        JSONObject mine = myLevel(req, req.field("tag_class_id", ""));
        JSONArray levels = new JSONArray();
        for (JSONObject record : where(req.store, "growth_levels", l -> l.optString("tag_class_id").equals(req.field("tag_class_id", "")))) {
            JSONObject level = new JSONObject(record.toString());
            String id = level.optString("skillLevelId");
            JSONArray tags = level.optJSONArray("tags");
            for (int i = 0; i < tags.length(); i++) {
                tags.optJSONObject(i).put("num", taggedCount(req, java.util.Collections.singletonList(tags.optJSONObject(i).optInt("id"))));
            }
            level.put("allChildTagId", id + "/-1").put("contentNum", taggedCount(req, levelTags(req, id)))
                    .put("myLevel", mine != null && mine.optString("level_id").equals(id))
                    .put("myCheckTagId", mine != null && mine.optString("level_id").equals(id) ? mine.optString("tag_id") : "");
            levels.put(level);
        }
        return new JSONObject().put("data", levels);
    }

    /** The user's level of a class, and the tag of it they are on ("/-1" for the whole level). */
    JSONObject saveLevel(PortalServer.Request req) throws Exception {
        String classId = req.field("tag_class_id", "");
        if (where(req.store, "growth_levels", l -> l.optString("tag_class_id").equals(classId) && l.optString("skillLevelId").equals(req.field("level_id"))).isEmpty()) {
            throw new PortalServer.Fail(400, "No such level", true);
        }
        JSONObject mine = myLevel(req, classId);
        if (mine != null) {
            req.store.remove("growth_user_levels", mine.optInt("id"));
        }
        req.store.insert("growth_user_levels", new JSONObject().put("user_id", userId(req)).put("tag_class_id", classId)
                .put("level_id", req.field("level_id")).put("tag_id", req.field("tag_id", "/-1")));
        return new JSONObject();
    }

    JSONObject growthContent(PortalServer.Request req) throws Exception {
        List<Integer> tags = directoryTags(req, req.field("directory_id", ""), req.field("level_id", ""));
        return new JSONObject().put("results", pageOf(req, tagged(req, req.intField("type", 1), tags)));
    }

    /** A level's (or one of its tags') articles, activities, courses and goods. */
    JSONObject growthHome(PortalServer.Request req) throws Exception {
        List<Integer> tags = directoryTags(req, req.field("directory_id", ""), req.field("level_id", ""));
        return new JSONObject().put("articles1", array(tagged(req, 1, tags))).put("activity", array(tagged(req, 4, tags)))
                .put("curriculums", array(tagged(req, 5, tags))).put("goods", array(tagged(req, 6, tags)));
    }

    // ---- push messages

    static boolean read(PortalServer.Request req, JSONObject message) {
        return !where(req.store, "push_reads", r -> r.optInt("user_id") == userId(req)
                && r.optInt("message_id") == message.optInt("id")).isEmpty();
    }

    JSONObject messages(PortalServer.Request req) throws Exception {
        String channelType = req.field("channel_type", "");
        String channelId = req.field("channel_id", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : where(req.store, "push_messages", m -> (channelType.isEmpty() || m.optString("channel_type").equals(channelType))
                && (channelId.isEmpty() || m.optString("channel_id").equals(channelId)))) {
            JSONObject message = new JSONObject(record.toString());
            message.put("user", new JSONObject().put("isRead", read(req, record)).put("userId", userId(req))
                    .put("studentUserId", req.user.optInt("default_child")));
            found.add(message);
        }
        found.sort((a, b) -> b.optString("create_time").compareTo(a.optString("create_time")));
        return new JSONObject().put("data", pageOf(req, found));
    }

    JSONObject unreadCount(PortalServer.Request req) throws Exception {
        return new JSONObject().put("data", where(req.store, "push_messages", m -> !read(req, m)).size());
    }

    JSONObject readMessage(PortalServer.Request req) throws Exception {
        JSONObject message = req.store.byId("push_messages", req.field("list_id", ""));
        if (message == null) {
            throw new PortalServer.Fail(404, "No such message");
        }
        if (!read(req, message)) {
            req.store.insert("push_reads", new JSONObject().put("user_id", userId(req)).put("message_id", message.optInt("id")));
        }
        return new JSONObject().put("id", message.optInt("id")).put("create_time", message.optString("create_time"))
                .put("user", new JSONObject().put("isRead", true).put("userId", userId(req)));
    }
}
