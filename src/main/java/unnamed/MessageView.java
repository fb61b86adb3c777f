/*
 * Callback for MessagePresenter, called only after the server accepted the read mark.
 */
package unnamed;

/**
 * Screen told by MessagePresenter that the message which opened it was marked read.
 */
public interface MessageView extends CartListener {

    void onMessageRead();
}
