/*
 * Holds the listener interface that receives the sender and sender id of an opened packet.
 */
package openpacket;

public final class PacketCallbacks {

    public interface SuccessListener {
        void onSuccess(String sender, String senderId);
    }
}
