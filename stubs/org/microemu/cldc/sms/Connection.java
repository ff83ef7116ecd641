// Stand-in for the SMS network: MicroEmulator opens "sms://N" through this class. The messages
// the program sends are orders to premium short codes, that is billing, so it answers unpaid.
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * send prints the number and the text it was given and refuses with an IOException, unless a
 * test's own call to accept(true) has made it accept; then it keeps the last message.
 */
public class Connection implements ClosedConnection, MessageConnection {

    private static boolean accepting = false;
    public static String lastAddress;
    public static String lastText;

    private String address;

    /** For tests only: no start, setting or property calls it. */
    public static void accept(boolean paid) {
        accepting = paid;
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name.substring(name.indexOf("://") + 3);
        return this;
    }

    /**
     * The type is ignored and a text message is always returned; JSR-120 throws on an unknown
     * type.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message msg) throws IOException {
        String text = ((Text) msg).payload;
        System.out.println("SMS to " + address + ": " + text);
        if (!accepting) {
            throw new IOException("SMS to " + address + " not paid");
        }
        lastAddress = address;
        lastText = text;
    }

    public void close() {
    }

    private static class Text implements TextMessage {
        String payload;

        public void setPayloadText(String data) {
            payload = data;
        }
    }
}
