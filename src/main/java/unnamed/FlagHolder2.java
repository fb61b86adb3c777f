/*
 * Wraps one mutable boolean so several holders can share and change it by reference.
 */
package unnamed;

/**
 * 单标记工具类
 */
public class FlagHolder2 {

    public boolean flag;

    public FlagHolder2(boolean flag) {
        this.flag = flag;
    }
}
