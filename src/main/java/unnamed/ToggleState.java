/*
 * Holds a switch's on/off flag together with an integer count; both fields are mutable.
 */
package unnamed;

/**
 * 开关状态
 */
public class ToggleState {
    public boolean enabled;
    public int count;

    public ToggleState(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }
}
