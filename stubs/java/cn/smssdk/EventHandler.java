// Stand-in for MobTech's SMS SDK (cn.smssdk): the SDK's event callback base class; SMSSDK calls it on the main thread.
package cn.smssdk;

public class EventHandler {

    public void onRegister() {
    }

    public void beforeEvent(int event, Object data) {
    }

    /**
     * @param event  the SDK event, e.g. SMSSDK.EVENT_GET_VERIFICATION_CODE
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   on an error a Throwable whose message is {"status":..,"detail":".."}
     */
    public void afterEvent(int event, int result, Object data) {
    }

    public void onUnregister() {
    }
}
