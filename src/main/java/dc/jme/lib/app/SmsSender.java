package dc.jme.lib.app;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a text message through the phone's SMS radio (WMA, JSR-120).
 */
public class SmsSender {

    /**
     * Returns whether the message went out; any failure gives false.
     */
    public boolean send(String text, String phoneNumber) {
        try {
            MessageConnection connection = (MessageConnection) Connector.open("sms://" + phoneNumber);
            try {
                TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                message.setPayloadText(text);
                connection.send(message);
            } finally {
                connection.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
