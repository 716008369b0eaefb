// Stand-in for the app's backend: SMS valid codes and the user account calls (register, login, passwords, bind mobile),
// checked against the users kept in the Store's "user" family.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class Accounts {

    static final String USERS = "user";

    private final Store store;
    private final Map<String, JsonObject> codes = new HashMap<String, JsonObject>();
    private final SecureRandom random = new SecureRandom();

    Accounts(Store store) {
        this.store = store;
    }

    /** Answers the account paths; null for any other path. */
    JsonElement handle(String method, String path, JsonObject req) {
        if ("sms/send_valid_code".equals(path)) {
            return keep(text(req, "mobile"), null, text(req, "scene"));
        }
        if ("sms/stand_in/code".equals(path)) {
            // The SMS SDK stand-in hands over the code it made (code/validCode), or has one made; with only a
            // mobile on a GET it reads the code kept for that mobile.
            String code = text(req, "code") != null ? text(req, "code") : text(req, "validCode");
            if (code == null && "GET".equals(method)) {
                JsonObject saga = codes.get(text(req, "mobile"));
                if (saga == null) {
                    throw new Store.Fail("sms_valid_code_not_exist", "未发送验证码");
                }
                return saga.deepCopy();
            }
            return keep(text(req, "mobile"), code, text(req, "scene"));
        }
        if ("user/register".equals(path)) {
            return register(req);
        }
        if ("user/login".equals(path)) {
            return login(req);
        }
        if ("user/reset_password".equals(path)) {
            JsonObject user = byMobile(text(req, "mobile"));
            if (user == null) {
                throw new Store.Fail("user_not_exist", "手机号未注册");
            }
            samePasswords(text(req, "newPassword"), text(req, "repeatPassword"));
            useCode(text(req, "mobile"), text(req, "smsValidCode"));
            user.addProperty("password", text(req, "newPassword"));
            return store.out(user);
        }
        if ("user/change_password".equals(path)) {
            String id = text(req, "userId") != null ? text(req, "userId") : Store.str(Store.get(Store.obj(req, "head"), "currentUserId"));
            JsonObject user = store.byId(USERS, id);
            if (user == null) {
                throw new Store.Fail("user_not_exist", "用户不存在");
            }
            if (!Store.eq(user.get("password"), req.get("oldPassword"))) {
                throw new Store.Fail("password_wrong", "旧密码错误");
            }
            samePasswords(text(req, "newPassword"), text(req, "repeatPassword"));
            user.addProperty("password", text(req, "newPassword"));
            return store.out(user);
        }
        if ("user/bind_mobile".equals(path)) {
            JsonObject user = byField("idCard", text(req, "idCard"));
            if (user == null) {
                user = byField("memberNo", text(req, "memberNo"));
            }
            if (user == null) {
                throw new Store.Fail("user_not_exist", "用户不存在");
            }
            if (byMobile(text(req, "mobile")) != null) {
                throw new Store.Fail("mobile_exist", "手机号已被注册");
            }
            useCode(text(req, "mobile"), text(req, "smsValidCode"));
            store.place(user, "mobile", new JsonPrimitive(text(req, "mobile")));
            return store.out(user);
        }
        if ("medical_worker/auth_apply".equals(path)) {
            return store.out(authApply(req));
        }
        return null;
    }

    /**
     * An authentication application, kept in the form its record is read in (medicalWorkerProfessionId, hospitalName,
     * officeName ...): each name from the stored record its id names, or the new hospital's name where one is given.
     */
    private JsonObject authApply(JsonObject req) {
        JsonObject fields = req.deepCopy();
        JsonObject hospital = store.byId(text(req, "hospitalId"));
        fields.addProperty("hospitalName", text(req, "newHospitalName") != null ? text(req, "newHospitalName")
                : hospital == null ? null : Store.str(hospital.get("name")));
        fields.addProperty("officeName", nameOf("administrative_office", text(req, "administrativeOfficeId")));
        fields.add("medicalWorkerProfessionId", req.get("professionId"));
        fields.addProperty("medicalWorkerProfessionName", nameOf("common/medical_worker_profession", text(req, "professionId")));
        if (text(req, "title") == null) {
            fields.addProperty("title", nameOf("common/title", text(req, "titleId")));
        }
        fields.addProperty("doctorMajorTypeName", nameOf("common/doctor_major_type", text(req, "doctorMajorTypeId")));
        for (String image : new String[]{"cerImage1", "cerImage2"}) {
            JsonObject stored = store.byId(text(req, image.replace("Image", "ImageId")));
            fields.add(image, stored == null ? null : store.out(stored));
        }
        return store.newRecord(store.alias("medical_worker/auth_apply"), fields, null);
    }

    /** The name of the family's record with the id, at any depth (an office among its parent's childOffices). */
    private String nameOf(String family, String id) {
        for (JsonObject r : store.family(family)) {
            String name = id == null ? null : nameIn(r, id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    private static String nameIn(JsonElement e, String id) {
        if (e.isJsonObject() && id.equals(Store.str(e.getAsJsonObject().get("id")))) {
            return Store.str(e.getAsJsonObject().get("name"));
        }
        Iterable<JsonElement> parts = e.isJsonObject() ? e.getAsJsonObject().asMap().values()
                : e.isJsonArray() ? e.getAsJsonArray() : Collections.<JsonElement>emptyList();
        for (JsonElement part : parts) {
            String name = nameIn(part, id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    private JsonElement register(JsonObject req) {
        String mobile = text(req, "mobile");
        String password = text(req, "password");
        if (mobile == null || password == null) {
            throw new Store.Fail("param_error", "手机号和密码不能为空");
        }
        if (req.has("passwordRepeat")) {
            samePasswords(password, text(req, "passwordRepeat"));
        }
        if (byMobile(mobile) != null) {
            throw new Store.Fail("mobile_exist", "手机号已被注册");
        }
        useCode(mobile, text(req, "smsValidCode"));
        JsonObject fields = new JsonObject();
        fields.addProperty("mobile", mobile);
        fields.addProperty("loginName", mobile);
        JsonObject user = store.newRecord(USERS, fields, null);
        user.addProperty("password", password);
        return store.out(user);
    }

    private JsonElement login(JsonObject req) {
        String name = text(req, "loginName");
        JsonObject user = byMobile(name);
        for (String key : new String[]{"loginName", "idCard", "memberNo"}) {
            user = user != null ? user : byField(key, name);
        }
        if (user == null || name == null) {
            throw new Store.Fail("user_not_exist", "用户不存在");
        }
        if (!Store.eq(user.get("password"), req.get("password"))) {
            throw new Store.Fail("password_wrong", "密码错误");
        }
        if (Store.value(user, "mobile") == null) {
            throw new Store.Fail("login_mobile_not_bind", "账号未绑定手机号");
        }
        return store.out(user);
    }

    /** Keeps a code for the mobile (a new random 6 digits when none is given) and answers the SMSValidateSaga. */
    private JsonElement keep(String mobile, String code, String scene) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Store.Fail("mobile_error", "请输入正确的11位手机号码");
        }
        JsonObject saga = new JsonObject();
        saga.addProperty("id", store.newId());
        saga.addProperty("mobile", mobile);
        saga.addProperty("validCode", code != null ? code : String.format("%06d", random.nextInt(1000000)));
        saga.addProperty("scene", scene);
        saga.addProperty("createDate", System.currentTimeMillis());
        codes.put(mobile, saga);
        return saga.deepCopy();
    }

    private boolean matches(String mobile, String code) {
        JsonObject saga = mobile == null ? null : codes.get(mobile);
        return saga != null && code != null && code.trim().equals(Store.str(saga.get("validCode")));
    }

    /** Checks the code kept for the mobile; a used code is spent. */
    private void useCode(String mobile, String code) {
        if (!matches(mobile, code)) {
            throw new Store.Fail("sms_valid_code_error", "验证码错误");
        }
        codes.remove(mobile);
    }

    private static void samePasswords(String password, String repeat) {
        if (password == null || password.isEmpty()) {
            throw new Store.Fail("param_error", "密码不能为空");
        }
        if (repeat != null && !repeat.equals(password)) {
            throw new Store.Fail("password_not_same", "两次输入的密码不同");
        }
    }

    JsonObject byMobile(String mobile) {
        return byField("mobile", mobile);
    }

    private JsonObject byField(String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject u : store.family(USERS)) {
            if (value.equals(Store.str(Store.value(u, key)))) {
                return u;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        String s = Store.str(o.get(key));
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }
}
