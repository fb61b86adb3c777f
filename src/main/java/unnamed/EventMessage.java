/*
 * A plain carrier of two strings, messageId and isRead, exposed both as public fields and through
 * getters.
 */
package unnamed;

/**
 * EventBus event posted when a message's read state changes (a message screen marked it read), so
 * that the message list updates the matching row. isRead uses the server's flag, "1" for read.
 */
public class EventMessage {
    public String isRead;
    public String messageId;

    public EventMessage(String isRead, String messageId) {
        this.isRead = isRead;
        this.messageId = messageId;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getMessageId() {
        return messageId;
    }
}
