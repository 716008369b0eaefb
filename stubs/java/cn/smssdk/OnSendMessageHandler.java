// Stand-in for MobTech's SMS SDK (cn.smssdk): asked before a code is sent; returning true cancels the sending.
package cn.smssdk;

public interface OnSendMessageHandler {

    boolean onSendMessage(String country, String phone);
}
