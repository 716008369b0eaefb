// Stand-in for the app's backend: credits and demonstration bases. A credit statement ("credit/trade") belongs to its
// userId and counts for the year of its date (scoreYear, filled in from createDate); statements are read for the
// logged-in user; an account ("credit/account") is computed from the user's statements of that type and year; an
// outside credit apply ("credit/out_apply_record") takes its project type's scoreName; a demonstration base apply
// ("demonstrationbase/apply") is stored as a record of its applier in "demonstrationbase/record". Every other path of
// these families stays generic.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Calendar;

final class Credits {

    static final String TRADES = "credit/trade";
    static final String APPLIES = "credit/out_apply_record";
    static final String BASE_RECORDS = "demonstrationbase/record";

    private final Store store;

    Credits(Store store) {
        this.store = store;
    }

    /** Answers the credit and demonstration base paths that need more than the generic handling; null for any other path. */
    JsonElement handle(String path, JsonObject req) {
        String user = Store.str(Store.get(Store.obj(req, "head"), "currentUserId"));
        switch (path) {
            case "credit/trade/query":
                syncYears();
                if (Store.str(req.get("userId")) == null && user != null) {
                    req.addProperty("userId", user);
                }
                return null;
            case "credit/account/query":
                syncYears();
                return account(req, user);
            case "credit/out_apply_record/create": {
                JsonObject rec = store.newRecord(APPLIES, req, user);
                // the insert's date lookup may have met the project type's date; the apply's own is now
                rec.addProperty("createDate", System.currentTimeMillis());
                JsonElement type = Store.get(rec, "projectType");
                if (type != null && type.isJsonObject()) {
                    store.place(rec, "scoreName", Store.get(type.getAsJsonObject(), "scoreName"));
                }
                return store.out(rec);
            }
            case "demonstrationbase/apply": {
                String applier = Store.str(req.get("userId")) != null ? Store.str(req.get("userId")) : user;
                JsonObject rec = store.newRecord(BASE_RECORDS, req, user);
                store.place(rec, "applierId", applier == null ? null : new JsonPrimitive(applier));
                rec.addProperty("createDate", System.currentTimeMillis());
                store.place(rec, "createdDate", rec.get("createDate"));
                return store.out(rec);
            }
            default:
                return null;
        }
    }

    /** A statement counts for the year of its date. */
    private void syncYears() {
        for (JsonObject trade : store.family(TRADES)) {
            if (Store.get(trade, "scoreYear") == null && Store.get(trade, "createDate") != null) {
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis((long) Store.num(Store.get(trade, "createDate")));
                trade.addProperty("scoreYear", date.get(Calendar.YEAR));
            }
        }
    }

    /** The user's total of one type and year: statements of type "decrease" count negative. */
    private JsonElement account(JsonObject qo, String user) {
        String userId = Store.str(qo.get("userId")) != null ? Store.str(qo.get("userId")) : user;
        JsonElement year = qo.get("scoreYear");
        JsonElement type = qo.get("scoreType");
        double sum = 0;
        for (JsonObject trade : store.family(TRADES)) {
            if (!Store.eq(Store.get(trade, "userId"), userId == null ? null : new JsonPrimitive(userId))
                    || (!Store.isNull(year) && !Store.eq(Store.get(trade, "scoreYear"), year))
                    || (!Store.isNull(type) && !Store.eq(Store.get(trade, "scoreType"), type))) {
                continue;
            }
            double amount = Store.num(Store.get(trade, "amount"));
            sum += "decrease".equals(Store.str(Store.get(trade, "type"))) ? -amount : amount;
        }
        JsonObject account = new JsonObject();
        account.addProperty("userId", userId);
        if (!Store.isNull(type)) {
            account.add("scoreType", type);
        }
        if (!Store.isNull(year)) {
            account.add("scoreYear", year);
        }
        account.add("amountSum", Store.number(sum));
        return account;
    }
}
