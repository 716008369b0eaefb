// Stand-in for the red packet SDK's packet service (an outside service that can't be had here):
// no packet can be opened, so every open answers with an error.
package com.ralnebex.redpacketui.utils;

public class RPOpenPacketUtil {

    public interface RPOpenPacketCallBack {
        void onSuccess(String sender, String senderId, String packetId);

        void showLoading();

        void hideLoading();

        void onError(String code, String message);
    }

    private static final RPOpenPacketUtil INSTANCE = new RPOpenPacketUtil();

    public static RPOpenPacketUtil getInstance() {
        return INSTANCE;
    }

    public void openRedPacket(String packetId, RPOpenPacketCallBack callBack) {
        callBack.showLoading();
        callBack.hideLoading();
        callBack.onError("packet_not_available", "红包服务不可用，无法打开红包");
    }
}
