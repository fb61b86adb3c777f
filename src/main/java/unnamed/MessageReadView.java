package unnamed;

/**
 * Screen told by MessageReadPresenter that its message was marked read on the server.
 */
public interface MessageReadView extends CartListener {
    /**
     * Called once the read mark succeeded; the screen posts the read event for the message list.
     */
    void postMessageRead();
}
