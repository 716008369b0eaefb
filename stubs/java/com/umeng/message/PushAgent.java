// Stand-in for the Umeng push SDK's PushAgent: registers nothing with any push service and has no
// registration id unless one is set through setRegistrationId.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private String registrationId;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The device's push registration id, or null while none is set.
     */
    public String getRegistrationId() {
        return registrationId;
    }

    /**
     * Sets the id the stand-in answers, as a registration with the push service would.
     */
    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    /**
     * The real SDK reports the app start for its statistics; the stand-in has nowhere to send it.
     */
    public void onAppStart() {
    }
}
