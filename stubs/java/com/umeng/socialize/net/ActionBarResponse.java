// Stand-in for the Umeng share SDK (com.umeng.socialize): the share ids answered for the app.
package com.umeng.socialize.net;

public class ActionBarResponse {

    public String mEntityKey;
    public String mSid;
    public String mUid;

    public boolean isOk() {
        return mEntityKey != null && mUid != null;
    }
}
