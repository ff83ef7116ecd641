/*
 * Sends one text message to a short code and then calls the item's setGold. The send, the grant
 * and the closing of the connection all happen inside run.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one order SMS; the item is granted only once the message has gone out.
 */
public class SendMessageItem implements Runnable {

    private String fullSMS;
    private String shortCode;
    private GoldItem item;

    public SendMessageItem(String fullSMS, String shortCode, GoldItem item) {
        this.fullSMS = fullSMS;
        this.shortCode = shortCode;
        this.item = item;
    }

    public void run() {
        MessageConnection conn = null;
        try {
            conn = (MessageConnection) Connector.open("sms://" + shortCode);
            TextMessage txtmessage = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            txtmessage.setPayloadText(fullSMS);
            conn.send(txtmessage);
            // Reached only if send returns without throwing, so a failed send grants nothing and
            // is only printed.
            item.setGold();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // If Connector.open threw, conn is still null here, and the resulting
                // NullPointerException falls into the empty catch.
                conn.close();
            } catch (Exception ex) {
            }
        }
    }
}
