/*
 * An immutable carrier of a login outcome. Both fields are set once in the constructor and read
 * directly by subscribers.
 */
package unnamed;

/**
 * Posted on the EventBus by WXEntryActivity when WeChat authorisation ends. token is the
 * authorisation code on success and null on every failure.
 */
public class LoginResultEvent {

    public final boolean success;
    public final String token;

    public LoginResultEvent(boolean success, String token) {
        this.success = success;
        this.token = token;
    }
}
