// Stand-in for the Umeng share SDK (com.umeng.socialize): the share service can't be had, so the ids are
// made on the device: the entity key from the package name, a new user id and session id per query.
package com.umeng.socialize.net;

import java.util.UUID;

public class RestAPI {

    public static ActionBarResponse queryShareId(ActionBarRequest request) {
        if (request == null || request.context == null) {
            return null;
        }
        ActionBarResponse response = new ActionBarResponse();
        response.mEntityKey = request.context.getPackageName();
        response.mUid = UUID.randomUUID().toString();
        response.mSid = UUID.randomUUID().toString();
        return response;
    }
}
