package unnamed;

/**
 * Posted on EventBusHelper's default bus by LoginUtils.logout, after the login state is cleared.
 */
public class LoginOutEvent {
}
