/*
 * EventBus message carrying one boolean, set once in the constructor and read straight from the
 * public field.
 */
package unnamed;

/**
 * EventBus event posted when a page is left with its back button (as opposed to FlagHolder,
 * posted by its other exits), so subscribers can tell the exit paths apart.
 */
public class BackFlagHolder {

    public boolean flag;

    public BackFlagHolder(boolean flag) {
        this.flag = flag;
    }
}
