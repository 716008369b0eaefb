/*
 * Adapts the red-packet open callback to UI actions. The loading callbacks show and dismiss the
 * given progress dialog, and an error becomes a short toast of its message. Success is forwarded
 * to a SuccessListener with the sender and sender id.
 */
package openpacket;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.ralnebex.redpacketui.utils.RPOpenPacketUtil;

public final class OpenPacketCallback implements RPOpenPacketUtil.RPOpenPacketCallBack {
    final PacketCallbacks.SuccessListener listener;
    final ProgressDialog dialog;
    final FragmentActivity activity;

    public OpenPacketCallback(PacketCallbacks.SuccessListener listener,
                              ProgressDialog dialog,
                              FragmentActivity activity) {
        this.listener = listener;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String sender, final String senderId, final String packetId) {
        // The packet id is dropped; the listener receives only the sender and the sender id.
        listener.onSuccess(sender, senderId);
    }

    @Override
    public final void showLoading() {
        dialog.show();
    }

    @Override
    public final void hideLoading() {
        dialog.dismiss();
    }

    @Override
    public final void onError(final String code, final String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
