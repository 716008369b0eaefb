/*
 * Static entry point for conference order requests. createApplyOrder fills a
 * CreateConferenceOrderCommand, posts it to the order-create path, and hands the response to the
 * caller's listener.
 */
package com.calvera.conference.order;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.model.command.user.CreateConferenceOrderCommand;

/**
 * 会议订单接口。
 */
public final class OrderApi {

    private OrderApi() {
    }

    /**
     * 为现场参会报名创建订单；结果为 ConferenceApplyOrder，其中带有待支付的支付订单。
     */
    public static void createApplyOrder(String userId, String conferenceId, NetResponseListener listener) {
        CreateConferenceOrderCommand command = new CreateConferenceOrderCommand();
        command.setUserId(userId);
        command.setConferenceId(conferenceId);
        // scene is the same on-site value used by joinType, so this call creates on-site orders
        // only.
        command.setBusinessType("scene");
        PostEngine.requestObject(ConferenceApiPaths.orderCreatePath, command, listener);
    }
}
