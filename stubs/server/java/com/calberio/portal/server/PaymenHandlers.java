// Stand-in for the school portal's backend, which can't be had: the payment routes (bills and
// records, pay channels, coupons and their campaigns, bank cards, the pay password and fingerprint
// payment). Wire names are those of ApiClient's builders; seed data in stubs/server/seed/paymen.json.
// The card, Alipay, WeChat, Tap & Go and PayMe gateways behind the portal are billing services:
// their answer here is "declined" or "not paid" unless a test sets gateway.approves to true
// (server.store().object("gateway").put("approves", true)). Every payment attempt is kept in the
// pay_payments collection with what was submitted.
package com.calberio.portal.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * A bill is a record of pay_orders, which other parts' routes may insert (an order of the shop,
 * a sign-up): id (given by insert), tradeno, name, payer_id (the user who pays), data_type (1
 * notice, 3 school service, 4 community goods, 5 community activity), status (2 to pay, 3 paid,
 * 31 transfer reported, 1/7/10 waiting; others are records), original_amount and label_amount
 * ("120.00", "$120.00"), has_service with service_rate ("2.5%") and service_money, items [{name,
 * amount, num}], expiration_date, supplier_name for service orders with the seller's link
 * (merchants_code for type 3, daily_channel_id for 4 and 5), and year (school year, as
 * school_years) and month ("2025-03") for the records. Paying sets status, amount, pay_type and
 * its channel's name pay_type_name.
 */
public class PaymenHandlers implements PortalServer.Routes {
    /** Order states a bill is still to be paid in; every other state belongs to the records. */
    static final List<Integer> PENDING = Arrays.asList(1, 2, 7, 10);
    static final int STATUS_PAYABLE = 2;
    static final int STATUS_PAID = 3;
    static final int STATUS_PROCESSING = 31;
    static final int PAGE_SIZE = 20;

    @Override
    public void register(PortalServer server) {
        server.route("mobile/order/list", this::orderList);
        server.route("mobile/eshop/order_list", this::serviceOrders);
        server.route("mobile/order/listyear", this::records);
        server.route("mobile/user/get_current_school_year", req -> new JSONObject().put("years_list", req.store.list("school_years")));
        server.route("mobile/order/pay_channel", this::channels);
        server.route("mobile/order/getOrderLockCoupon", this::lockedCoupon);
        server.route("mobile/order/get_order_amount", this::orderAmount);
        server.route("mobile/order/prepay", this::prepay);
        server.route("mobile/order/pay", this::payByCard);
        server.route("mobile/order/submitTapAndGoPay", this::tapAndGo);
        server.route("mobile/order/pay_query", this::payQuery);
        server.route("mobile/order/payToFPS", this::fpsQr);
        server.route("mobile/order/submitFPSPay", this::fpsSubmit);
        server.route("mobile/order/submitZeroPay", this::zeroPay);
        server.route("mobile/order/check_treeds_sourceid", this::threeDsState);
        server.route("mobile/order/card_list", req -> new JSONObject().put("data", cards(req)));
        server.route("mobile/order/checkiin", this::checkCard);
        server.route("mobile/order/create_card", this::createCard);
        server.route("mobile/order/relieve_card", this::relieveCard);
        server.route("mobile/user/check_pay_pwd", this::checkPayPwd);
        server.route("mobile/user/save_pay_pwd", this::savePayPwd);
        server.route("mobile/user/change_paypwd", this::changePayPwd);
        server.route("mobile/user/modify_pay_pwd", this::resetPayPwd);
        server.route("mobile/user/set_fingerprint", this::setFingerprint);
        server.route("mobile/user/disabled_fingerprint", this::disableFingerprint);
        server.route("mobile/user/check_fingerprint", this::checkFingerprint);
        server.route("mobile/coupon/user_coupon_list_new", this::userCoupons);
        server.route("mobile/couponSystem/giveCoupon", this::giveCoupon);
        server.route("mobile/coupon/coupon_activity_new", this::campaigns);
        server.route("mobile/coupon/coupon_activity", this::campaignPage);
        server.route("mobile/coupon/checkBindMasterCard", this::checkBindMasterCard);
    }

    static PortalServer.Fail refuse(String msg) {
        return new PortalServer.Fail(400, msg, true);
    }

    static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.replace("%", "").trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    static String text(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static boolean gatewayApproves(Store store) {
        JSONObject gateway = store.object("gateway");
        return gateway != null && gateway.optBoolean("approves");
    }

    // ---- bills and records

    /** One of the user's own orders. */
    static JSONObject order(PortalServer.Request req, String id) throws PortalServer.Fail {
        JSONObject order = req.store.byId("pay_orders", id == null ? "" : id);
        if (order == null || order.optInt("payer_id") != req.user.optInt("id")) {
            throw refuse("No such order");
        }
        return order;
    }

    /** The order as the lists show it: what is due now for a bill, what was paid for a record. */
    static JSONObject view(JSONObject order) throws JSONException {
        JSONObject view = new JSONObject(order.toString());
        if (!view.has("amount")) {
            view.put("amount", order.optString("original_amount"));
        }
        return view;
    }

    List<JSONObject> ordersOf(PortalServer.Request req, boolean pending, int... dataTypes) {
        List<JSONObject> orders = new ArrayList<>();
        JSONArray all = req.store.list("pay_orders");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject order = all.optJSONObject(i);
            boolean typeMatches = dataTypes.length == 0;
            for (int type : dataTypes) {
                typeMatches |= order.optInt("data_type") == type;
            }
            if (order.optInt("payer_id") == req.user.optInt("id") && typeMatches
                    && (dataTypes.length > 0 || PENDING.contains(order.optInt("status")) == pending)) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The list answer: one page and the sums of all matched orders by kind. */
    static JSONObject page(List<JSONObject> orders, int page) throws JSONException {
        JSONArray list = new JSONArray();
        BigDecimal total = BigDecimal.ZERO, notice = BigDecimal.ZERO, school = BigDecimal.ZERO, community = BigDecimal.ZERO;
        for (int i = 0; i < orders.size(); i++) {
            JSONObject view = view(orders.get(i));
            if (i >= (page - 1) * PAGE_SIZE && i < page * PAGE_SIZE) {
                list.put(view);
            }
            BigDecimal amount = money(view.optString("amount"));
            int type = view.optInt("data_type");
            total = total.add(amount);
            if (type == 3) {
                school = school.add(amount);
            } else if (type == 4 || type == 5) {
                community = community.add(amount);
            } else {
                notice = notice.add(amount);
            }
        }
        return new JSONObject().put("list", list).put("total", orders.size()).put("total_amount", text(total))
                .put("notice_total_amount", text(notice)).put("school_service_total_amount", text(school))
                .put("b2c_total_amount", text(community));
    }

    /** status 1: the bills to pay; any other status: the paid, failed and closed ones. */
    JSONObject orderList(PortalServer.Request req) throws Exception {
        return page(ordersOf(req, "1".equals(req.field("status", "1"))), Math.max(1, req.intField("page", 1)));
    }

    JSONObject serviceOrders(PortalServer.Request req) throws Exception {
        return page(ordersOf(req, true, 3, 4, 5), Math.max(1, req.intField("page", 1)));
    }

    /** A school year's records by month, newest first, 20 orders a page after the last_id cursor. */
    JSONObject records(PortalServer.Request req) throws Exception {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : ordersOf(req, false)) {
            if (order.optString("year").equals(req.field("year", ""))) {
                orders.add(order);
            }
        }
        JSONObject answer = page(orders, 1);
        int lastId = req.intField("last_id", 0);
        JSONArray months = new JSONArray();
        int count = 0;
        for (JSONObject order : orders) {
            if ((lastId > 0 && order.optInt("id") >= lastId) || count == PAGE_SIZE) {
                continue;
            }
            count++;
            JSONObject month = months.length() == 0 ? null : months.optJSONObject(months.length() - 1);
            if (month == null || !month.optString("month").equals(order.optString("month"))) {
                month = new JSONObject().put("month", order.optString("month")).put("orders", new JSONArray());
                months.put(month);
            }
            month.optJSONArray("orders").put(view(order));
        }
        return answer.put("list", months);
    }

    // ---- channels, coupons on an order, the amount

    JSONArray cards(PortalServer.Request req) throws JSONException {
        JSONArray cards = new JSONArray();
        JSONArray all = req.store.list("pay_cards");
        for (int i = 0; i < all.length(); i++) {
            JSONObject card = all.optJSONObject(i);
            if (card.optInt("user_id") == req.user.optInt("id")) {
                cards.put(new JSONObject(card.toString()));
            }
        }
        return cards;
    }

    /** The channels; the first one (the saved-card channel) carries the user's cards. */
    JSONObject channels(PortalServer.Request req) throws Exception {
        JSONArray list = new JSONArray(req.store.list("pay_channels").toString());
        if (list.length() > 0) {
            list.optJSONObject(0).put("cardlist", cards(req));
        }
        int hint = list.length() > 0 ? list.optJSONObject(0).optInt("show_charge_hint") : 0;
        return new JSONObject().put("list", list).put("show_charge_hint", hint);
    }

    /** 1 usable, 2 used, 3 expired, 4 not started yet. */
    static int useStatus(JSONObject coupon) {
        String today = LocalDate.now().toString();
        if (coupon.optInt("used") == 1) {
            return 2;
        }
        if (coupon.optString("end_date").compareTo(today) < 0) {
            return 3;
        }
        return coupon.optString("start_date").compareTo(today) > 0 ? 4 : 1;
    }

    static JSONObject couponView(JSONObject coupon) throws JSONException {
        JSONObject view = new JSONObject(coupon.toString());
        view.put("use_status", useStatus(coupon));
        return view;
    }

    /** A usable coupon fits an order when the bill reaches its minimum and the channel matches. */
    static boolean fits(JSONObject coupon, JSONObject order, String payCode) {
        String payType = coupon.optString("pay_type");
        return useStatus(coupon) == 1 && money(order.optString("original_amount")).compareTo(money(coupon.optString("min_amount"))) >= 0
                && (payType.isEmpty() || payCode == null || payCode.isEmpty() || payType.equals(payCode));
    }

    /** The user's current coupons, each marked status 1 when it fits this order, 2 when not. */
    static JSONArray couponList(PortalServer.Request req, JSONObject order, String payCode) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray all = req.store.list("user_coupons");
        for (int i = 0; i < all.length(); i++) {
            JSONObject coupon = all.optJSONObject(i);
            int state = useStatus(coupon);
            if (coupon.optInt("user_id") == req.user.optInt("id") && (state == 1 || state == 4)) {
                list.put(couponView(coupon).put("status", fits(coupon, order, payCode) ? 1 : 2));
            }
        }
        return list;
    }

    /** What the order costs with the coupon on the channel: the discount, then the service charge. */
    static JSONObject price(JSONObject order, JSONObject coupon) throws JSONException {
        BigDecimal original = money(order.optString("original_amount"));
        BigDecimal due = original;
        if (coupon != null) {
            if (coupon.optInt("rule_type") == 1) {
                due = original.subtract(money(coupon.optString("amount"))).max(BigDecimal.ZERO);
            } else {
                due = original.multiply(BigDecimal.valueOf(coupon.optInt("discount"))).divide(BigDecimal.valueOf(100));
            }
        }
        if (order.optInt("has_service") == 1 && due.signum() > 0) {
            BigDecimal rate = money(order.optString("service_rate")).divide(BigDecimal.valueOf(100));
            due = due.add(due.multiply(rate)).add(money(order.optString("service_money")));
        }
        return new JSONObject().put("amount", text(due)).put("original_amount", text(original));
    }

    /** The coupon locked on the order, while it still fits. */
    static JSONObject lockedCouponOf(PortalServer.Request req, JSONObject order) {
        JSONObject coupon = req.store.byId("user_coupons", order.optString("lock_coupon_id", "-"));
        return coupon != null && fits(coupon, order, order.optString("lock_pay_type")) ? coupon : null;
    }

    JSONObject lockedCoupon(PortalServer.Request req) throws Exception {
        JSONObject order = order(req, req.field("order_id"));
        JSONObject coupon = lockedCouponOf(req, order);
        JSONObject answer = new JSONObject();
        if (coupon != null) {
            String payType = order.optString("lock_pay_type");
            answer.put("lock_coupon", couponView(coupon).put("pay_type", payType));
            answer.put("coupon_list", couponList(req, order, payType));
        }
        return answer;
    }

    /** The coupon a request names for an order; none when the id is empty. */
    static JSONObject requestedCoupon(PortalServer.Request req, JSONObject order, String payCode) throws PortalServer.Fail {
        String id = req.field("lock_coupon_id", "");
        if (id.isEmpty()) {
            return null;
        }
        JSONObject coupon = req.store.byId("user_coupons", id);
        if (coupon == null || coupon.optInt("user_id") != req.user.optInt("id") || !fits(coupon, order, payCode)) {
            throw refuse("This coupon cannot be used for this order");
        }
        return coupon;
    }

    /**
     * Prices the order for a channel and coupon, and locks that coupon (or none) on the order. The
     * app reopens a lock on its channel, so a price with no channel locks nothing.
     */
    JSONObject orderAmount(PortalServer.Request req) throws Exception {
        JSONObject order = order(req, req.field("order_id"));
        String payCode = req.field("pay_code", "");
        if (!payCode.isEmpty() && req.store.find("pay_channels", "code", payCode) == null) {
            throw refuse("This payment method cannot be used for placing an order");
        }
        JSONObject coupon = requestedCoupon(req, order, payCode);
        if (coupon != null && !payCode.isEmpty()) {
            order.put("lock_coupon_id", coupon.optInt("id")).put("lock_pay_type", payCode);
        } else if (req.field("lock_coupon_id") != null) {
            order.remove("lock_coupon_id");
            order.remove("lock_pay_type");
        }
        JSONObject answer = view(order);
        JSONObject price = price(order, coupon);
        answer.put("amount", price.optString("amount")).put("original_amount", price.optString("original_amount"));
        answer.put("service_rate", order.optString("service_rate", "0%")).put("service_money", order.optString("service_money", "0.00"));
        answer.put("coupon_list", couponList(req, order, payCode));
        if (coupon != null) {
            answer.put("lock_coupon", couponView(coupon).put("pay_type", payCode));
            answer.put("rule_type", coupon.optInt("rule_type")).put("discount", coupon.optInt("discount"));
        }
        return answer;
    }

    // ---- paying

    /** The order to pay now and its price; a changed amount or a paid order is refused. */
    static JSONObject payable(PortalServer.Request req, JSONObject order, JSONObject coupon) throws Exception {
        if (order.optInt("status") != STATUS_PAYABLE) {
            throw refuse("This order cannot be paid now");
        }
        JSONObject price = price(order, coupon);
        String sent = req.field("amount");
        if (sent != null && money(sent).compareTo(money(price.optString("amount"))) != 0) {
            throw refuse("The amount has changed, please try again");
        }
        return price;
    }

    /** Records an attempt: what was submitted and how it stands. */
    static JSONObject attempt(PortalServer.Request req, JSONObject order, String payCode, JSONObject coupon, String amount, String state) throws JSONException {
        JSONObject payment = new JSONObject().put("order_id", order.optInt("id")).put("user_id", req.user.optInt("id"))
                .put("pay_code", payCode).put("amount", amount).put("state", state)
                .put("coupon_id", coupon == null ? 0 : coupon.optInt("id"));
        req.store.insert("pay_payments", payment);
        return payment.put("trade_no", "P" + order.optString("tradeno") + "-" + payment.optInt("id"));
    }

    /** The name of a pay channel by its code, as the paid records show it. */
    static String channelName(PortalServer.Request req, String payCode) {
        JSONObject channel = req.store.find("pay_channels", "code", payCode);
        return channel == null ? "" : channel.optString("name");
    }

    /** The order is paid: its state, amount and channel, and the coupon spent on it. */
    static JSONObject settle(PortalServer.Request req, JSONObject order, JSONObject payment) throws JSONException {
        payment.put("state", "paid");
        order.put("status", STATUS_PAID).put("amount", payment.optString("amount")).put("pay_type", payment.optString("pay_code"))
                .put("pay_type_name", channelName(req, payment.optString("pay_code")));
        order.remove("lock_coupon_id");
        JSONObject coupon = req.store.byId("user_coupons", payment.optInt("coupon_id"));
        if (coupon != null) {
            coupon.put("used", 1).put("notice", new JSONObject().put("number", order.optString("tradeno")));
            order.put("coupon", new JSONObject().put("name", coupon.optString("name")).put("amount",
                    text(money(order.optString("original_amount")).subtract(money(payment.optString("amount"))).max(BigDecimal.ZERO))));
        }
        return new JSONObject().put("data_type", order.optInt("data_type"));
    }

    /** A charge through the gateway: paid when it approves, otherwise declined and refused. */
    static JSONObject charge(PortalServer.Request req, JSONObject order, JSONObject payment, String declined) throws Exception {
        if (!gatewayApproves(req.store)) {
            payment.put("state", "declined");
            throw refuse(declined);
        }
        return settle(req, order, payment);
    }

    /** The gateway's order data for Alipay (03), WeChat (04), Tap & Go (08) and PayMe (11). */
    JSONObject prepay(PortalServer.Request req) throws Exception {
        JSONObject order = order(req, req.field("order_id"));
        String payCode = req.field("pay_code", "");
        JSONObject coupon = requestedCoupon(req, order, payCode);
        JSONObject price = payable(req, order, coupon);
        JSONObject payment = attempt(req, order, payCode, coupon, price.optString("amount"), "waiting");
        String tradeNo = payment.optString("trade_no");
        Object data;
        if ("04".equals(payCode)) {
            data = new JSONObject().put("appid", "wx_portal_standin").put("prepayid", tradeNo);
        } else if ("11".equals(payCode)) {
            data = new JSONObject().put("webLink", "https://pay.portal.example/payme/" + tradeNo);
        } else if ("08".equals(payCode)) {
            data = tradeNo;
        } else if ("03".equals(payCode)) {
            data = "out_trade_no=" + tradeNo + "&total_amount=" + price.optString("amount") + "&subject=" + order.optString("name");
        } else {
            throw refuse("This payment method cannot be used for placing an order");
        }
        return new JSONObject().put("data", data);
    }

    /**
     * A card payment: a saved card (card_id) or a card source made in the app (card_id, or id for
     * a 3-D Secure source, which first needs the bank's check: code 305).
     */
    JSONObject payByCard(PortalServer.Request req) throws Exception {
        JSONObject order = order(req, req.field("order_id"));
        String payCode = req.field("pay_code", "");
        JSONObject coupon = requestedCoupon(req, order, payCode);
        JSONObject price = payable(req, order, coupon);
        String cardId = req.field("card_id", "");
        boolean savedCard = req.store.find("pay_cards", "cardid", cardId) != null;
        if (savedCard && req.store.find("pay_cards", "cardid", cardId).optInt("user_id") != req.user.optInt("id")) {
            throw refuse("No such card");
        }
        JSONObject payment = attempt(req, order, payCode, coupon, price.optString("amount"), "submitted");
        payment.put("card_id", savedCard ? cardId : req.field("id", cardId));
        if (!req.field("id", "").isEmpty()) {
            payment.put("state", "3ds_check");
            return new JSONObject().put("code", 305).put("msg", "The bank must confirm this payment").put("data_type", order.optInt("data_type"));
        }
        return charge(req, order, payment, "The card was declined");
    }

    /** Tap & Go reports back with the trade number of its prepay. */
    JSONObject tapAndGo(PortalServer.Request req) throws Exception {
        JSONObject payment = waiting(req, "08", req.field("pay_data", ""));
        return charge(req, order(req, payment.optString("order_id")), payment, "Tap & Go has not received this payment");
    }

    /** The newest waiting attempt of the channel for an order (or with this trade number). */
    static JSONObject waiting(PortalServer.Request req, String payCode, String key) throws PortalServer.Fail {
        JSONArray payments = req.store.list("pay_payments");
        for (int i = payments.length() - 1; i >= 0; i--) {
            JSONObject payment = payments.optJSONObject(i);
            if (payment.optInt("user_id") == req.user.optInt("id") && payCode.equals(payment.optString("pay_code"))
                    && "waiting".equals(payment.optString("state"))
                    && (key.equals(payment.optString("trade_no")) || key.equals(payment.optString("order_id")))) {
                return payment;
            }
        }
        throw refuse("No payment is waiting for this order");
    }

    /** PayMe's return page: the order is paid only when PayMe has the money. */
    JSONObject payQuery(PortalServer.Request req) throws Exception {
        JSONObject order = order(req, req.field("order_id"));
        JSONObject payment = waiting(req, "11", order.optString("id"));
        return charge(req, order, payment, "PayMe has not received this payment");
    }

    /** The FPS QR for the order; the payer transfers in their bank's app. */
    JSONObject fpsQr(PortalServer.Request req) throws Exception {
        JSONObject order = order(req, req.field("order_id"));
        JSONObject price = payable(req, order, lockedCouponOf(req, order));
        JSONObject payment = attempt(req, order, "07", lockedCouponOf(req, order), price.optString("amount"), "waiting");
        return new JSONObject().put("name", order.optString("name"))
                .put("imgs", "https://pay.portal.example/fps/qr/" + payment.optString("trade_no") + ".png");
    }

    /** The payer says the transfer is made: the order waits for the school to see the money. */
    JSONObject fpsSubmit(PortalServer.Request req) throws Exception {
        JSONObject order = order(req, req.field("order_id"));
        JSONObject payment = waiting(req, "07", order.optString("id"));
        payment.put("state", "transfer_reported");
        order.put("status", STATUS_PROCESSING).put("amount", payment.optString("amount")).put("pay_type", "07").put("pay_type_name", channelName(req, "07"));
        return new JSONObject().put("data_type", order.optInt("data_type"));
    }

    /** Nothing to pay (a free bill, or a coupon that covers it): paid without a gateway. */
    JSONObject zeroPay(PortalServer.Request req) throws Exception {
        JSONObject order = order(req, req.field("order_id"));
        String payCode = req.field("pay_code", "");
        JSONObject coupon = requestedCoupon(req, order, payCode);
        JSONObject price = payable(req, order, coupon);
        if (money(price.optString("amount")).signum() != 0) {
            throw refuse("This order is not free");
        }
        return settle(req, order, attempt(req, order, payCode, coupon, price.optString("amount"), "free"));
    }

    /** The bank's 3-D Secure answer for a card source. */
    JSONObject threeDsState(PortalServer.Request req) throws Exception {
        String state = gatewayApproves(req.store) ? "chargeable" : "failed";
        req.store.insert("pay_payments", new JSONObject().put("user_id", req.user.optInt("id")).put("pay_code", "3ds")
                .put("card_id", req.field("source_id", "")).put("state", state));
        return new JSONObject().put("data", "{\"status\":\"" + state + "\"}");
    }

    // ---- bank cards

    static JSONObject bin(PortalServer.Request req, String number) {
        JSONObject best = null;
        JSONArray bins = req.store.list("card_bins");
        for (int i = 0; i < bins.length(); i++) {
            JSONObject bin = bins.optJSONObject(i);
            if (number.startsWith(bin.optString("prefix"))
                    && (best == null || bin.optString("prefix").length() > best.optString("prefix").length())) {
                best = bin;
            }
        }
        return best;
    }

    /** The card's scheme and issuing region, from its first digits. */
    JSONObject checkCard(PortalServer.Request req) throws Exception {
        String number = req.field("card_num", "").replace(" ", "");
        JSONObject bin = bin(req, number);
        String scheme = bin != null ? bin.optString("scheme") : number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTERCARD" : "";
        JSONObject data = new JSONObject().put("scheme", scheme).put("region", bin == null ? "" : bin.optString("region"));
        return new JSONObject().put("data", data);
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (digit < 0 || digit > 9) {
                return false;
            }
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return number.length() >= 12 && sum % 10 == 0;
    }

    /** Binds a card: a valid number, an expiry "MM/YY" not past and a 3- or 4-digit CVC. */
    JSONObject createCard(PortalServer.Request req) throws Exception {
        String number = req.field("card_num", "").replace(" ", "");
        String[] expiry = req.field("exp_date", "").split("/");
        boolean expiryOk = false;
        try {
            int month = Integer.parseInt(expiry[0].trim());
            int year = Integer.parseInt(expiry[1].trim());
            year = year < 100 ? 2000 + year : year;
            LocalDate now = LocalDate.now();
            expiryOk = month >= 1 && month <= 12 && (year > now.getYear() || (year == now.getYear() && month >= now.getMonthValue()));
        } catch (Exception e) {
            expiryOk = false;
        }
        if (!luhn(number) || !expiryOk || !req.field("card_cvc", "").matches("\\d{3,4}")) {
            throw refuse("The card details are not valid");
        }
        String last4 = number.substring(number.length() - 4);
        JSONObject bin = bin(req, number);
        String scheme = bin != null ? bin.optString("scheme") : number.startsWith("4") ? "VISA" : "MASTERCARD";
        JSONArray cards = cards(req);
        for (int i = 0; i < cards.length(); i++) {
            if (cards.optJSONObject(i).optString("last4").equals(last4) && cards.optJSONObject(i).optString("scheme").equals(scheme)) {
                String cardId = cards.optJSONObject(i).optString("cardid");
                return new JSONObject().put("data", new JSONObject().put("cardid", cardId).put("id", cardId)
                        .put("error_msg", new JSONObject().put("msg", "This card is already bound")));
            }
        }
        int id = req.store.nextId("pay_cards");
        String cardId = "card_" + (1000 + id);
        String name = "MASTERCARD".equals(scheme) ? "Mastercard" : "Visa";
        req.store.insert("pay_cards", new JSONObject().put("id", id).put("cardid", cardId).put("user_id", req.user.optInt("id"))
                .put("name", name).put("brand", name).put("last4", last4).put("scheme", scheme).put("isdefault", cards.length() == 0 ? 1 : 0));
        return new JSONObject().put("data", new JSONObject().put("cardid", cardId).put("id", cardId).put("give_type", 0));
    }

    JSONObject relieveCard(PortalServer.Request req) throws Exception {
        JSONObject card = req.store.find("pay_cards", "cardid", req.field("card_id", ""));
        if (card == null || card.optInt("user_id") != req.user.optInt("id")) {
            throw refuse("No such card");
        }
        req.store.remove("pay_cards", card.optInt("id"));
        return new JSONObject();
    }

    // ---- pay password and fingerprint

    static JSONObject payPassword(PortalServer.Request req) {
        return req.store.byId("pay_passwords", req.user.optInt("id"));
    }

    static void checkNewPayPwd(String pwd) throws PortalServer.Fail {
        if (!pwd.matches("\\d{6}")) {
            throw refuse("The pay password must be 6 digits");
        }
    }

    JSONObject checkPayPwd(PortalServer.Request req) throws Exception {
        JSONObject saved = payPassword(req);
        if (saved == null) {
            throw refuse("Please set a pay password first");
        }
        if (!saved.optString("pay_pwd").equals(req.field("pay_pwd", ""))) {
            throw refuse("The pay password is not right");
        }
        return new JSONObject();
    }

    JSONObject savePayPwd(PortalServer.Request req) throws Exception {
        if (payPassword(req) != null) {
            throw refuse("A pay password is already set");
        }
        String pwd = req.field("pay_pwd", "");
        checkNewPayPwd(pwd);
        req.store.insert("pay_passwords", new JSONObject().put("id", req.user.optInt("id")).put("pay_pwd", pwd));
        req.user.put("pay_pwd", 1);
        return new JSONObject().put("user", new JSONObject().put("pay_pwd", 1));
    }

    JSONObject changePayPwd(PortalServer.Request req) throws Exception {
        JSONObject saved = payPassword(req);
        if (saved == null || !saved.optString("pay_pwd").equals(req.field("old_pay_pwd", ""))) {
            throw refuse("The old pay password is not right");
        }
        checkNewPayPwd(req.field("pay_pwd", ""));
        saved.put("pay_pwd", req.field("pay_pwd"));
        return new JSONObject();
    }

    /** A new pay password with the reset code the server sent the user (vcodes, purpose "reset"). */
    JSONObject resetPayPwd(PortalServer.Request req) throws Exception {
        JSONArray codes = req.store.list("vcodes");
        int found = -1;
        for (int i = 0; i < codes.length(); i++) {
            JSONObject code = codes.optJSONObject(i);
            if (req.user.optString("id").equals(code.optString("key")) && "reset".equals(code.optString("purpose"))
                    && code.optString("code").equals(req.field("vcode", ""))) {
                found = i;
            }
        }
        if (found < 0) {
            throw refuse("The code is not right");
        }
        String pwd = req.field("pwd", "");
        checkNewPayPwd(pwd);
        codes.remove(found);
        JSONObject saved = payPassword(req);
        if (saved == null) {
            req.store.insert("pay_passwords", new JSONObject().put("id", req.user.optInt("id")).put("pay_pwd", pwd));
        } else {
            saved.put("pay_pwd", pwd);
        }
        req.user.put("pay_pwd", 1);
        return new JSONObject();
    }

    static JSONObject device(PortalServer.Request req) {
        JSONArray devices = req.store.list("fingerprint_devices");
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            if (device.optInt("user_id") == req.user.optInt("id") && device.optString("deviceid").equals(req.field("deviceid", ""))) {
                return device;
            }
        }
        return null;
    }

    /** Fingerprint payment on this device; it needs a pay password. */
    JSONObject setFingerprint(PortalServer.Request req) throws Exception {
        if (payPassword(req) == null) {
            throw refuse("Please set a pay password first");
        }
        if (req.field("deviceid", "").isEmpty()) {
            throw refuse("No device");
        }
        JSONObject device = device(req);
        if (device == null) {
            device = req.store.insert("fingerprint_devices", new JSONObject().put("user_id", req.user.optInt("id")).put("deviceid", req.field("deviceid")));
            device.put("fingerprint", "fp" + device.optInt("id") + Integer.toHexString(req.field("deviceid").hashCode()));
        }
        req.user.put("has_fingerprint", 1);
        return new JSONObject().put("data", new JSONObject().put("has_fingerprint", "1").put("fingerprint", device.optString("fingerprint")));
    }

    JSONObject disableFingerprint(PortalServer.Request req) throws Exception {
        JSONObject device = device(req);
        if (device != null) {
            req.store.remove("fingerprint_devices", device.optInt("id"));
        }
        boolean other = req.store.find("fingerprint_devices", "user_id", req.user.optInt("id")) != null;
        req.user.put("has_fingerprint", other ? 1 : 0);
        return new JSONObject().put("user", new JSONObject().put("has_fingerprint", other ? 1 : 0));
    }

    JSONObject checkFingerprint(PortalServer.Request req) throws Exception {
        if (device(req) == null) {
            throw refuse("Fingerprint payment is not on for this device");
        }
        return new JSONObject();
    }

    // ---- coupons and campaigns

    /**
     * status 1: the coupons to use (and those not started yet); status 2: used and expired. A
     * parent's screens ask with the current child's id: the family's coupons are the parent's.
     */
    JSONObject userCoupons(PortalServer.Request req) throws Exception {
        JSONObject owner = CoreHandlers.ownRecord(req, req.field("user_id"));
        boolean current = req.intField("status", 1) == 1;
        List<JSONObject> coupons = new ArrayList<>();
        JSONArray all = req.store.list("user_coupons");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject coupon = all.optJSONObject(i);
            int state = useStatus(coupon);
            boolean mine = coupon.optInt("user_id") == owner.optInt("id") || coupon.optInt("user_id") == req.user.optInt("id");
            if (mine && (state == 1 || state == 4) == current) {
                coupons.add(coupon);
            }
        }
        int page = Math.max(1, req.intField("page", 1));
        int size = Math.max(1, req.intField("page_size", 10));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < coupons.size() && i < page * size; i++) {
            list.put(couponView(coupons.get(i)));
        }
        return new JSONObject().put("list", list).put("total", coupons.size());
    }

    static JSONObject issue(PortalServer.Request req, JSONObject template, String source) throws JSONException {
        JSONObject coupon = new JSONObject(template.toString());
        coupon.remove("id");
        coupon.remove("code");
        coupon.put("user_id", req.user.optInt("id")).put("used", 0).put("source", source);
        return req.store.insert("user_coupons", coupon);
    }

    /** Redeems a coupon code, once per user. */
    JSONObject giveCoupon(PortalServer.Request req) throws Exception {
        String code = req.field("coupon_code", "").trim();
        JSONObject template = req.store.find("coupon_codes", "code", code);
        if (template == null) {
            throw refuse("No coupon has this code");
        }
        JSONArray all = req.store.list("user_coupons");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optInt("user_id") == req.user.optInt("id") && ("code:" + code).equals(all.optJSONObject(i).optString("source"))) {
                throw refuse("This coupon code has been used");
            }
        }
        issue(req, template, "code:" + code);
        return new JSONObject();
    }

    static boolean claimed(PortalServer.Request req, JSONObject campaign) {
        JSONArray claims = req.store.list("campaign_claims");
        for (int i = 0; i < claims.length(); i++) {
            JSONObject claim = claims.optJSONObject(i);
            if (claim.optInt("user_id") == req.user.optInt("id") && claim.optInt("campaign_id") == campaign.optInt("id")) {
                return true;
            }
        }
        return false;
    }

    /** Each open campaign (b2b, b2c): shown (activity 1) and still to claim (give 2) or claimed (1). */
    JSONObject campaigns(PortalServer.Request req) throws Exception {
        JSONObject answer = new JSONObject();
        JSONArray all = req.store.list("coupon_campaigns");
        String today = LocalDate.now().toString();
        for (int i = 0; i < all.length(); i++) {
            JSONObject campaign = all.optJSONObject(i);
            String kind = campaign.optString("kind");
            if (campaign.optString("end_date").compareTo(today) < 0) {
                continue;
            }
            answer.put("has_" + kind + "_activity", 1).put("has_" + kind + "_give", claimed(req, campaign) ? 1 : 2)
                    .put(kind + "_name", campaign.optString("name")).put(kind + "_end_date", campaign.optString("end_date"))
                    .put(kind + "_activity_url", campaign.optString("activity_url"));
        }
        return answer;
    }

    /** The first open campaign the user has not claimed: its page. */
    JSONObject campaignPage(PortalServer.Request req) throws Exception {
        JSONObject campaign = openCampaign(req);
        if (campaign == null) {
            return new JSONObject().put("activity_url", "").put("give_type", 0);
        }
        return new JSONObject().put("activity_url", campaign.optString("activity_url")).put("give_type", campaign.optInt("give_type"));
    }

    static JSONObject openCampaign(PortalServer.Request req) {
        JSONArray all = req.store.list("coupon_campaigns");
        String today = LocalDate.now().toString();
        for (int i = 0; i < all.length(); i++) {
            JSONObject campaign = all.optJSONObject(i);
            if (campaign.optString("end_date").compareTo(today) >= 0 && !claimed(req, campaign)) {
                return campaign;
            }
        }
        return null;
    }

    /**
     * The Mastercard campaign: a user with a bound Mastercard gets the campaign's coupon
     * (hasBindMasterCard 1), one without is asked to bind one (2).
     */
    JSONObject checkBindMasterCard(PortalServer.Request req) throws Exception {
        JSONObject campaign = openCampaign(req);
        if (campaign == null) {
            return new JSONObject().put("error_msg", new JSONObject().put("msg", "The coupon of this campaign has been claimed"));
        }
        JSONArray cards = cards(req);
        for (int i = 0; i < cards.length(); i++) {
            if ("MASTERCARD".equals(cards.optJSONObject(i).optString("scheme"))) {
                req.store.insert("campaign_claims", new JSONObject().put("user_id", req.user.optInt("id")).put("campaign_id", campaign.optInt("id")));
                issue(req, campaign.optJSONObject("coupon"), "campaign:" + campaign.optInt("id"));
                return new JSONObject().put("hasBindMasterCard", 1).put("give_type", campaign.optInt("give_type"));
            }
        }
        return new JSONObject().put("hasBindMasterCard", 2);
    }
}
