// Stand-in for the JSR-120 (Wireless Messaging API) type, which no registry serves.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * A connection that makes and sends messages; closed through Connection.
 */
public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    /**
     * Only newMessage(type) and send, unlike JSR-120.
     */
    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
