// Stand-in for the app's backend: business orders with their payment orders ("order" family) and the pay calls.
// Channels are checked against the config's payTypeRules; balance and point payments are checked against and taken
// from the user's stored accounts; a third-party channel's payment order gets a charge and is left un_pay until
// Ping++'s charge.succeeded webhook for it arrives (the Ping++ stand-in posts it). Withdrawals come off the balance.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class Payments {

    static final String PAYMENT_ORDERS = "order";

    private final Store store;

    Payments(Store store) {
        this.store = store;
    }

    /**
     * Answers "<family>/create", "<family>" (create) and "<family>/pay" for the families in the data file's payBusiness,
     * "pingpp/webhook" and "withdraw_cash/apply".
     */
    JsonElement handle(String path, JsonObject req) {
        String user = Store.str(Store.get(Store.obj(req, "head"), "currentUserId"));
        if ("pingpp/webhook".equals(path)) {
            return store.out(webhook(req));
        }
        if ("withdraw_cash/apply".equals(path)) {
            return store.out(withdraw(req, user));
        }
        JsonObject business = Store.obj(store.seed, "payBusiness");
        if (business == null) {
            return null;
        }
        int cut = path.lastIndexOf('/');
        String prefix = cut < 0 ? "" : path.substring(0, cut);
        String verb = path.substring(cut + 1);
        if (business.has(path)) {
            return create(path, business.getAsJsonObject(path), req, user);
        }
        if (business.has(prefix) && "create".equals(verb)) {
            return create(prefix, business.getAsJsonObject(prefix), req, user);
        }
        if (business.has(prefix) && "pay".equals(verb)) {
            JsonObject biz = find(prefix, business.getAsJsonObject(prefix), req);
            return store.out(pay(prefix, business.getAsJsonObject(prefix), biz, req, user));
        }
        return null;
    }

    private JsonElement create(String family, JsonObject kind, JsonObject req, String user) {
        JsonObject biz = store.newRecord(family, req, user);
        double amount = Store.num(req.get("amount"));
        double points = Store.num(req.get("pointAmount"));
        // Without amounts in the command, the price comes from the record the command names (conferenceId ...).
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            JsonObject ref = e.getKey().endsWith("Id") ? store.byId(Store.str(e.getValue())) : null;
            if (ref != null && amount == 0 && kind.has("price")) {
                amount = Store.num(Store.value(ref, kind.get("price").getAsString()));
            }
            if (ref != null && points == 0 && kind.has("pointPrice")) {
                points = Store.num(Store.value(ref, kind.get("pointPrice").getAsString()));
            }
        }
        store.place(biz, "amount", Store.number(amount));
        store.place(biz, "pointAmount", Store.number(points));
        store.place(biz, "payStatus", new JsonPrimitive("un_pay"));
        link(biz, paymentOrder(biz, kind, user));
        if (Store.str(req.get("payChannel")) != null) {
            pay(family, kind, biz, req, user);
        }
        return store.out(biz);
    }

    /** The payment order ("order" family) of a business order, un_pay, for the business order's amounts. */
    private JsonObject paymentOrder(JsonObject biz, JsonObject kind, String user) {
        JsonObject po = new JsonObject();
        po.addProperty("businessOrderId", Store.str(biz.get("id")));
        po.addProperty("businessOrderType", Store.str(kind.get("orderType")));
        po.add("amount", Store.number(Store.num(Store.value(biz, "amount"))));
        po.add("pointAmount", Store.number(Store.num(Store.value(biz, "pointAmount"))));
        po.addProperty("status", "un_pay");
        po.addProperty("remark", Store.str(kind.get("remark")));
        po.addProperty("userId", user);
        return store.insert(PAYMENT_ORDERS, po);
    }

    private JsonObject find(String family, JsonObject kind, JsonObject req) {
        JsonObject biz = kind.has("orderIdField") ? store.byId(family, Store.str(req.get(kind.get("orderIdField").getAsString()))) : null;
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (biz == null && (e.getKey().endsWith("OrderId") || e.getKey().equals("id"))) {
                biz = store.byId(family, Store.str(e.getValue()));
            }
        }
        if (biz == null) {
            throw new Store.Fail("order_not_exist", "订单不存在");
        }
        return biz;
    }

    private JsonObject pay(String family, JsonObject kind, JsonObject biz, JsonObject req, String userId) {
        JsonObject po = store.byId(PAYMENT_ORDERS, Store.str(biz.get("paymentOrderId")));
        if (po == null) {
            // A business order from the data file (an honoraria order ...) gets its payment order on first pay.
            po = paymentOrder(biz, kind, userId);
        }
        if ("pay_success".equals(Store.str(po.get("status")))) {
            throw new Store.Fail("order_paid", "订单已支付");
        }
        String channel = Store.str(req.get("payChannel"));
        double balance = 0;
        double points = 0;
        double cash = 0;
        if (Boolean.TRUE.equals(Store.bool(req.get("multiPay")))) {
            balance = Store.num(req.get("balance"));
            points = Store.num(req.get("pointAmount"));
            cash = Store.num(req.get("amount"));
        } else if ("balance".equals(channel)) {
            balance = Store.num(po.get("amount"));
        } else if ("point".equals(channel)) {
            points = Store.num(po.get("pointAmount")) > 0 ? Store.num(po.get("pointAmount")) : Store.num(po.get("amount"));
        } else {
            cash = Store.num(po.get("amount"));
        }
        if (channel == null && cash > 0) {
            throw new Store.Fail("pay_channel_error", "请选择支付渠道");
        }
        allow(kind, balance > 0 ? "balance" : null);
        allow(kind, points > 0 ? "point" : null);
        allow(kind, cash > 0 || (balance == 0 && points == 0) ? channel : null);
        po.addProperty("payChannel", channel);
        if (cash > 0) {
            JsonObject charge = new JsonObject();
            charge.addProperty("id", "ch_" + Store.str(po.get("id")));
            charge.addProperty("object", "charge");
            charge.addProperty("channel", channel);
            charge.addProperty("order_no", Store.str(po.get("id")));
            charge.addProperty("amount", Math.round(cash * 100));
            charge.addProperty("currency", "cny");
            charge.addProperty("paid", false);
            charge.addProperty("livemode", false);
            // Ping++ fills a real charge's credential with the channel's payment parameters for
            // the client SDK, but this stub always leaves it an empty object.
            charge.add("credential", new JsonObject());
            po.add("charge", charge);
            link(biz, po);
            return biz;
        }
        JsonObject user = store.byId(Accounts.USERS, userId);
        if (user == null && balance + points > 0) {
            throw new Store.Fail("user_not_login", "请先登录");
        }
        take(user, "accountRMB", balance, "balance_not_enough", "余额不足", "virtual_account/trade", po);
        take(user, "accountPoint", points, "point_not_enough", "积分不足", "point/trade", po);
        po.remove("charge");
        po.addProperty("status", "pay_success");
        po.addProperty("payDate", System.currentTimeMillis());
        store.place(biz, "payStatus", new JsonPrimitive("pay_success"));
        link(biz, po);
        return biz;
    }

    /** Ping++'s charge.succeeded event: the charge's payment order and business order are paid; a recharge is credited. */
    private JsonObject webhook(JsonObject event) {
        JsonObject charge = Store.obj(Store.obj(event, "data"), "object");
        JsonObject po = charge == null ? null : store.byId(PAYMENT_ORDERS, Store.str(charge.get("order_no")));
        JsonObject own = po == null ? null : Store.obj(po, "charge");
        if (!"charge.succeeded".equals(Store.str(event.get("type"))) || own == null || !Store.eq(own.get("id"), charge.get("id"))
                || !Boolean.TRUE.equals(Store.bool(charge.get("paid")))) {
            throw new Store.Fail("charge_not_exist", "支付凭据不存在");
        }
        if ("pay_success".equals(Store.str(po.get("status")))) {
            return po;
        }
        po.addProperty("status", "pay_success");
        po.addProperty("payDate", System.currentTimeMillis());
        own.addProperty("paid", true);
        JsonObject biz = store.byId(Store.str(po.get("businessOrderId")));
        if (biz != null) {
            store.place(biz, "payStatus", new JsonPrimitive("pay_success"));
            link(biz, po);
        }
        JsonObject user = store.byId(Accounts.USERS, Store.str(po.get("userId")));
        if ("recharge".equals(Store.str(po.get("businessOrderType"))) && user != null) {
            take(user, "accountRMB", -Store.num(po.get("amount")), null, null, "virtual_account/trade", po);
        }
        return po;
    }

    /** A withdrawal to the user's WeChat: within the balance of the user's RMB account, which it lowers. */
    private JsonObject withdraw(JsonObject req, String userId) {
        JsonObject user = store.byId(Accounts.USERS, userId);
        if (user == null) {
            throw new Store.Fail("user_not_login", "请先登录");
        }
        JsonElement account = Store.get(user, "accountRMB");
        if (account == null || !account.isJsonObject() || !Store.eq(account.getAsJsonObject().get("id"), req.get("accountId"))) {
            throw new Store.Fail("account_not_exist", "提现账户不存在");
        }
        if (Store.get(user, "wxOpenId") == null) {
            throw new Store.Fail("pay_channel_account_un_bind", "请先绑定微信");
        }
        double amount = Store.num(req.get("amount"));
        if (amount <= 0) {
            throw new Store.Fail("amount_error", "提现金额不正确");
        }
        take(user, "accountRMB", amount, "balance_not_enough", "余额不足", "virtual_account/trade", null);
        return store.newRecord("withdraw_cash", req, userId);
    }

    /** The channel must have an allowing payTypeRule of the kind's ruleType (or be in its own channels list). */
    private void allow(JsonObject kind, String channel) {
        if (channel == null) {
            return;
        }
        if (kind.has("channels")) {
            if (!kind.getAsJsonArray("channels").contains(new JsonPrimitive(channel))) {
                throw new Store.Fail("pay_channel_not_allow", "不支持的支付方式");
            }
            return;
        }
        JsonObject config = Store.obj(store.seed, "config");
        for (JsonElement r : config == null || !config.has("payTypeRules") ? new JsonArray() : config.getAsJsonArray("payTypeRules")) {
            JsonObject rule = r.getAsJsonObject();
            if (Store.eq(rule.get("businessType"), kind.get("ruleType")) && channel.equals(Store.str(rule.get("payChannel")))
                    && Boolean.TRUE.equals(Store.bool(rule.get("allow")))) {
                return;
            }
        }
        throw new Store.Fail("pay_channel_not_allow", "不支持的支付方式");
    }

    /** Takes amount from the account (a negative amount credits it) and records the trade; po is null for a withdrawal. */
    private void take(JsonObject user, String account, double amount, String code, String message, String trades, JsonObject po) {
        if (amount == 0) {
            return;
        }
        JsonElement acc = Store.get(user, account);
        JsonObject holder = acc != null && acc.isJsonObject() ? Store.find(acc.getAsJsonObject(), "avaiableAmount") : null;
        double available = holder == null ? 0 : Store.num(holder.get("avaiableAmount"));
        if (holder == null && amount < 0) {
            throw new Store.Fail("account_not_exist", "账户不存在");
        }
        if (available + 1e-9 < amount) {
            throw new Store.Fail(code, message);
        }
        holder.add("avaiableAmount", Store.number(Math.round((available - amount) * 100) / 100.0));
        JsonObject trade = new JsonObject();
        trade.addProperty("userId", Store.str(user.get("id")));
        trade.addProperty("amount", -amount);
        trade.addProperty("type", amount < 0 ? (trades.startsWith("point") ? "award" : "in") : (trades.startsWith("point") ? "consume" : "out"));
        trade.addProperty("tradeType", po == null ? "withdraw_cash" : amount < 0 ? Store.str(po.get("businessOrderType")) : "pay");
        trade.addProperty("virtualAccountId", Store.str(acc.getAsJsonObject().get("id")));
        if (po != null) {
            trade.addProperty("paymentOrderId", Store.str(po.get("id")));
            trade.addProperty("businessOrderId", Store.str(po.get("businessOrderId")));
        }
        store.insert(trades, trade);
    }

    private void link(JsonObject biz, JsonObject po) {
        biz.addProperty("paymentOrderId", Store.str(po.get("id")));
        biz.add("paymentOrder", store.out(po));
    }
}
