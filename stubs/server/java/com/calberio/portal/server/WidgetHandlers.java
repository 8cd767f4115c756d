// Stand-in for the school portal's backend, which can't be had: the routes of the shared scanner
// and photo jobs (class codes, coupon codes, merchant and channel codes read from a QR code, and
// file upload). Wire names are those of ApiClient's builders; seed data in
// stubs/server/seed/widget.json (class QR codes, coupon codes, goods, merchants, channels).
package com.calberio.portal.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class WidgetHandlers implements PortalServer.Routes {

    @Override
    public void register(PortalServer server) {
        server.route("mobile/school/clzs", this::schoolClasses);
        server.route("mobile/couponSystem/giveCoupon", this::giveCoupon);
        server.route("daily-api/eshop/merchants/get_merchants", this::merchantOfGoods);
        server.route("daily-api/eshop/merchants/get_merchant_info", this::merchantInfo);
        server.route("daily-api/v3/eshop/channel_data", this::channelData);
        server.route("mobile/uploadfile", this::upload);
    }

    /**
     * The classes of the user's school by grade, each with its group id and the code its class QR
     * card carries.
     */
    JSONObject schoolClasses(PortalServer.Request req) throws Exception {
        Map<String, JSONArray> grades = new LinkedHashMap<>();
        JSONArray classes = req.store.list("classes");
        for (int i = 0; i < classes.length(); i++) {
            JSONObject clazz = classes.getJSONObject(i);
            if (!clazz.optString("school_code").equals(req.user.optString("school_code"))) {
                continue;
            }
            JSONObject card = req.store.find("class_qrcodes", "class_id", clazz.optInt("id"));
            JSONObject entry = new JSONObject();
            entry.put("id", clazz.optInt("id"));
            entry.put("short_name", clazz.optString("name"));
            entry.put("groups_id", card == null ? clazz.optInt("id") : card.optInt("groups_id"));
            entry.put("qrcode", card == null ? "" : card.optString("qrcode"));
            String grade = clazz.optString("grade");
            if (!grades.containsKey(grade)) {
                grades.put(grade, new JSONArray());
            }
            grades.get(grade).put(entry);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> grade : grades.entrySet()) {
            list.put(new JSONObject().put("short_name", grade.getKey()).put("claz", grade.getValue()));
        }
        return new JSONObject().put("grades", list);
    }

    /** Gives the coupon of a coupon code to the user, once per user while any are left. */
    JSONObject giveCoupon(PortalServer.Request req) throws Exception {
        JSONObject coupon = req.store.find("coupon_codes", "code", req.field("coupon_code", ""));
        if (coupon == null) {
            throw new PortalServer.Fail(404, "No such coupon code");
        }
        JSONArray given = req.store.list("user_coupons");
        for (int i = 0; i < given.length(); i++) {
            JSONObject one = given.getJSONObject(i);
            if (one.optInt("user_id") == req.user.optInt("id") && one.optString("code").equals(coupon.optString("code"))) {
                throw new PortalServer.Fail(409, "This coupon has been received already");
            }
        }
        if (coupon.optInt("remaining") <= 0) {
            throw new PortalServer.Fail(410, "No coupons left");
        }
        coupon.put("remaining", coupon.optInt("remaining") - 1);
        JSONObject entry = new JSONObject();
        entry.put("user_id", req.user.optInt("id"));
        entry.put("code", coupon.optString("code"));
        entry.put("name", coupon.optString("name"));
        entry.put("amount", coupon.optString("amount"));
        entry.put("status", 1);
        req.store.insert("user_coupons", entry);
        return new JSONObject().put("msg", "OK");
    }

    /** The merchant selling the goods of a goods code. */
    JSONObject merchantOfGoods(PortalServer.Request req) throws Exception {
        JSONObject goods = req.store.find("goods", "goods_code", req.field("goods_code", ""));
        if (goods == null) {
            throw new PortalServer.Fail(404, "No such goods");
        }
        return merchantAnswer(req.store.byId("merchants", goods.optInt("merchants_id")));
    }

    /** A merchant by its code, at the school named. */
    JSONObject merchantInfo(PortalServer.Request req) throws Exception {
        JSONObject merchant = req.store.find("merchants", "merchants_code", req.field("merchants_code", ""));
        if (merchant != null && !merchant.optString("school_code").equals(req.field("school_code", ""))) {
            merchant = null;
        }
        return merchantAnswer(merchant);
    }

    static JSONObject merchantAnswer(JSONObject merchant) throws Exception {
        if (merchant == null) {
            throw new PortalServer.Fail(404, "No such merchant");
        }
        JSONObject answer = new JSONObject();
        answer.put("merchants", new JSONObject()
                .put("id", merchant.optInt("id"))
                .put("name", merchant.optString("name"))
                .put("merchants_code", merchant.optString("merchants_code")));
        answer.put("has_student_register", merchant.optInt("has_student_register", 2));
        return answer;
    }

    JSONObject channelData(PortalServer.Request req) throws Exception {
        JSONObject channel = req.store.byId("channels", req.field("id", ""));
        if (channel == null) {
            throw new PortalServer.Fail(404, "No such channel");
        }
        return new JSONObject().put("channel", new JSONObject().put("id", channel.optString("id")).put("name", channel.optString("name")));
    }

    /**
     * Keeps an uploaded file (Base64 in "file") under a new name, which the screens then send with
     * their forms.
     */
    JSONObject upload(PortalServer.Request req) throws Exception {
        String content = req.field("file", "");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            throw new PortalServer.Fail(400, "The file is not Base64", true);
        }
        if (bytes.length == 0) {
            throw new PortalServer.Fail(400, "No file", true);
        }
        String fileName = req.field("fileName", "file.jpg");
        int id = req.store.nextId("uploads");
        String name = id + "_" + fileName;
        JSONObject entry = new JSONObject();
        entry.put("id", id);
        entry.put("name", name);
        entry.put("userid", req.user.optInt("id"));
        entry.put("size", bytes.length);
        req.store.insert("uploads", entry);
        return new JSONObject().put("name", name).put("src", "upload/" + name).put("userid", req.user.optInt("id"));
    }
}
