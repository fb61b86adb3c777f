package unnamed;

/**
 * Message detail screen told by MessageDetailsPresenter that its message was marked read.
 */
public interface MessageDetailsView extends CartListener {
    /**
     * Called once the read mark succeeded; the screen posts the read event for the message list.
     */
    void postReadEvent();
}
