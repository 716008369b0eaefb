// Stand-in for the Umeng share SDK (com.umeng.socialize): the request for the app's share ids.
package com.umeng.socialize.net;

import android.content.Context;

public class ActionBarRequest {

    final Context context;
    final boolean newInstall;

    public ActionBarRequest(Context context, boolean newInstall) {
        this.context = context;
        this.newInstall = newInstall;
    }
}
