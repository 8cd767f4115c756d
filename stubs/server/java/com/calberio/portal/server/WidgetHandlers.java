// Stand-in for the school portal's backend, which can't be had: the routes of the QR scanner (class,
// merchant and channel codes read from a QR code; coupon codes are the payment part's
// couponSystem/giveCoupon). Wire names are those of ApiClient's builders; seed data in
// stubs/server/seed/widget.json (class QR codes, goods, merchants, a channel).
package com.calberio.portal.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetHandlers implements PortalServer.Routes {

    @Override
    public void register(PortalServer server) {
        server.route("mobile/school/clzs", this::schoolClasses);
        server.route("daily-api/mobile/eshop/merchants/get_merchants", this::merchantOfGoods);
        server.route("daily-api/mobile/eshop/merchants/get_merchant_info", this::merchantInfo);
        server.route("daily-api/mobile/v3/eshop/channel_data", this::channelData);
    }

    /**
     * school/clzs as AccountHandlers answers it (the user's classes by grade), with each class's
     * group id and the code its class QR card carries, which the scanner matches. This part's
     * routes are registered after the account part's, so this one serves the path.
     */
    JSONObject schoolClasses(PortalServer.Request req) throws Exception {
        JSONObject answer = new AccountHandlers().schoolClasses(req);
        JSONArray grades = answer.getJSONArray("grades");
        for (int i = 0; i < grades.length(); i++) {
            JSONArray classes = grades.getJSONObject(i).getJSONArray("claz");
            for (int j = 0; j < classes.length(); j++) {
                JSONObject clazz = classes.getJSONObject(j);
                JSONObject card = req.store.find("class_qrcodes", "class_id", clazz.optInt("id"));
                clazz.put("groups_id", card == null ? clazz.optInt("id") : card.optInt("groups_id"));
                clazz.put("qrcode", card == null ? "" : card.optString("qrcode"));
            }
        }
        return answer;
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
}
