/*
 * Stand-in for the phone's SMS radio, which these machines lack. MicroEmulator loads it with
 * "--impl SmsRadio"; it serves sms:// connections, and each text message sent through one is
 * printed and appended, with the number it was sent to, to an outbox text file: the file named by
 * the system property sms.outbox, else sms-outbox.txt in the working folder.
 */

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

public class SmsRadio implements ImplementationInitialization {

    public void registerImplementation(Map parameters) {
        ImplFactory.registerGCF("sms", new ConnectorAdapter() {
            public Connection open(String name, int mode, boolean timeouts) {
                return new Outbox(name.substring("sms://".length()));
            }
        });
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    static class Outbox implements MessageConnection {
        private final String number;

        Outbox(String number) {
            this.number = number;
        }

        public Message newMessage(String type) {
            return newMessage(type, number);
        }

        public Message newMessage(String type, String address) {
            Text message = new Text();
            message.setAddress(address);
            return message;
        }

        public void send(Message message) throws IOException {
            String entry = "To: " + message.getAddress() + "\n" + ((TextMessage) message).getPayloadText() + "\n---\n";
            System.out.print(entry);
            Writer outbox = new FileWriter(System.getProperty("sms.outbox", "sms-outbox.txt"), true);
            try {
                outbox.write(entry);
            } finally {
                outbox.close();
            }
        }

        public int numberOfSegments(Message message) {
            return 1;
        }

        public Message receive() throws IOException {
            throw new IOException("this stand-in radio receives nothing");
        }

        public void setMessageListener(MessageListener listener) {
        }

        public void close() {
        }
    }

    static class Text implements TextMessage {
        private String address, text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }

        public Date getTimestamp() {
            return null;
        }
    }
}
