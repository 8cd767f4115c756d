// Stand-in for the school portal's backend, which can't be had: the shop's routes (the shop home,
// merchants and their goods, goods details with specifications, the cart, delivery and the order
// it makes, addresses, an order's detail, cancel and refund, reviews, and goods bought from a
// notice). Wire names are those of ApiClient's builders; seed data in stubs/server/seed/eshop.json.
// Merchants and goods share the "merchants" and "goods" collections with the other parts (a shop
// goods record has merchants_id, a community one channel_id; a community shop, goods_b2c 1, names
// its channel in channel_id). An order goes into the payment part's "pay_orders" in its shape
// (payer_id, status 2 to pay, original_amount, items ...), so the payment screens list it and pay
// it. Refusals are HTTP failures whose msg the screens show.
package com.calberio.portal.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EshopHandlers implements PortalServer.Routes {
    static final String API = "daily-api/mobile/";

    @Override
    public void register(PortalServer server) {
        // the shop home
        server.route(API + "eshop/index", this::index);
        server.route(API + "api/serviceRecommend/getRecommendByTypeAndModulesLimit", this::modules);
        server.route("mobile/school_icon/serviceList", this::banners);
        server.route("mobile/service/setReadUser", this::setReadUser);
        server.publicRoute(API + "eshop/cart_count", req -> new JSONObject().put("cart_count", signedIn(req) ? lines(req, false).size() : 0));
        server.route(API + "eshop/merchants/index", this::merchantIndex);
        // goods, the cart, the order
        server.publicRoute(API + "eshop/goods/details", this::details);
        server.route(API + "v3/favorite/addordel", req -> new JSONObject().put("followed",
                CommunityHandlers.toggle(req, "community_collects", "goods", goods(req, req.field("id")).optString("id")) ? 1 : 2));
        server.route(API + "eshop/add_cart", this::addCart);
        server.route(API + "eshop/cart", this::cart);
        server.route(API + "eshop/del_cart", this::delCart);
        server.route(API + "eshop/express", this::express);
        server.route(API + "eshop/count", req -> price(req, source(req), req.field("express_id", "")));
        server.route(API + "eshop/order/submit", this::submit);
        server.route(API + "eshop/ReOrder", this::reorder);
        server.route("mobile/useraddress/query_user_address_page", req -> new JSONObject().put("list", new JSONArray(addresses(req).toString())));
        server.route("mobile/useraddress/save_or_update_user_address", this::saveAddress);
        server.route("mobile/useraddress/delete_user_address", req -> {
            req.store.remove("user_addresses", address(req, req.field("id")).optInt("id"));
            return new JSONObject();
        });
        // an order: its detail, receipt, cancel and refund, reviews
        server.route(API + "eshoporder/showEshopOrderDetail", this::orderDetail);
        server.route(API + "eshoporder/set_complete_state", this::complete);
        server.route("mobile/order/cancel", this::cancel);
        server.route("mobile/order/refund", this::refund);
        server.route("mobile/order/order_cause", req -> new JSONObject(req.store.object("order_causes").toString()));
        server.route(API + "comment/comment_good_list", this::commentGoods);
        server.route(API + "comment/guess_like_list", req -> new JSONObject().put("data", CommunityHandlers.copy(req.store.list("eshop_comment_likes"))));
        server.route(API + "comment/reply", this::comment);
        server.route(API + "uploadfile", new AccountHandlers()::uploadFile);
        // goods attached to a notice
        server.route(API + "eshop/goods/notice_goods", this::noticeGoods);
        server.route(API + "eshopgoods/get_goods_url", this::goodsUrl);
        server.route(API + "eshoporder/submit_order", this::submitNoticeOrder);
    }

    static PortalServer.Fail refuse(String msg) {
        return PaymenHandlers.refuse(msg);
    }

    /** Visitors may look; a token the server doesn't know is refused as on every other route. */
    static boolean signedIn(PortalServer.Request req) throws PortalServer.Fail {
        if (req.user == null && req.token != null && !req.token.isEmpty()) {
            throw new PortalServer.Fail(310, "Your login has expired, %s, please log in again");
        }
        return req.user != null;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    // ---- goods and merchants

    static JSONObject goods(PortalServer.Request req, String id) throws PortalServer.Fail {
        JSONObject goods = req.store.byId("goods", id == null ? "" : id);
        if (goods == null) {
            throw refuse("These goods are no longer sold");
        }
        return goods;
    }

    /** The merchant's goods on sale (not the ones sold only through a notice). */
    static List<JSONObject> shopGoods(PortalServer.Request req, int merchantId) {
        return CommunityHandlers.where(req.store, "goods", g -> g.has("merchants_id") && g.optInt("notice_only") == 0
                && (merchantId == 0 || g.optInt("merchants_id") == merchantId));
    }

    /** Goods as the grids show them. */
    static JSONObject card(JSONObject goods) throws JSONException {
        return new JSONObject().put("id", goods.optInt("id")).put("name", goods.optString("name")).put("prices", goods.optString("prices"))
                .put("img", goods.optString("img")).put("goods_code", goods.optString("goods_code")).put("labels", goods.optJSONArray("labels"));
    }

    static JSONArray cards(List<JSONObject> goods, int max) throws JSONException {
        JSONArray cards = new JSONArray();
        for (int i = 0; i < goods.size() && i < max; i++) {
            cards.put(card(goods.get(i)));
        }
        return cards;
    }

    static JSONObject merchantCard(JSONObject merchant) throws JSONException {
        return new JSONObject().put("id", merchant.optInt("id")).put("name", merchant.optString("name"))
                .put("merchants_code", merchant.optString("merchants_code")).put("icon", merchant.optString("icon"))
                .put("bgcolor", merchant.optString("bgcolor"));
    }

    /** Merchants by type, the newest and the best-selling goods. */
    JSONObject index(PortalServer.Request req) throws Exception {
        JSONArray types = new JSONArray();
        for (int i = 0; i < req.store.list("eshop_merchant_types").length(); i++) {
            JSONObject type = new JSONObject(req.store.list("eshop_merchant_types").optJSONObject(i).toString());
            JSONArray merchants = new JSONArray();
            for (JSONObject merchant : CommunityHandlers.where(req.store, "merchants", m -> m.optInt("type_id") == type.optInt("id"))) {
                merchants.put(merchantCard(merchant));
            }
            types.put(type.put("merchants", merchants));
        }
        List<JSONObject> newest = shopGoods(req, 0);
        newest.sort((a, b) -> b.optString("create_time").compareTo(a.optString("create_time")));
        List<JSONObject> hottest = shopGoods(req, 0);
        hottest.sort((a, b) -> b.optInt("sales") - a.optInt("sales"));
        return new JSONObject().put("merchants_type", types).put("new_goods", cards(newest, 4)).put("hot_goods", cards(hottest, 4));
    }

    /** The recommended modules: the shop recommends goods only. */
    JSONObject modules(PortalServer.Request req) throws Exception {
        List<JSONObject> recommended = CommunityHandlers.where(req.store, "goods", g -> g.has("merchants_id") && g.optInt("recommend") == 1);
        return new JSONObject().put("goodsList", cards(recommended, 10)).put("activeList", new JSONArray())
                .put("articleList", new JSONArray()).put("courseList", new JSONArray());
    }

    JSONObject banners(PortalServer.Request req) throws Exception {
        return new JSONObject().put("data", new JSONArray(CommunityHandlers.where(req.store, "eshop_banners",
                b -> b.optString("school_code").equals(req.field("school_code", "")) && b.optInt("type") == req.intField("type", 0)
                        && b.optInt("position") == req.intField("position", 0)).toString()));
    }

    /** The shop has been visited: its reminder in the function grid goes. */
    JSONObject setReadUser(PortalServer.Request req) throws Exception {
        JSONObject reminds = req.user.optJSONObject("reminds");
        if (reminds != null) {
            reminds.put("serviceMsgRemind", 0);
        }
        return new JSONObject();
    }

    /** A merchant's shop front: its cover pictures and its goods by type. */
    JSONObject merchantIndex(PortalServer.Request req) throws Exception {
        JSONObject merchant = req.store.find("merchants", "merchants_code", req.field("merchants_code", ""));
        if (merchant == null || !merchant.optString("school_code", req.field("school_code", "")).equals(req.field("school_code", ""))) {
            throw refuse("This shop is not open to your school");
        }
        JSONArray types = new JSONArray();
        for (JSONObject type : CommunityHandlers.where(req.store, "eshop_goods_types", t -> t.optInt("merchants_id") == merchant.optInt("id"))) {
            List<JSONObject> goods = shopGoods(req, merchant.optInt("id"));
            goods.removeIf(g -> g.optInt("type_id") != type.optInt("id"));
            types.put(new JSONObject().put("id", type.optInt("id")).put("name", type.optString("name")).put("goods", cards(goods, goods.size())));
        }
        return new JSONObject().put("name", merchant.optString("name")).put("cover_imgs", merchant.optJSONArray("cover_imgs")).put("goods_types", types);
    }

    /** Goods with their specifications, their seller, and whether the user keeps them. */
    JSONObject details(PortalServer.Request req) throws Exception {
        JSONObject record = goods(req, req.field("id"));
        JSONObject goods = new JSONObject(record.toString());
        goods.put("specs", record.has("specs") ? record.optJSONArray("specs") : new JSONArray());
        goods.put("specs_items", record.has("specs_items") ? record.optJSONArray("specs_items") : new JSONArray());
        goods.put("h5_details", "https://app.shopportal.example/front/page/eshop/goods_detail.html?id=" + record.optInt("id"));
        goods.put("followed", signedIn(req) && CommunityHandlers.marked(req, "community_collects", "goods", record.optString("id")) ? 1 : 2);
        JSONObject channel = req.store.byId("channels", record.optInt("channel_id"));
        if (channel != null) {
            goods.put("is_b2c", 1).put("channel", new JSONObject().put("id", channel.optInt("id")).put("name", channel.optString("name")));
        } else {
            JSONObject merchant = req.store.byId("merchants", record.optInt("merchants_id"));
            goods.put("is_b2c", 0).put("merchants", merchant == null ? new JSONObject() : merchantCard(merchant));
        }
        return goods;
    }

    // ---- the cart

    static JSONObject sku(JSONObject goods, String skuId) {
        JSONArray items = goods.optJSONArray("specs_items");
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.optJSONObject(i).optString("id").equals(skuId)) {
                return items.optJSONObject(i);
            }
        }
        return null;
    }

    /** The names of a SKU's options, e.g. "White、M". */
    static String specNames(JSONObject goods, JSONObject sku) {
        StringBuilder names = new StringBuilder();
        String[] codes = sku.optString("codes").split("-");
        JSONArray specs = goods.optJSONArray("specs");
        for (int i = 0; specs != null && i < specs.length() && i < codes.length; i++) {
            JSONArray options = specs.optJSONObject(i).optJSONArray("items");
            for (int j = 0; j < options.length(); j++) {
                if (options.optJSONObject(j).optString("code").equals(codes[i])) {
                    names.append(names.length() == 0 ? "" : "、").append(options.optJSONObject(j).optString("name"));
                }
            }
        }
        return names.toString();
    }

    /** The user's cart lines; buy-now lines are kept out of the cart. */
    static List<JSONObject> lines(PortalServer.Request req, boolean withBuyNow) {
        return CommunityHandlers.where(req.store, "eshop_carts", l -> l.optInt("user_id") == req.user.optInt("id") && (withBuyNow || l.optInt("buy_now") == 0));
    }

    static JSONObject line(PortalServer.Request req, String id) throws PortalServer.Fail {
        JSONObject line = req.store.byId("eshop_carts", id == null ? "" : id);
        if (line == null || line.optInt("user_id") != req.user.optInt("id")) {
            throw refuse("Your cart has changed, please try again");
        }
        return line;
    }

    /** The lines a checkout names (a JSON array of cart ids). */
    static List<JSONObject> source(PortalServer.Request req) throws Exception {
        JSONArray ids = new JSONArray(req.field("source", "[]"));
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            lines.add(line(req, ids.optString(i)));
        }
        if (lines.isEmpty()) {
            throw refuse("Your cart has changed, please try again");
        }
        return lines;
    }

    /** A cart line as the cart and the order screen show it; null when it can't be bought. */
    static JSONObject lineView(PortalServer.Request req, JSONObject line) throws JSONException {
        JSONObject goods = req.store.byId("goods", line.optInt("goods_id"));
        JSONObject sku = goods == null ? null : sku(goods, line.optString("sku_id"));
        if (sku == null) {
            return null;
        }
        JSONObject merchant = req.store.byId("merchants", goods.optInt("merchants_id"));
        BigDecimal amount = PaymenHandlers.money(sku.optString("sales_price")).multiply(BigDecimal.valueOf(line.optInt("number")));
        return new JSONObject().put("cart_id", line.optInt("id")).put("id", goods.optInt("id")).put("name", goods.optString("name"))
                .put("img", goods.optString("img")).put("spec_des", specNames(goods, sku)).put("number", line.optInt("number"))
                .put("amount", PaymenHandlers.text(amount)).put("goods_specifications_id", sku.optString("id"))
                .put("label", goods.optJSONArray("labels")).put("rulePrice", merchant == null ? "" : merchant.optString("rule_price"))
                .put("merch_id", goods.optInt("merchants_id")).put("valid", sku.optInt("inventory") >= line.optInt("number"));
    }

    /** The lines grouped by merchant, and the ones out of stock apart. */
    static JSONObject cartOf(PortalServer.Request req, List<JSONObject> lines) throws JSONException {
        JSONArray carts = new JSONArray();
        JSONArray invalid = new JSONArray();
        for (JSONObject line : lines) {
            JSONObject view = lineView(req, line);
            if (view == null || !view.optBoolean("valid")) {
                invalid.put(view == null ? new JSONObject().put("cart_id", line.optInt("id")).put("name", "") : view);
                continue;
            }
            JSONObject group = null;
            for (int i = 0; i < carts.length(); i++) {
                if (carts.optJSONObject(i).optInt("merch_id") == view.optInt("merch_id")) {
                    group = carts.optJSONObject(i);
                }
            }
            if (group == null) {
                JSONObject merchant = req.store.byId("merchants", view.optInt("merch_id"));
                group = new JSONObject().put("merch_id", merchant.optInt("id")).put("merch_name", merchant.optString("name"))
                        .put("merch_code", merchant.optString("merchants_code")).put("icon", merchant.optString("icon"))
                        .put("goods_b2c", merchant.optInt("goods_b2c")).put("total_amount", "0.00").put("goods", new JSONArray());
                JSONObject channel = req.store.byId("channels", merchant.optInt("channel_id"));
                if (channel != null) {
                    group.put("channel", new JSONObject().put("id", channel.optInt("id")).put("name", channel.optString("name")));
                }
                carts.put(group);
            }
            group.optJSONArray("goods").put(view);
            group.put("total_amount", PaymenHandlers.text(PaymenHandlers.money(group.optString("total_amount")).add(PaymenHandlers.money(view.optString("amount")))));
        }
        return new JSONObject().put("carts", carts).put("invalid_goods", invalid);
    }

    /**
     * Adds goods of one SKU (codes is its id) to the cart, changes a line (cart_id), or makes a
     * line to buy now, which the cart doesn't show; never more than the stock.
     */
    JSONObject addCart(PortalServer.Request req) throws Exception {
        JSONObject goods = goods(req, req.field("goods_id"));
        JSONObject sku = sku(goods, req.field("codes", ""));
        int count = req.intField("count", 0);
        if (sku == null) {
            throw refuse("Please choose the specifications");
        }
        if (count < 1) {
            throw refuse("Please choose how many");
        }
        boolean update = !req.field("cart_id", "").isEmpty();
        boolean buyNow = req.intField("buy_now", 0) == 1;
        JSONObject line = update ? line(req, req.field("cart_id")) : null;
        if (line == null && !buyNow) {
            for (JSONObject same : lines(req, false)) {
                if (same.optString("sku_id").equals(sku.optString("id"))) {
                    line = same;
                    count += same.optInt("number");
                }
            }
        }
        if (count > sku.optInt("inventory")) {
            throw refuse("Only " + sku.optInt("inventory") + " left in stock");
        }
        if (line == null) {
            line = req.store.insert("eshop_carts", new JSONObject().put("user_id", req.user.optInt("id")).put("buy_now", buyNow ? 1 : 0));
        }
        line.put("goods_id", goods.optInt("id")).put("sku_id", sku.optString("id")).put("number", count);
        List<JSONObject> added = new ArrayList<>();
        added.add(line);
        return new JSONObject().put("cart_count", lines(req, false).size()).put("isUpdate", update ? 1 : 0)
                .put("id", line.optInt("id")).put("cart", cartOf(req, added));
    }

    JSONObject cart(PortalServer.Request req) throws Exception {
        return cartOf(req, lines(req, false));
    }

    /** Removes the lines of a JSON array of cart ids. */
    JSONObject delCart(PortalServer.Request req) throws Exception {
        JSONArray ids = new JSONArray(req.field("id", "[]"));
        for (int i = 0; i < ids.length(); i++) {
            req.store.remove("eshop_carts", line(req, ids.optString(i)).optInt("id"));
        }
        return new JSONObject().put("cart_count", lines(req, false).size());
    }

    static JSONObject merchantOf(PortalServer.Request req, List<JSONObject> lines) throws PortalServer.Fail {
        JSONObject goods = req.store.byId("goods", lines.get(0).optInt("goods_id"));
        JSONObject merchant = goods == null ? null : req.store.byId("merchants", goods.optInt("merchants_id"));
        if (merchant == null) {
            throw refuse("These goods are no longer sold");
        }
        return merchant;
    }

    /** The merchant's ways of delivery for a checkout, the first one chosen. */
    JSONObject express(PortalServer.Request req) throws Exception {
        JSONObject merchant = merchantOf(req, source(req));
        JSONArray data = new JSONArray(CommunityHandlers.where(req.store, "eshop_express", e -> e.optInt("merchants_id") == merchant.optInt("id")).toString());
        for (int i = 0; i < data.length(); i++) {
            data.optJSONObject(i).put("is_default", i == 0 ? 1 : 0);
        }
        return new JSONObject().put("data", data);
    }

    static JSONObject expressOf(PortalServer.Request req, JSONObject merchant, String id) {
        JSONObject express = req.store.byId("eshop_express", id);
        return express != null && express.optInt("merchants_id") == merchant.optInt("id") ? express : null;
    }

    /**
     * What a checkout costs with a way of delivery: the goods, and the delivery fee unless the
     * goods reach the merchant's free-delivery sum (status 1, express_price the fee let off) or
     * the fee is paid on delivery (type 5).
     */
    static JSONObject price(PortalServer.Request req, List<JSONObject> lines, String expressId) throws Exception {
        JSONObject merchant = merchantOf(req, lines);
        BigDecimal goods = BigDecimal.ZERO;
        for (JSONObject line : lines) {
            JSONObject view = lineView(req, line);
            if (view == null) {
                throw refuse("These goods are no longer sold");
            }
            goods = goods.add(PaymenHandlers.money(view.optString("amount")));
        }
        JSONObject express = expressOf(req, merchant, expressId);
        BigDecimal fee = express == null || express.optInt("express_type") == 5 ? BigDecimal.ZERO : PaymenHandlers.money(express.optString("express_sales"));
        String rule = merchant.optString("rule_price");
        boolean free = !rule.isEmpty() && fee.signum() > 0 && goods.compareTo(PaymenHandlers.money(rule)) >= 0;
        return new JSONObject().put("goods_amount", PaymenHandlers.text(goods)).put("status", free ? 1 : 0)
                .put("express_price", PaymenHandlers.text(free ? fee : BigDecimal.ZERO))
                .put("totalamount", PaymenHandlers.text(free ? goods : goods.add(fee)));
    }

    /** The school year now running, as the payment records file orders. */
    static String schoolYear(Store store) {
        JSONObject year = store.find("school_years", "status", 1);
        return year == null ? "" : year.optString("year");
    }

    /** A new bill in the payment part's store: status 2, to pay. */
    static JSONObject newOrder(PortalServer.Request req, String name, int dataType, BigDecimal amount, JSONArray items) throws JSONException {
        JSONObject order = new JSONObject().put("tradeno", (dataType == 1 ? "N" : "E") + now("yyyyMMddHHmmss") + req.store.nextId("pay_orders"))
                .put("name", name).put("payer_id", req.user.optInt("id")).put("data_type", dataType).put("status", PaymenHandlers.STATUS_PAYABLE)
                .put("original_amount", PaymenHandlers.text(amount)).put("label_amount", "$" + PaymenHandlers.text(amount)).put("has_service", 0)
                .put("year", schoolYear(req.store)).put("month", now("yyyy-MM")).put("log_time", now("yyyy-MM-dd HH:mm"))
                .put("expiration_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L)))
                .put("refund_status", -1).put("refund_day", "7").put("items", items).put("merchant_message", new JSONArray());
        if (req.user.has("default_child")) {
            order.put("student_id", req.user.optInt("default_child"));
        }
        return req.store.insert("pay_orders", order);
    }

    /**
     * Orders the lines of a checkout: the contact (one of the user's addresses) and what the way
     * of delivery needs, then the stock; the lines leave the cart and the order waits to be paid.
     */
    JSONObject submit(PortalServer.Request req) throws Exception {
        List<JSONObject> lines = source(req);
        JSONObject merchant = merchantOf(req, lines);
        JSONObject express = expressOf(req, merchant, req.field("address_id", ""));
        if (express == null) {
            throw refuse("Please choose a way of delivery");
        }
        address(req, req.field("contact_id"));
        int type = express.optInt("express_type");
        if (type == 2 && req.field("address", "").isEmpty()) {
            throw refuse("Please give the address to deliver to");
        }
        if ((type == 3 || type == 5) && req.field("cabinet_code", "").isEmpty()) {
            throw refuse("Please give the locker code");
        }
        JSONObject price = price(req, lines, express.optString("id"));
        JSONArray items = new JSONArray();
        for (JSONObject line : lines) {
            JSONObject view = lineView(req, line);
            if (!view.optBoolean("valid")) {
                throw refuse("Only " + sku(req.store.byId("goods", line.optInt("goods_id")), line.optString("sku_id")).optInt("inventory")
                        + " of " + view.optString("name") + " left in stock");
            }
            items.put(new JSONObject().put("goods_id", view.optInt("id")).put("name", view.optString("name")).put("spec_des", view.optString("spec_des"))
                    .put("sku_id", view.optString("goods_specifications_id")).put("amount", view.optString("amount")).put("num", view.optInt("number")).put("img", view.optString("img")));
        }
        JSONObject order = newOrder(req, merchant.optString("name"), merchant.optInt("goods_b2c") == 0 ? 3 : 4, PaymenHandlers.money(price.optString("totalamount")), items);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i).put("id", order.optInt("id") * 100 + i + 1);
            JSONObject sku = sku(req.store.byId("goods", item.optInt("goods_id")), item.optString("sku_id"));
            sku.put("inventory", sku.optInt("inventory") - item.optInt("num"));
        }
        for (JSONObject line : lines) {
            req.store.remove("eshop_carts", line.optInt("id"));
        }
        order.put("supplier_name", merchant.optString("name")).put("supplier_image", merchant.optString("icon")).put("merchants_id", merchant.optInt("id"))
                .put("merchants_code", merchant.optString("merchants_code")).putOpt("daily_channel_id", merchant.opt("channel_id"))
                .put("express_status", 10).put("express_id", express.optInt("id")).put("remarks", req.field("remarks", ""))
                .put("user_address", new JSONObject().put("express_name", express.optString("express_name")).put("express_type", type)
                        .put("name", req.field("contact_name", "")).put("email", req.field("email", "")).put("phone", req.field("phone", ""))
                        .put("address", req.field("address", "")).put("cabinet_code", req.field("cabinet_code", "")));
        return new JSONObject().put("order_id", order.optInt("id")).put("cart_count", lines(req, false).size());
    }

    /** The goods of an earlier order, as lines to buy now. */
    JSONObject reorder(PortalServer.Request req) throws Exception {
        JSONObject order = order(req, req.field("order_no"));
        JSONArray data = new JSONArray();
        JSONArray items = order.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONObject goods = req.store.byId("goods", item.optInt("goods_id"));
            if (goods != null && sku(goods, item.optString("sku_id")) != null) {
                JSONObject line = req.store.insert("eshop_carts", new JSONObject().put("user_id", req.user.optInt("id")).put("buy_now", 1)
                        .put("goods_id", goods.optInt("id")).put("sku_id", item.optString("sku_id")).put("number", item.optInt("num")));
                data.put(lineView(req, line));
            }
        }
        if (data.length() == 0) {
            throw refuse("These goods are no longer sold");
        }
        return new JSONObject().put("data", data);
    }

    // ---- addresses

    static List<JSONObject> addresses(PortalServer.Request req) {
        return CommunityHandlers.where(req.store, "user_addresses", a -> a.optInt("user_id") == req.user.optInt("id"));
    }

    static JSONObject address(PortalServer.Request req, String id) throws PortalServer.Fail {
        JSONObject address = req.store.byId("user_addresses", id == null ? "" : id);
        if (address == null || address.optInt("user_id") != req.user.optInt("id")) {
            throw refuse("Please choose the contact address");
        }
        return address;
    }

    /** Adds an address (no id) or changes one; a new default takes the place of the old one. */
    JSONObject saveAddress(PortalServer.Request req) throws Exception {
        String email = req.field("email", "").trim();
        if (req.field("name", "").trim().isEmpty() || req.field("phone", "").trim().isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw refuse("Please give a name, a phone number and an e-mail address");
        }
        boolean isDefault = "1".equals(req.field("is_default")) || addresses(req).isEmpty();
        JSONObject address = req.field("id", "").isEmpty()
                ? req.store.insert("user_addresses", new JSONObject().put("user_id", req.user.optInt("id")))
                : address(req, req.field("id"));
        if (isDefault) {
            for (JSONObject other : addresses(req)) {
                other.put("is_default", 0);
            }
        }
        address.put("user_name", req.field("name").trim()).put("email", email).put("phone", req.field("phone").trim())
                .put("address", req.field("address", "")).put("is_default", isDefault ? 1 : 0);
        return new JSONObject().put("id", address.optInt("id"));
    }

    // ---- an order

    /** One of the user's orders by its trade number. */
    static JSONObject order(PortalServer.Request req, String tradeNo) throws PortalServer.Fail {
        JSONObject order = req.store.find("pay_orders", "tradeno", tradeNo == null ? "" : tradeNo);
        if (order == null || order.optInt("payer_id") != req.user.optInt("id")) {
            throw refuse("No such order");
        }
        return order;
    }

    JSONObject orderDetail(PortalServer.Request req) throws Exception {
        JSONObject order = order(req, req.field("trade_no"));
        JSONObject data = new JSONObject().put("user_address", order.has("user_address") ? order.optJSONObject("user_address") : new JSONObject())
                .put("merchant_message", order.has("merchant_message") ? order.optJSONArray("merchant_message") : new JSONArray())
                .put("order_gift_voucher_data", order.has("order_gift_voucher_data") ? order.optJSONArray("order_gift_voucher_data") : new JSONArray())
                .put("order_gift_voucher_h5_url", order.optString("order_gift_voucher_h5_url")).put("waybill_number", order.optString("waybill_number"));
        return new JSONObject().put("data", data).put("data_type", order.optInt("data_type"))
                .put("receipt_url", order.optString("receipt_url")).put("refund_status", order.optInt("refund_status", -1));
    }

    /** The goods have come: a shipped order (express status 13) is received (14). */
    JSONObject complete(PortalServer.Request req) throws Exception {
        JSONObject order = order(req, req.field("trade_no"));
        if (order.optInt("express_status") != 13) {
            throw refuse("These goods have not been sent yet");
        }
        order.put("express_status", 14).put("complate_time", now("yyyy-MM-dd HH:mm"));
        return new JSONObject();
    }

    static boolean isCause(PortalServer.Request req, String kind, String code) {
        JSONArray causes = req.store.object("order_causes").optJSONArray(kind);
        for (int i = 0; i < causes.length(); i++) {
            if (causes.optJSONObject(i).optString("code").equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** Cancels an order not paid yet, with a reason; its goods go back into stock. */
    JSONObject cancel(PortalServer.Request req) throws Exception {
        JSONObject order = order(req, req.field("trade_no"));
        if (!PaymenHandlers.PENDING.contains(order.optInt("status"))) {
            throw refuse("This order can no longer be cancelled");
        }
        if (!isCause(req, "order_cancel_cause", req.field("reason_code", ""))) {
            throw refuse("Please choose a reason");
        }
        order.put("status", 4).put("cancel_reason", req.field("reason_code")).put("cancel_remark", req.field("remark", ""));
        JSONArray items = order.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject goods = req.store.byId("goods", items.optJSONObject(i).optInt("goods_id"));
            JSONObject sku = goods == null ? null : sku(goods, items.optJSONObject(i).optString("sku_id"));
            if (sku != null) {
                sku.put("inventory", sku.optInt("inventory") + items.optJSONObject(i).optInt("num"));
            }
        }
        return new JSONObject().put("data_type", order.optInt("data_type"));
    }

    /** Asks for the money of a paid order back, once, with a reason and a contact. */
    JSONObject refund(PortalServer.Request req) throws Exception {
        JSONObject order = order(req, req.field("trade_no"));
        if (order.optInt("status") != PaymenHandlers.STATUS_PAID || order.optInt("refund_status", -1) != -1) {
            throw refuse("This order cannot be refunded");
        }
        if (!isCause(req, "order_refund_cause", req.field("reason", ""))) {
            throw refuse("Please choose a reason");
        }
        if (req.field("contact_name", "").isEmpty() || req.field("contact_phone", "").isEmpty()) {
            throw refuse("Please give a contact name and phone number");
        }
        order.put("refund_status", 1).put("refund", new JSONObject().put("reason", req.field("reason")).put("goods_ids", req.field("goods_ids", ""))
                .put("contact_name", req.field("contact_name")).put("contact_phone", req.field("contact_phone"))
                .put("email", req.field("email", "")).put("remark", req.field("remark", "")).put("time", now("yyyy-MM-dd HH:mm")));
        return new JSONObject();
    }

    // ---- reviews

    static JSONObject commentOf(PortalServer.Request req, int itemId) {
        List<JSONObject> found = CommunityHandlers.where(req.store, "eshop_comments", c -> c.optInt("order_item_id") == itemId && c.optInt("user_id") == req.user.optInt("id"));
        return found.isEmpty() ? null : found.get(0);
    }

    static JSONObject receivedItem(JSONObject order, String itemId) throws PortalServer.Fail {
        JSONArray items = order.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            if (order.optInt("express_status") == 14 && items.optJSONObject(i).optString("id").equals(itemId)) {
                return items.optJSONObject(i);
            }
        }
        throw refuse("Goods can be reviewed once they are received");
    }

    /** The goods of a received order, each to review (1), reviewed once (2) or done (3). */
    JSONObject commentGoods(PortalServer.Request req) throws Exception {
        JSONObject order = order(req, req.field("order_no"));
        JSONArray data = new JSONArray();
        JSONArray items = order.optJSONArray("items");
        for (int i = 0; order.optInt("express_status") == 14 && items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONObject goods = req.store.byId("goods", item.optInt("goods_id"));
            JSONObject comment = commentOf(req, item.optInt("id"));
            int status = comment == null ? 1 : comment.optInt("edited") == 1 ? 3 : 2;
            JSONObject entry = new JSONObject().put("dataId", order.optInt("id")).put("dataType", order.optInt("data_type"))
                    .put("eshopOrderItemId", item.optInt("id")).put("goodsName", item.optString("name")).put("specificationsName", item.optString("spec_des"))
                    .put("amount", "HK$" + item.optString("amount")).put("number", item.optInt("num")).put("img", goods == null ? "" : goods.optString("img"))
                    .put("status", status).put("commentTips", status == 1 ? "Tell other parents what you think of it" : "Thank you for your review");
            entry.put("comment", comment == null ? new JSONObject().put("imgList", new JSONArray()).put("guessLikeIdList", new JSONArray())
                    : new JSONObject().put("id", comment.optInt("id")).put("starRating", comment.optInt("rating"))
                    .put("content", comment.optString("content")).put("imgList", comment.optJSONArray("imgList"))
                    .put("guessLikeIdList", comment.optJSONArray("guessLikeIdList")));
            data.put(entry);
        }
        return new JSONObject().put("data", data);
    }

    /** A review of received goods: 1 to 5 stars, ten characters or more, photos, tags; changed once. */
    JSONObject comment(PortalServer.Request req) throws Exception {
        JSONObject order = req.store.byId("pay_orders", req.field("order_id", ""));
        if (order == null || order.optInt("payer_id") != req.user.optInt("id")) {
            throw refuse("No such order");
        }
        JSONObject item = receivedItem(order, req.field("order_item_id", ""));
        int rating = req.intField("rating", 0);
        String content = req.field("content", "").trim();
        if (rating < 1 || rating > 5 || content.length() < 10) {
            throw refuse("Please rate the goods and write at least ten characters");
        }
        JSONObject comment = commentOf(req, item.optInt("id"));
        if (req.field("id") == null && comment != null) {
            throw refuse("You have reviewed these goods");
        }
        if (req.field("id") != null) {
            if (comment == null || !comment.optString("id").equals(req.field("id")) || comment.optInt("edited") == 1) {
                throw refuse("This review can't be changed");
            }
            comment.put("edited", 1);
        } else {
            comment = req.store.insert("eshop_comments", new JSONObject().put("user_id", req.user.optInt("id")).put("order_id", order.optInt("id"))
                    .put("order_item_id", item.optInt("id")).put("goods_id", item.optInt("goods_id")).put("scene", req.intField("scene", 0)));
        }
        JSONArray images = new JSONArray();
        for (String name : req.field("images", "").split(",")) {
            if (!name.isEmpty()) {
                images.put(name.startsWith("http") ? name : "https://app.portal.example/files/" + name);
            }
        }
        JSONArray likes = new JSONArray();
        for (String id : req.field("like_id", "").split(",")) {
            if (!id.isEmpty()) {
                likes.put(Integer.parseInt(id));
            }
        }
        comment.put("rating", rating).put("content", content).put("imgList", images).put("guessLikeIdList", likes).put("time", now("yyyy-MM-dd HH:mm"));
        return new JSONObject().put("id", comment.optInt("id"));
    }

    // ---- goods of a notice

    /** The goods of a notice's goods ids, by goods type. */
    JSONObject noticeGoods(PortalServer.Request req) throws Exception {
        JSONArray types = new JSONArray();
        Matcher ids = Pattern.compile("\\d+").matcher(req.field("goods_ids", ""));
        while (ids.find()) {
            JSONObject goods = req.store.byId("goods", ids.group());
            if (goods == null || !goods.has("merchants_id")) {
                continue;
            }
            JSONObject type = req.store.byId("eshop_goods_types", goods.optInt("type_id"));
            String name = type == null ? "" : type.optString("name");
            JSONObject row = null;
            for (int i = 0; i < types.length(); i++) {
                if (types.optJSONObject(i).optString("name").equals(name)) {
                    row = types.optJSONObject(i);
                }
            }
            if (row == null) {
                row = new JSONObject().put("name", name).put("goods", new JSONArray());
                types.put(row);
            }
            row.optJSONArray("goods").put(card(goods));
        }
        return new JSONObject().put("goods_types", types);
    }

    /**
     * The goods of the code; with none, the notice's first goods: notice_id's notice, or (the notice
     * reply page's buy button sends neither) the notice the login last opened (notice/question).
     */
    static JSONObject goodsByCode(PortalServer.Request req) throws PortalServer.Fail {
        String code = req.field("code", "");
        if (code.isEmpty()) {
            JSONObject notice = req.store.byId("notices", req.field("notice_id", req.user.optString("opened_notice")));
            Matcher ids = Pattern.compile("\\d+").matcher(notice == null ? "" : notice.optString("goods_ids"));
            JSONObject first = ids.find() ? req.store.byId("goods", ids.group()) : null;
            code = first == null ? "" : first.optString("goods_code");
        }
        JSONObject goods = req.store.find("goods", "goods_code", code);
        if (goods == null || !goods.has("prices")) {
            throw refuse("These goods are no longer sold");
        }
        return goods;
    }

    JSONObject goodsUrl(PortalServer.Request req) throws Exception {
        JSONObject goods = goodsByCode(req);
        return new JSONObject().put("data", new JSONObject().put("goods_name", goods.optString("name")).put("prices", goods.optString("prices"))
                .put("url", "https://app.shopportal.example/front/page/eshop/notice_goods.html?code=" + goods.optString("goods_code")));
    }

    /** Buys goods of a notice, sent to one of the user's addresses: a bill of the notice. */
    JSONObject submitNoticeOrder(PortalServer.Request req) throws Exception {
        JSONObject notice = req.store.byId("notices", req.field("notice_id", ""));
        if (notice == null) {
            throw refuse("No such notice");
        }
        JSONObject goods = goodsByCode(req);
        JSONObject address = address(req, req.field("address_id"));
        BigDecimal amount = PaymenHandlers.money(goods.optString("prices"));
        JSONArray items = new JSONArray().put(new JSONObject().put("goods_id", goods.optInt("id")).put("name", goods.optString("name"))
                .put("amount", PaymenHandlers.text(amount)).put("num", 1));
        JSONObject order = newOrder(req, goods.optString("name"), 1, amount, items);
        order.put("notice_id", notice.optInt("id")).put("user_address", new JSONObject().put("name", address.optString("user_name"))
                .put("email", address.optString("email")).put("phone", address.optString("phone")).put("address", address.optString("address")));
        return new JSONObject().put("order_id", order.optInt("id"));
    }
}
