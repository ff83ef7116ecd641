// Stand-in for the JSR-120 (Wireless Messaging API) type, which no registry serves.
package javax.wireless.messaging;

/**
 * A message whose payload is text.
 */
public interface TextMessage extends Message {

    /**
     * No getPayloadText, unlike JSR-120.
     */
    void setPayloadText(String data);
}
