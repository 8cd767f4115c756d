// Stand-in for the school portal's backend, which can't be had: the account routes (third-party
// sign-up and binding, SMS and e-mail codes, password reset, account lock and unlock, parent and
// student links with their audit, devices, settings, the student record and its activities).
// Wire names are those of ApiClient's builders; seed data in stubs/server/seed/account.json.
// Codes the server "sends" are kept in the vcodes collection, where a test reads them as a user
// reads an SMS.
package com.calberio.portal.server;

import com.model.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AccountHandlers implements PortalServer.Routes {
    /** Wrong passwords in a row that lock an account (login answers 305 from then on). */
    static final int LOCK_AFTER = 3;

    private final CoreHandlers core = new CoreHandlers();
    private final Random random = new Random();

    @Override
    public void register(PortalServer server) {
        // user/login also serves UserLoginOnlyVerify (same path): see login below
        server.publicRoute("mobile/user/login", this::login);
        server.publicRoute("mobile/order/create_user", this::thirdPartyLogin);
        server.publicRoute("mobile/user/check_th_user", this::checkThUser);
        server.publicRoute("mobile/user/th_reg", this::thReg);
        server.publicRoute("mobile/user/th_bind_account", this::thBindAccount);
        server.publicRoute("mobile/user/reg_phone_vcode", this::regPhoneVcode);
        server.publicRoute("mobile/user/reg_confirm_phone", this::regConfirmPhone);
        server.publicRoute("mobile/user/reset_pwd_vcode", this::resetPwdVcode);
        server.publicRoute("mobile/user/modify_pwd", this::modifyPwd);
        server.publicRoute("mobile/user/gen_vcode", this::genVcode);
        server.publicRoute("mobile/user/login_unlock", this::loginUnlock);
        server.publicRoute("mobile/user/regionList", this::regionList);
        server.publicRoute("mobile/user/binding_students", this::bindingStudents);
        server.publicRoute("mobile/user/binding", this::binding);
        server.publicRoute("data/json/findSchoolClassByCode", this::findSchoolClassByCode);
        server.route("mobile/user/bindings", this::bindings);
        server.route("mobile/user/student_reg", this::studentReg);
        server.route("mobile/user/phone_vcode", this::phoneVcode);
        server.route("mobile/user/confirm_phone", this::confirmPhone);
        server.route("mobile/user/confirm_email", this::confirmEmail);
        server.route("mobile/user/gen_qrcode", this::genQrCode);
        server.route("mobile/user/binding_master_audit", this::bindingAudit);
        server.route("mobile/user/parents", this::parents);
        server.route("mobile/user/master_parent_set", this::masterParentSet);
        server.route("mobile/user/unbinding_master", this::masterParentReset);
        server.route("mobile/user/unbinding", this::unbinding);
        server.route("mobile/user/parent_student_set", this::parentStudentSet);
        server.route("mobile/user/deviceslog", this::devicesLog);
        server.route("mobile/user/wipeout", this::wipeout);
        server.route("mobile/user/save_lang", this::saveLang);
        server.route("mobile/user/updateUserRegion", this::updateUserRegion);
        server.route("mobile/user/close_daily_setting", this::closeDailySetting);
        server.route("daily-api/mobile/eshop/pushmsg/update_push_status", this::updatePushStatus);
        server.route("mobile/user/save_student_dream", this::saveStudentDream);
        server.route("mobile/user/add_experience", this::addExperience);
        server.route("mobile/user/del_experience", this::delExperience);
        server.route("mobile/uploadfile", this::uploadFile);
        server.route("mobile/school/terms", req -> new JSONObject().put("data", req.store.list("terms")));
        server.route("mobile/base/school/term", this::schoolTerm);
        server.route("mobile/school/clzs", this::schoolClasses);
        server.route("mobile/activity/option", req -> new JSONObject(req.store.object("activity_option").toString()));
        server.route("mobile/activity/fields", this::activityFields);
        server.route("mobile/activity/add", this::activityAdd);
        server.route("mobile/activity/info", this::activityInfo);
        server.route("mobile/activity/del", this::activityDel);
    }

    // ---------------------------------------------------------------- helpers

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** A phone account: its account is the phone number. */
    static JSONObject userByPhone(Store store, String phone) {
        JSONObject user = store.find("users", "phone", phone);
        return user != null ? user : store.find("users", "account", phone);
    }

    /** Issues a new 4-digit code for the key and purpose, replacing an earlier one. */
    String issueCode(Store store, String key, String purpose) throws JSONException {
        JSONArray codes = store.list("vcodes");
        for (int i = codes.length() - 1; i >= 0; i--) {
            JSONObject code = codes.optJSONObject(i);
            if (key.equals(code.optString("key")) && purpose.equals(code.optString("purpose"))) {
                codes.remove(i);
            }
        }
        String value = String.format(Locale.US, "%04d", random.nextInt(10000));
        store.insert("vcodes", new JSONObject().put("key", key).put("purpose", purpose).put("code", value));
        return value;
    }

    /** True when the code was issued for the key and purpose; a used code is gone. */
    static boolean takeCode(Store store, String key, String purpose, String value) {
        JSONArray codes = store.list("vcodes");
        for (int i = 0; i < codes.length(); i++) {
            JSONObject code = codes.optJSONObject(i);
            if (key.equals(code.optString("key")) && purpose.equals(code.optString("purpose"))
                    && code.optString("code").equals(value)) {
                codes.remove(i);
                return true;
            }
        }
        return false;
    }

    /** The link of a parent and a student, or null. */
    static JSONObject link(Store store, int parentId, int studentId) {
        JSONArray links = store.list("parent_links");
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.optJSONObject(i);
            if (link.optInt("parent_id") == parentId && link.optInt("student_id") == studentId) {
                return link;
            }
        }
        return null;
    }

    public static boolean hasChild(JSONObject parent, int studentId) {
        JSONArray children = parent.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            if (children.optInt(i) == studentId) {
                return true;
            }
        }
        return false;
    }

    /** The parents of a student, each with its link. */
    public static JSONArray parentsOf(Store store, int studentId) {
        JSONArray parents = new JSONArray();
        JSONArray users = store.list("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user.optInt("type") == 3 && hasChild(user, studentId)) {
                parents.put(user);
            }
        }
        return parents;
    }

    /** The master parent of a student, or null. */
    public static JSONObject masterOf(Store store, int studentId) {
        JSONArray parents = parentsOf(store, studentId);
        for (int i = 0; i < parents.length(); i++) {
            JSONObject link = link(store, parents.optJSONObject(i).optInt("id"), studentId);
            if (link != null ? link.optInt("ismaster") == 1 : parents.optJSONObject(i).optInt("ismaster") == 1) {
                return parents.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Links a parent to a student. With a master parent already there, the link waits for the
     * master's audit (status 0) and the child is not added yet.
     */
    static JSONObject addLink(Store store, JSONObject parent, JSONObject student, int relation) throws JSONException {
        JSONObject link = link(store, parent.optInt("id"), student.optInt("id"));
        if (link == null) {
            link = store.insert("parent_links", new JSONObject().put("parent_id", parent.optInt("id"))
                    .put("student_id", student.optInt("id")));
        }
        link.put("relation_type", relation);
        boolean audited = masterOf(store, student.optInt("id")) != null && !hasChild(parent, student.optInt("id"));
        link.put("status", audited ? 0 : 1);
        link.put("ismaster", parentsOf(store, student.optInt("id")).length() == 0 ? 1 : 0);
        if (!audited) {
            addChild(parent, student.optInt("id"));
        }
        return link;
    }

    static void addChild(JSONObject parent, int studentId) throws JSONException {
        if (!hasChild(parent, studentId)) {
            if (!parent.has("children")) {
                parent.put("children", new JSONArray());
            }
            parent.getJSONArray("children").put(studentId);
        }
        if (!parent.has("default_child")) {
            parent.put("default_child", studentId);
        }
        if (parent.optInt("type") == 5) {
            parent.put("type", 3);
        }
    }

    static void removeChild(Store store, JSONObject parent, int studentId) throws JSONException {
        JSONArray children = parent.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            if (children.optInt(i) == studentId) {
                children.remove(i);
                break;
            }
        }
        JSONObject link = link(store, parent.optInt("id"), studentId);
        if (link != null) {
            store.remove("parent_links", link.optInt("id"));
        }
        if (parent.optInt("default_child") == studentId) {
            parent.remove("default_child");
            if (children != null && children.length() > 0) {
                parent.put("default_child", children.optInt(0));
            }
        }
    }

    /** A session for the user, its device entry kept, and the login answer. */
    JSONObject session(Store store, JSONObject user) throws Exception {
        JSONObject answer = core.login(new PortalServer.Request("mobile/user/login", loginFields(user), null, null, store));
        addDevice(store, user, answer.optString("token"));
        return withMasters(store, user, answer);
    }

    static java.util.Map<String, String> loginFields(JSONObject user) {
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        fields.put("account", user.optString("account"));
        fields.put("pwd", user.optString("pwd"));
        return fields;
    }

    static JSONObject newUser(Store store, int type, String account, String pwdHash) throws JSONException {
        JSONObject user = new JSONObject();
        user.put("type", type);
        user.put("account", account);
        user.put("pwd", pwdHash == null ? "" : pwdHash);
        user.put("name", account);
        user.put("name_zh", account);
        user.put("name_en", account);
        user.put("head_img", "");
        user.put("firstlogin", 0);
        user.put("valid_phone", 0);
        user.put("valid_email", 0);
        user.put("close_daily", "2");
        user.put("has_daily", "1");
        user.put("push_status", 1);
        user.put("purviews", new JSONObject());
        user.put("reminds", new JSONObject().put("todayRemindNum", 0).put("diaryRemindNum", 0)
                .put("noticeRemindNum", 0).put("messageRemindNum", 0));
        return store.insert("users", user);
    }

    /** A student as the binding screens show it. */
    static JSONObject studentView(Store store, JSONObject student) throws JSONException {
        JSONObject view = CoreHandlers.publicUser(student);
        JSONObject school = store.find("schools", "code", student.optString("school_code"));
        view.put("school_name", school == null ? "" : school.optString("name"));
        return view;
    }

    // ---------------------------------------------------------------- login, lock, third party

    /**
     * UserLogin and UserLoginOnlyVerify. A pairing code (qr_code) verifies a student for binding;
     * a verify with account and password (user_type 2) checks a student's own login without
     * starting a session. A plain login counts wrong passwords and locks the account (305) after
     * LOCK_AFTER of them; a locked account answers 305 until it is unlocked.
     */
    JSONObject login(PortalServer.Request req) throws Exception {
        if (req.field("qr_code") != null) {
            return verifyPairingCode(req);
        }
        if (req.field("th_code") != null && req.field("account") == null) {
            return thirdPartyLogin(req);
        }
        JSONObject user = CoreHandlers.loginUser(req);
        if (user != null && user.optInt("locked") == 1) {
            throw new PortalServer.Fail(305, LOCKED);
        }
        if (user != null && !user.optString("pwd").equals(req.field("pwd"))) {
            int fails = user.optInt("fail_count") + 1;
            user.put("fail_count", fails);
            if (fails >= LOCK_AFTER) {
                user.put("locked", 1);
                throw new PortalServer.Fail(305, LOCKED);
            }
        }
        JSONObject answer = withMasters(req.store, user, core.login(req));
        user.put("fail_count", 0);
        addDevice(req.store, user, answer.optString("token"));
        if (user.optInt("type") == 2) {
            // what a verify of a student's login reads (BindParentActivity, ParentRegisterActivity)
            JSONObject extras = verifyAnswer(req.store, user);
            answer.put("user", extras.getJSONObject("user"));
            answer.put("school_name", extras.optString("school_name"));
            answer.put("class_no", extras.optString("class_no"));
            answer.put("parent_num", extras.optInt("parent_num"));
        }
        return answer;
    }

    /** A parent's students entries say whether this parent is their main parent. */
    static JSONObject withMasters(Store store, JSONObject user, JSONObject answer) throws JSONException {
        JSONArray students = answer.optJSONArray("students");
        for (int i = 0; user.optInt("type") == 3 && students != null && i < students.length(); i++) {
            JSONObject master = masterOf(store, students.optJSONObject(i).optInt("userid"));
            students.optJSONObject(i).put("ismaster", master != null && master.optInt("id") == user.optInt("id") ? "1" : "0");
        }
        return answer;
    }

    static final String LOCKED = "This account is locked after too many wrong passwords. Unlock it with a code?";

    static void addDevice(Store store, JSONObject user, String token) throws JSONException {
        store.insert("devices", new JSONObject().put("user_id", user.optInt("id")).put("token", token)
                .put("deviceid", token.substring(0, 12)).put("name", "Android phone").put("lasttime", now()));
    }

    static JSONObject verifyAnswer(Store store, JSONObject student) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("user", studentView(store, student));
        answer.put("school_name", answer.getJSONObject("user").optString("school_name"));
        answer.put("class_no", student.optString("class_no"));
        answer.put("parent_num", parentsOf(store, student.optInt("id")).length());
        return answer;
    }

    /** A pairing code: "<code>,<relation>" as the QR holds it, or the code alone. */
    JSONObject verifyPairingCode(PortalServer.Request req) throws Exception {
        String code = req.field("qr_code").split(",")[0];
        JSONObject pairing = req.store.find("pairing_codes", "code", code);
        if (pairing == null) {
            throw new PortalServer.Fail(400, "This pairing code is not valid", true);
        }
        return verifyAnswer(req.store, req.store.byId("users", pairing.optInt("user_id")));
    }

    /** A login with a third-party id: 303 while no account is bound to it. */
    JSONObject thirdPartyLogin(PortalServer.Request req) throws Exception {
        JSONObject user = thUser(req.store, req.field("th_type"), req.field("th_code"));
        if (user == null) {
            throw new PortalServer.Fail(303, "No account is bound to this sign-in yet");
        }
        return session(req.store, user);
    }

    static JSONObject thUser(Store store, String thType, String thCode) {
        JSONArray users = store.list("users");
        for (int i = 0; thCode != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (thCode.equals(user.optString("th_code")) && String.valueOf(thType).equals(user.optString("th_type"))) {
                return user;
            }
        }
        return null;
    }

    JSONObject checkThUser(PortalServer.Request req) throws Exception {
        if (thUser(req.store, req.field("th_type"), req.field("th_code")) != null) {
            throw new PortalServer.Fail(605, "This sign-in is already bound to an account");
        }
        return new JSONObject();
    }

    /**
     * Third-party sign-up: a confirmed phone with a th_code binds that sign-in to the phone's
     * account, or makes a new parent account (visitor type 5 until a child is linked). The
     * answer is a login; has_students tells whether the phone already has children waiting.
     */
    JSONObject thReg(PortalServer.Request req) throws Exception {
        String phone = req.field("phone", "");
        if (!takeCode(req.store, phone, "confirmed", "ok")) {
            throw new PortalServer.Fail(905, "Please confirm this phone number first");
        }
        if (req.field("th_code") != null && thUser(req.store, req.field("th_type"), req.field("th_code")) != null) {
            throw new PortalServer.Fail(605, "This sign-in is already bound to an account");
        }
        JSONObject user = userByPhone(req.store, phone);
        if (user == null) {
            user = newUser(req.store, 5, phone, req.field("pwd"));
            user.put("phone", phone);
            user.put("phone_code", req.field("phone_code", ""));
            user.put("valid_phone", 2);
            user.put("name", req.field("name", phone));
            user.put("name_zh", req.field("name", phone));
            user.put("name_en", req.field("name", phone));
        }
        if (req.field("head_img") != null) {
            user.put("head_img", req.field("head_img"));
        }
        if (req.field("region_code") != null) {
            user.put("region_code", req.field("region_code"));
        }
        if (req.field("th_code") != null) {
            user.put("th_code", req.field("th_code"));
            user.put("th_type", req.field("th_type"));
        }
        JSONObject answer = session(req.store, user);
        answer.put("has_students", waitingStudents(req.store, user).length() > 0 ? "1" : "0");
        return answer;
    }

    /** Students whose record names this phone as a parent's and who are not linked to it yet. */
    static JSONArray waitingStudents(Store store, JSONObject parent) throws JSONException {
        JSONArray students = new JSONArray();
        JSONArray users = store.list("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user.optInt("type") == 2 && parent.optString("phone").length() > 0
                    && parent.optString("phone").equals(user.optString("parent_phone"))
                    && !hasChild(parent, user.optInt("id"))) {
                JSONObject view = studentView(store, user);
                view.put("user_id", user.optInt("id"));
                view.put("rela_code", 1);
                students.put(view);
            }
        }
        return students;
    }

    /** Binds a third-party sign-in to an existing account (or unbinds it: op_type 2). */
    JSONObject thBindAccount(PortalServer.Request req) throws Exception {
        JSONObject user;
        if (req.user != null && req.field("account") == null) {
            user = req.user;
        } else {
            user = req.store.find("users", "account", req.field("account", ""));
            if (user == null || !user.optString("pwd").equals(req.field("pwd"))) {
                throw new PortalServer.Fail(301, "Wrong account or password");
            }
        }
        if ("2".equals(req.field("op_type"))) {
            user.remove("th_code");
            user.remove("th_type");
        } else {
            JSONObject other = thUser(req.store, req.field("th_type"), req.field("th_code"));
            if (other != null && other != user) {
                throw new PortalServer.Fail(605, "This sign-in is already bound to another account");
            }
            user.put("th_code", req.field("th_code"));
            user.put("th_type", req.field("th_type"));
        }
        return new JSONObject().put("data", req.user != null && req.user == user
                ? loginInfo(req, user) : session(req.store, user));
    }

    /** The stored login info of the caller, rebuilt with the current record. */
    JSONObject loginInfo(PortalServer.Request req, JSONObject user) throws Exception {
        JSONObject answer = core.login(new PortalServer.Request("mobile/user/login", loginFields(user), null, null, req.store));
        req.store.endToken(answer.optString("token"));
        answer.put("token", req.token);
        return withMasters(req.store, user, answer);
    }

    JSONObject genVcode(PortalServer.Request req) throws Exception {
        JSONObject user = req.store.find("users", "account", req.field("account", ""));
        if (user == null) {
            throw new PortalServer.Fail(303, "No such account");
        }
        String code = issueCode(req.store, user.optString("account"), "unlock");
        return new JSONObject().put("vcode", CodeImage.png(code));
    }

    JSONObject loginUnlock(PortalServer.Request req) throws Exception {
        JSONObject user = req.store.find("users", "account", req.field("account", ""));
        if (user == null || !takeCode(req.store, user.optString("account"), "unlock", req.field("vcode", ""))) {
            throw new PortalServer.Fail(400, "The code is not right", true);
        }
        user.put("locked", 0);
        user.put("fail_count", 0);
        return new JSONObject().put("user", CoreHandlers.publicUser(user));
    }

    // ---------------------------------------------------------------- codes and passwords

    /** A sign-up code for a phone; 601 when the phone already has an account (type 0 only). */
    JSONObject regPhoneVcode(PortalServer.Request req) throws Exception {
        String phone = req.field("phone", "");
        JSONObject user = userByPhone(req.store, phone);
        if (user != null && !"1".equals(req.field("type")) && user.optInt("type") != 5) {
            throw new PortalServer.Fail(601, "This phone number already has an account. Log in?");
        }
        issueCode(req.store, phone, "register");
        return new JSONObject();
    }

    /** Checks the sign-up code; registered is "2" for a new phone and "1" for a known one. */
    JSONObject regConfirmPhone(PortalServer.Request req) throws Exception {
        String phone = req.field("phone", "");
        if (!takeCode(req.store, phone, "register", req.field("vcode", ""))) {
            throw new PortalServer.Fail(602, "The code is not right");
        }
        markConfirmed(req.store, phone);
        JSONObject known = userByPhone(req.store, phone);
        return new JSONObject().put("data", new JSONObject().put("registered", known == null ? "2" : "1"));
    }

    static void markConfirmed(Store store, String phone) throws JSONException {
        store.insert("vcodes", new JSONObject().put("key", phone).put("purpose", "confirmed").put("code", "ok"));
    }

    /** A reset code for an account (teachers, students) or a phone (parents). */
    JSONObject resetPwdVcode(PortalServer.Request req) throws Exception {
        JSONObject user = req.field("account") != null
                ? req.store.find("users", "account", req.field("account")) : userByPhone(req.store, req.field("phone", ""));
        // a parent types the phone as the account, as at login
        if (user == null && req.intField("type", 0) == 3) {
            user = req.store.find("users", "phone", req.field("account", ""));
            if (user != null && !user.optString("phone_code").equals(req.field("phone_code", ""))) {
                user = null;
            }
        }
        if (user == null || !user.optString("phone").equals(req.field("phone", ""))) {
            throw new PortalServer.Fail(400, "No account has this phone number", true);
        }
        String code = issueCode(req.store, user.optString("id"), "reset");
        return new JSONObject().put("user_id", user.optString("id")).put("vcode", ApiClient.md5Salted(code));
    }

    /**
     * A new password: with a reset code for user_id (no login needed), or with the old password
     * (or a confirmed first login) for the logged-in user. Passwords arrive as typed and are kept
     * in md5Salted form, the form logins send.
     */
    JSONObject modifyPwd(PortalServer.Request req) throws Exception {
        JSONObject user;
        if (req.field("vcode") != null) {
            user = req.store.byId("users", req.field("user_id", ""));
            if (user == null || !takeCode(req.store, user.optString("id"), "reset", req.field("vcode"))) {
                throw new PortalServer.Fail(400, "The code is not right", true);
            }
        } else {
            user = req.user;
            if (user == null) {
                throw new PortalServer.Fail(310, "Your login has expired, %s, please log in again");
            }
            if (req.field("old_pwd") != null && !ApiClient.md5Salted(req.field("old_pwd")).equals(user.optString("pwd"))
                    && !req.field("old_pwd").equals(user.optString("pwd"))) {
                throw new PortalServer.Fail(400, "The old password is not right", true);
            }
        }
        if (req.field("pwd", "").length() < 6) {
            throw new PortalServer.Fail(400, "The password is too short", true);
        }
        user.put("pwd", ApiClient.md5Salted(req.field("pwd")));
        user.put("firstlogin", 0);
        return new JSONObject().put("user", CoreHandlers.publicUser(user));
    }

    JSONObject phoneVcode(PortalServer.Request req) throws Exception {
        JSONObject other = userByPhone(req.store, req.field("phone", ""));
        if (other != null && other != req.user && req.user.optInt("type") != 2) {
            throw new PortalServer.Fail(601, "This phone number already has an account");
        }
        issueCode(req.store, req.field("phone", ""), "phone");
        return new JSONObject();
    }

    JSONObject confirmPhone(PortalServer.Request req) throws Exception {
        if (!takeCode(req.store, req.field("phone", ""), "phone", req.field("vcode", ""))) {
            throw new PortalServer.Fail(602, "The code is not right");
        }
        req.user.put("phone", req.field("phone"));
        req.user.put("phone_code", req.field("phone_code", ""));
        req.user.put("valid_phone", 2);
        return new JSONObject().put("user", CoreHandlers.publicUser(req.user));
    }

    JSONObject confirmEmail(PortalServer.Request req) throws Exception {
        String email = req.field("email", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new PortalServer.Fail(400, "This is not an e-mail address", true);
        }
        req.user.put("email", email);
        req.user.put("valid_email", 1);
        return new JSONObject().put("user", CoreHandlers.publicUser(req.user));
    }

    // ---------------------------------------------------------------- binding parents and students

    /** The pairing code a student shows: QR text "calberio_login:<code>,<relation>". */
    JSONObject genQrCode(PortalServer.Request req) throws Exception {
        JSONObject student = req.store.byId("users", req.field("user_id", req.user.optString("id")));
        if (student == null || student.optInt("type") != 2) {
            throw new PortalServer.Fail(400, "Only a student has a pairing code", true);
        }
        JSONObject pairing = req.store.find("pairing_codes", "user_id", student.optInt("id"));
        if (pairing == null) {
            pairing = req.store.insert("pairing_codes", new JSONObject().put("user_id", student.optInt("id"))
                    .put("code", String.format(Locale.US, "%08d", random.nextInt(100000000))));
        }
        String text = "calberio_login:" + pairing.optString("code") + "," + req.field("relation_type", "1");
        return new JSONObject().put("qrcode", CodeImage.png(text)).put("code", 200).put("text", text);
    }

    /**
     * Binds a parent to a student (user_id): a logged-in parent binds itself; otherwise type 1
     * logs in with phone and password, and type 2 makes the parent account. Code 601 when type 2
     * meets an existing phone, 602 for a wrong password. With a master parent already linked,
     * the link waits for that parent's audit.
     */
    JSONObject binding(PortalServer.Request req) throws Exception {
        JSONObject student = req.store.byId("users", req.field("user_id", ""));
        if (student == null || student.optInt("type") != 2) {
            throw new PortalServer.Fail(400, "No such student", true);
        }
        int relation = req.intField("rela_code", 1);
        JSONObject parent;
        if (req.user != null) {
            parent = req.user;
        } else {
            String phone = req.field("phone", "");
            parent = userByPhone(req.store, phone);
            if (req.intField("type", 0) == 2) {
                if (parent != null) {
                    throw new PortalServer.Fail(601, "This phone number already has an account. Link with its password?");
                }
                parent = newUser(req.store, 3, phone, ApiClient.md5Salted(req.field("pwd", "")));
                parent.put("phone", phone);
                parent.put("phone_code", req.field("phone_code", ""));
                parent.put("valid_phone", "true".equals(req.field("phone_confirmed")) ? 2 : 0);
                parent.put("name", req.field("name", phone));
                parent.put("name_zh", req.field("name", phone));
                parent.put("name_en", req.field("name", phone));
            } else if (parent == null || !parent.optString("pwd").equals(ApiClient.md5Salted(req.field("pwd", "")))) {
                throw new PortalServer.Fail(602, "Wrong phone number or password");
            }
        }
        if (parent.optInt("type") != 3 && parent.optInt("type") != 5) {
            throw new PortalServer.Fail(400, "Only a parent can be linked to a student", true);
        }
        JSONObject link = addLink(req.store, parent, student, relation);
        JSONObject data = req.user != null ? loginInfo(req, parent) : session(req.store, parent);
        data.put("ps_id", link.optInt("id"));
        data.put("audit", link.optInt("status") == 0 ? 1 : 0);
        return new JSONObject().put("data", data);
    }

    /** The children a parent's phone has waiting (see waitingStudents). */
    JSONObject bindingStudents(PortalServer.Request req) throws Exception {
        JSONObject parent = userByPhone(req.store, req.field("phone", ""));
        return new JSONObject().put("students", parent == null ? new JSONArray() : waitingStudents(req.store, parent));
    }

    /** A logged-in parent links the students of bind_users ([{user_id, relation_type}]). */
    JSONObject bindings(PortalServer.Request req) throws Exception {
        JSONArray users = new JSONArray(req.field("bind_users", "[]"));
        if (users.length() == 0) {
            throw new PortalServer.Fail(500, "No student was chosen");
        }
        for (int i = 0; i < users.length(); i++) {
            JSONObject student = req.store.byId("users", users.optJSONObject(i).optString("user_id"));
            if (student == null || student.optInt("type") != 2) {
                throw new PortalServer.Fail(500, "No such student");
            }
            addLink(req.store, req.user, student, users.optJSONObject(i).optInt("relation_type", 1));
        }
        return new JSONObject().put("data", loginInfo(req, req.user));
    }

    /** The master parent approves (1) or refuses (2) a waiting link. */
    JSONObject bindingAudit(PortalServer.Request req) throws Exception {
        JSONObject link = req.store.byId("parent_links", req.field("ps_id", ""));
        if (link == null || link.optInt("status") != 0) {
            throw new PortalServer.Fail(400, "There is nothing to approve", true);
        }
        JSONObject master = masterOf(req.store, link.optInt("student_id"));
        if (master == null || master.optInt("id") != req.user.optInt("id")) {
            throw new PortalServer.Fail(403, "Only the main parent can approve", true);
        }
        if (req.intField("status", 0) == 1) {
            link.put("status", 1);
            addChild(req.store.byId("users", link.optInt("parent_id")), link.optInt("student_id"));
        } else {
            req.store.remove("parent_links", link.optInt("id"));
        }
        return new JSONObject();
    }

    /** The school and its grades and classes for a school code (student sign-up). */
    JSONObject findSchoolClassByCode(PortalServer.Request req) throws Exception {
        JSONObject school = req.store.find("schools", "code", req.field("school_code", ""));
        if (school == null) {
            throw new PortalServer.Fail(400, "No school has this code", true);
        }
        JSONArray groups = new JSONArray();
        JSONArray classes = new JSONArray();
        JSONArray all = req.store.list("classes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.optJSONObject(i);
            if (!school.optString("code").equals(item.optString("school_code"))) {
                continue;
            }
            JSONObject group = null;
            for (int j = 0; j < groups.length(); j++) {
                if (groups.optJSONObject(j).optString("name").equals(item.optString("grade"))) {
                    group = groups.optJSONObject(j);
                }
            }
            if (group == null) {
                group = new JSONObject().put("id", groups.length() + 1).put("name", item.optString("grade"));
                groups.put(group);
            }
            classes.put(new JSONObject().put("id", item.optInt("id")).put("name", item.optString("name")).put("gid", group.optInt("id")));
        }
        JSONObject view = new JSONObject(school.toString());
        return new JSONObject().put("school", view).put("glist", groups).put("list", classes);
    }

    /** A parent registers a new student in a class and is linked to it. */
    JSONObject studentReg(PortalServer.Request req) throws Exception {
        JSONObject klass = req.store.byId("classes", req.field("class_id", ""));
        if (klass == null || !klass.optString("school_code").equals(req.field("school_code", ""))) {
            throw new PortalServer.Fail(400, "No such class", true);
        }
        String name = req.field("name", "");
        if (name.isEmpty()) {
            throw new PortalServer.Fail(400, "The name is missing", true);
        }
        JSONObject student = newUser(req.store, 2, "s" + req.store.nextId("users"), "");
        student.put("name", name);
        student.put("name_zh", name);
        student.put("name_en", name);
        student.put("school_code", klass.optString("school_code"));
        student.put("class_id", klass.optInt("id"));
        student.put("class_shortname", klass.optString("name"));
        student.put("class_no", req.field("class_no", ""));
        addLink(req.store, req.user, student, req.intField("rela_code", 1));
        if (req.field("parent_name") != null && !req.field("parent_name").isEmpty()) {
            req.user.put("name", req.field("parent_name"));
        }
        return loginInfo(req, req.user);
    }

    /** The regions to choose from, with the caller's current one. */
    JSONObject regionList(PortalServer.Request req) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray regions = req.store.list("regions");
        String keyword = req.field("keyword", "");
        for (int i = 0; i < regions.length(); i++) {
            JSONObject region = regions.optJSONObject(i);
            if (keyword.isEmpty() || region.optString("name").toLowerCase(Locale.US).contains(keyword.toLowerCase(Locale.US))) {
                list.put(region);
            }
        }
        String current = req.user != null && req.user.has("region_code") ? req.user.optString("region_code")
                : regions.length() > 0 ? regions.optJSONObject(0).optString("code") : "";
        return new JSONObject().put("list", list).put("currentCode", current);
    }

    /** A student's parents (each with relation, main-parent mark and last activity). */
    JSONObject parents(PortalServer.Request req) throws Exception {
        int studentId = req.user.optInt("type") == 2 ? req.user.optInt("id") : req.intField("userid", 0);
        if (req.user.optInt("type") == 3 && !hasChild(req.user, studentId)) {
            throw new PortalServer.Fail(403, "Not allowed", true);
        }
        JSONArray list = new JSONArray();
        JSONArray parents = parentsOf(req.store, studentId);
        JSONObject master = masterOf(req.store, studentId);
        for (int i = 0; i < parents.length(); i++) {
            JSONObject parent = parents.optJSONObject(i);
            JSONObject link = link(req.store, parent.optInt("id"), studentId);
            JSONObject row = new JSONObject();
            row.put("userid", parent.optInt("id"));
            row.put("name", parent.optString("name"));
            row.put("phone", parent.optString("phone"));
            row.put("head_img", parent.optString("head_img"));
            row.put("type_name", link == null ? 1 : link.optInt("relation_type", 1));
            row.put("ismaster", master != null && master.optInt("id") == parent.optInt("id") ? "1" : "0");
            row.put("lasttime", lastTime(req.store, parent.optInt("id")));
            list.put(row);
        }
        JSONObject answer = new JSONObject().put("parents", list);
        answer.put("devices", devices(req.store, studentId));
        return answer;
    }

    static String lastTime(Store store, int userId) {
        String last = "";
        JSONArray devices = store.list("devices");
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            if (device.optInt("user_id") == userId && device.optString("lasttime").compareTo(last) > 0) {
                last = device.optString("lasttime");
            }
        }
        return last;
    }

    /** The links of a student get a new master (value: the student). */
    JSONObject masterParentSet(PortalServer.Request req) throws Exception {
        int studentId = req.intField("value", 0);
        JSONObject master = masterOf(req.store, studentId);
        if (master == null || master.optInt("id") != req.user.optInt("id")) {
            throw new PortalServer.Fail(403, "Only the main parent can hand this on", true);
        }
        JSONObject parent = req.store.byId("users", req.field("user_id", ""));
        if (parent == null || !hasChild(parent, studentId)) {
            throw new PortalServer.Fail(400, "This parent is not linked to the student", true);
        }
        masterLink(req.store, master, studentId).put("ismaster", 0);
        masterLink(req.store, parent, studentId).put("ismaster", 1);
        return new JSONObject();
    }

    static JSONObject masterLink(Store store, JSONObject parent, int studentId) throws JSONException {
        JSONObject link = link(store, parent.optInt("id"), studentId);
        if (link == null) {
            link = store.insert("parent_links", new JSONObject().put("parent_id", parent.optInt("id"))
                    .put("student_id", studentId).put("relation_type", 1).put("status", 1)
                    .put("ismaster", parent.optInt("ismaster")));
        }
        return link;
    }

    /** The main parent steps down for a student (user_id); another linked parent becomes main. */
    JSONObject masterParentReset(PortalServer.Request req) throws Exception {
        int studentId = req.intField("region_code", req.intField("user_id", 0));
        JSONObject master = masterOf(req.store, studentId);
        if (master == null || master.optInt("id") != req.user.optInt("id")) {
            throw new PortalServer.Fail(403, "Only the main parent can step down", true);
        }
        JSONArray parents = parentsOf(req.store, studentId);
        if (parents.length() < 2) {
            throw new PortalServer.Fail(400, "No other parent can become the main parent", true);
        }
        masterLink(req.store, master, studentId).put("ismaster", 0);
        for (int i = 0; i < parents.length(); i++) {
            if (parents.optJSONObject(i).optInt("id") != master.optInt("id")) {
                masterLink(req.store, parents.optJSONObject(i), studentId).put("ismaster", 1);
                break;
            }
        }
        return new JSONObject();
    }

    /**
     * Ends a parent-student link: id is the parent, user_id the student. A parent may unlink
     * itself; the main parent may also unlink another parent.
     */
    JSONObject unbinding(PortalServer.Request req) throws Exception {
        int studentId = req.intField("user_id", 0);
        JSONObject parent = req.store.byId("users", req.field("id", ""));
        if (parent == null || !hasChild(parent, studentId)) {
            throw new PortalServer.Fail(400, "This parent is not linked to the student", true);
        }
        JSONObject master = masterOf(req.store, studentId);
        boolean self = parent.optInt("id") == req.user.optInt("id");
        if (!self && (master == null || master.optInt("id") != req.user.optInt("id"))) {
            throw new PortalServer.Fail(403, "Only the main parent can unlink another parent", true);
        }
        boolean wasMaster = master != null && master.optInt("id") == parent.optInt("id");
        removeChild(req.store, parent, studentId);
        JSONArray rest = parentsOf(req.store, studentId);
        if (wasMaster && rest.length() > 0) {
            masterLink(req.store, rest.optJSONObject(0), studentId).put("ismaster", 1);
        }
        return new JSONObject();
    }

    /** The logged-in parent's relation to a student. */
    JSONObject parentStudentSet(PortalServer.Request req) throws Exception {
        int studentId = req.intField("user_id", 0);
        JSONObject parent = req.store.byId("users", req.field("student_id", ""));
        if (parent == null || !hasChild(parent, studentId)) {
            throw new PortalServer.Fail(400, "This parent is not linked to the student", true);
        }
        masterLink(req.store, parent, studentId).put("relation_type", req.intField("relation_type", 1));
        return new JSONObject();
    }

    // ---------------------------------------------------------------- devices and settings

    static JSONArray devices(Store store, int userId) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray devices = store.list("devices");
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            if (device.optInt("user_id") == userId) {
                list.put(new JSONObject().put("deviceid", device.optString("deviceid"))
                        .put("devicename", device.optString("name")).put("devicetype", 2)
                        .put("logintime", device.optString("lasttime")).put("lasttime", device.optString("lasttime"))
                        .put("city", ""));
            }
        }
        return list;
    }

    JSONObject devicesLog(PortalServer.Request req) throws Exception {
        int userId = req.intField("user_id", req.user.optInt("id"));
        if (userId != req.user.optInt("id") && !hasChild(req.user, userId)) {
            throw new PortalServer.Fail(403, "Not allowed", true);
        }
        return new JSONObject().put("devices", devices(req.store, userId));
    }

    /** Signs a device of the caller out: its session ends. */
    JSONObject wipeout(PortalServer.Request req) throws Exception {
        JSONObject device = req.store.find("devices", "deviceid", req.field("deviceid", ""));
        if (device == null || (device.optInt("user_id") != req.user.optInt("id") && !hasChild(req.user, device.optInt("user_id")))) {
            throw new PortalServer.Fail(400, "No such device", true);
        }
        req.store.endToken(device.optString("token"));
        req.store.remove("devices", device.optInt("id"));
        return new JSONObject().put("ids", device.optString("deviceid"));
    }

    JSONObject saveLang(PortalServer.Request req) throws Exception {
        String code = req.field("lang_code", "");
        if (req.store.find("langs", "lang_code", code) == null) {
            throw new PortalServer.Fail(400, "No such language", true);
        }
        req.user.put("lang", code);
        return new JSONObject().put("app_config", req.store.object("app_config").optJSONObject(req.user.optString("type")));
    }

    JSONObject updateUserRegion(PortalServer.Request req) throws Exception {
        JSONObject region = req.store.find("regions", "code", req.field("region_code", ""));
        if (region == null) {
            throw new PortalServer.Fail(400, "No such region", true);
        }
        req.user.put("region_code", region.optString("code"));
        req.user.put("base_region", new JSONObject(region.toString()));
        return new JSONObject().put("base_region", region);
    }

    JSONObject closeDailySetting(PortalServer.Request req) throws Exception {
        boolean on = "true".equals(req.field("close_daily"));
        req.user.put("close_daily", on ? "1" : "2");
        return new JSONObject().put("close_daily", req.user.optString("close_daily"));
    }

    JSONObject updatePushStatus(PortalServer.Request req) throws Exception {
        int status = req.intField("push_status", 0);
        if (status != 1 && status != 2) {
            throw new PortalServer.Fail(400, "Unknown push status", true);
        }
        req.user.put("push_status", status);
        return new JSONObject().put("push_status", status);
    }

    // ---------------------------------------------------------------- the student record

    /** The record being edited: the student, or the default child of a parent. */
    static JSONObject student(PortalServer.Request req, String id) throws PortalServer.Fail {
        if (id != null && !id.isEmpty() && !id.equals("0")) {
            return CoreHandlers.ownRecord(req, id);
        }
        if (req.user.optInt("type") == 3 && req.user.has("default_child")) {
            return req.store.byId("users", req.user.optInt("default_child"));
        }
        return req.user;
    }

    JSONObject saveStudentDream(PortalServer.Request req) throws Exception {
        JSONObject student = student(req, req.field("student_id"));
        if (req.field("dream_name", "").isEmpty()) {
            throw new PortalServer.Fail(400, "The dream has no name", true);
        }
        student.put("dream_name", req.field("dream_name"));
        student.put("dream_img", req.field("pic_url", ""));
        student.put("dream_date", today());
        return new JSONObject().put("dream_name", student.optString("dream_name"))
                .put("dream_img", student.optString("dream_img")).put("dream_date", student.optString("dream_date"));
    }

    /**
     * Adds or changes an experience (organisation, school, achievement...) of type "type" in the
     * record's expand groups; its value is "time1~time2" and its ext_json the sub object with the name.
     */
    JSONObject addExperience(PortalServer.Request req) throws Exception {
        JSONObject student = student(req, req.field("user_id"));
        if (!student.has("expand")) {
            student.put("expand", new JSONArray());
        }
        JSONArray expand = student.getJSONArray("expand");
        int type = req.intField("type", 0);
        JSONObject group = null;
        for (int i = 0; i < expand.length(); i++) {
            if (expand.optJSONObject(i).optInt("type") == type) {
                group = expand.optJSONObject(i);
            }
        }
        if (group == null) {
            group = new JSONObject().put("type", type).put("category", "").put("items", new JSONArray());
            expand.put(group);
        }
        JSONArray items = group.getJSONArray("items");
        JSONObject item = null;
        String id = req.field("id");
        for (int i = 0; id != null && i < items.length(); i++) {
            if (items.optJSONObject(i).optString("id").equals(id)) {
                item = items.optJSONObject(i);
            }
        }
        if (item == null) {
            item = new JSONObject().put("id", Math.max(req.store.nextId("experiences"), req.store.nextId("activities")));
            req.store.insert("experiences", new JSONObject().put("id", item.optInt("id")).put("user_id", student.optInt("id")));
            items.put(item);
        }
        String time1 = req.field("time1", "");
        String time2 = req.field("time2", "");
        item.put("name", req.field("org_name", ""));
        item.put("value", time1.isEmpty() && time2.isEmpty() ? "" : time1 + "~" + time2);
        // the record's rows read the name inside the details too
        JSONObject sub = new JSONObject(req.field("sub", "{}"));
        if (!sub.has("name")) {
            sub.put("name", req.field("org_name", ""));
        }
        item.put("ext_json", sub.toString());
        return new JSONObject(item.toString());
    }

    JSONObject delExperience(PortalServer.Request req) throws Exception {
        JSONObject owner = req.store.byId("experiences", req.field("id", ""));
        if (owner == null) {
            throw new PortalServer.Fail(400, "No such record", true);
        }
        JSONObject student = CoreHandlers.ownRecord(req, owner.optString("user_id"));
        JSONArray expand = student.optJSONArray("expand");
        for (int i = 0; expand != null && i < expand.length(); i++) {
            JSONArray items = expand.optJSONObject(i).optJSONArray("items");
            for (int j = 0; items != null && j < items.length(); j++) {
                if (items.optJSONObject(j).optInt("id") == owner.optInt("id")) {
                    items.remove(j);
                    break;
                }
            }
        }
        req.store.remove("experiences", owner.optInt("id"));
        return new JSONObject().put("id", owner.optInt("id"));
    }

    /** Keeps an uploaded file (Base64 content) and answers its stored name and address. */
    JSONObject uploadFile(PortalServer.Request req) throws Exception {
        String file = req.field("file", "");
        if (file.isEmpty()) {
            throw new PortalServer.Fail(400, "No file was sent", true);
        }
        String name = req.store.nextId("files") + "_" + req.field("fileName", "file.jpg");
        req.store.insert("files", new JSONObject().put("name", name).put("size", file.length()).put("userid", req.user.optInt("id")));
        return new JSONObject().put("name", name).put("src", "https://app.portal.example/files/" + name).put("userid", req.user.optInt("id"));
    }

    /** The terms of a school year (term_name holds the year's id). */
    JSONObject schoolTerm(PortalServer.Request req) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray terms = req.store.list("terms");
        for (int i = 0; i < terms.length(); i++) {
            JSONObject term = terms.optJSONObject(i);
            if (term.optString("year_id").equals(req.field("term_name", ""))) {
                list.put(term);
            }
        }
        return new JSONObject().put("list", list);
    }

    JSONObject schoolClasses(PortalServer.Request req) throws Exception {
        JSONArray grades = new JSONArray();
        JSONObject answer = findSchoolClassByCode(new PortalServer.Request(req.path,
                java.util.Collections.singletonMap("school_code", req.user.optString("school_code")), req.token, req.user, req.store));
        JSONArray groups = answer.getJSONArray("glist");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray claz = new JSONArray();
            JSONArray classes = answer.getJSONArray("list");
            for (int j = 0; j < classes.length(); j++) {
                if (classes.optJSONObject(j).optInt("gid") == groups.optJSONObject(i).optInt("id")) {
                    claz.put(new JSONObject().put("id", classes.optJSONObject(j).optInt("id"))
                            .put("short_name", classes.optJSONObject(j).optString("name")));
                }
            }
            grades.put(new JSONObject().put("short_name", groups.optJSONObject(i).optString("name")).put("claz", claz));
        }
        return new JSONObject().put("grades", grades);
    }

    JSONObject activityFields(PortalServer.Request req) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray fields = req.store.list("activity_fields");
        for (int i = 0; i < fields.length(); i++) {
            if (fields.optJSONObject(i).optString("type").equals(req.field("type", ""))) {
                list.put(fields.optJSONObject(i));
            }
        }
        return new JSONObject().put("list", list);
    }

    /**
     * Adds an activity or achievement of the student (or changes it: activity_student_id). The
     * dotted wire names (create_user.id, field.id...) are kept as the record's *_id fields.
     */
    JSONObject activityAdd(PortalServer.Request req) throws Exception {
        if (req.field("name", "").isEmpty()) {
            throw new PortalServer.Fail(400, "The name is missing", true);
        }
        JSONObject record;
        if (req.field("activity_student_id") != null) {
            record = req.store.byId("activities", req.field("activity_student_id"));
            if (record == null || record.optInt("create_user_id") != student(req, null).optInt("id")) {
                throw new PortalServer.Fail(403, "Only its creator can change this record", true);
            }
        } else {
            record = req.store.insert("activities", new JSONObject().put("id", Math.max(req.store.nextId("activities"), req.store.nextId("experiences")))
                    .put("create_user_id", req.user.optInt("id"))
                    .put("student_id", student(req, null).optInt("id")).put("create_time", now()));
        }
        for (java.util.Map.Entry<String, String> field : req.fields.entrySet()) {
            String name = field.getKey();
            if (name.equals("token") || name.equals("activity_student_id")) {
                continue;
            }
            record.put(name.endsWith(".id") ? name.substring(0, name.length() - 3) + "_id" : name, field.getValue());
        }
        record.put("status", "1".equals(req.field("status")) ? 1 : 0);
        // the student's record (UserInfo's expand) lists it: an achievement (with its prize) in
        // group 3, an activity in group 2, with the fields their rows read
        boolean prize = record.has("prize_name");
        JSONObject row = new JSONObject().put("id", record.optInt("id")).put("mtitle", record.optString("name"))
                .put("stitle", prize ? record.optString("event_name") + record.optString("prize_name") : record.optString("duty_name"))
                .put("sdate", record.optString("start_date")).put("edate", record.optString("end_date"))
                .put("date", prize ? record.optString("start_date") : "").put("icon", record.optString("prize_icon"));
        JSONObject student = req.store.byId("users", record.optInt("student_id"));
        if (!student.has("expand")) {
            student.put("expand", new JSONArray());
        }
        JSONArray expand = student.getJSONArray("expand");
        JSONObject group = null;
        for (int i = 0; i < expand.length(); i++) {
            if (expand.optJSONObject(i).optInt("type") == (prize ? 3 : 2)) {
                group = expand.optJSONObject(i);
            }
        }
        if (group == null) {
            group = new JSONObject().put("type", prize ? 3 : 2).put("category", "").put("items", new JSONArray());
            expand.put(group);
        }
        JSONArray items = group.getJSONArray("items");
        int at = items.length();
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optInt("id") == row.optInt("id")) {
                at = i;
            }
        }
        items.put(at, row);
        return new JSONObject().put("activity_student_id", record.optInt("id"));
    }

    JSONObject activityInfo(PortalServer.Request req) throws Exception {
        JSONObject record = req.store.byId("activities", req.field("id", ""));
        if (record == null) {
            throw new PortalServer.Fail(400, "No such record", true);
        }
        CoreHandlers.ownRecord(req, record.optString("student_id"));
        return new JSONObject(record.toString());
    }

    JSONObject activityDel(PortalServer.Request req) throws Exception {
        JSONObject record = req.store.byId("activities", req.field("activity_student_id", ""));
        if (record == null || record.optInt("create_user_id") != student(req, null).optInt("id")) {
            throw new PortalServer.Fail(403, "Only its creator can delete this record", true);
        }
        req.store.remove("activities", record.optInt("id"));
        // and its row off the student's record
        JSONArray expand = req.store.byId("users", record.optInt("student_id")).optJSONArray("expand");
        for (int i = 0; expand != null && i < expand.length(); i++) {
            JSONArray items = expand.optJSONObject(i).optJSONArray("items");
            for (int j = items == null ? -1 : items.length() - 1; j >= 0; j--) {
                if (items.optJSONObject(j).optInt("id") == record.optInt("id")) {
                    items.remove(j);
                }
            }
        }
        return new JSONObject();
    }
}
