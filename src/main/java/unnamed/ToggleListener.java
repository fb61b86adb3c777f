package unnamed;

/**
 * 监听开关
 */
public interface ToggleListener {

    /**
     * 状态改变回调
     */
    void onStateChanged(boolean enabled, boolean bIgnore);

}
