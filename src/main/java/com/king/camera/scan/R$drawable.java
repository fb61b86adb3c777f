/*
 * Exposes three drawable resource IDs: the flashlight off and on images plus their selector.
 */
package com.king.camera.scan;

// 类：R.drawable。图片常量
public final class R$drawable {
    // 状态：闪光灯关
    public static final int camera_scan_flashlight_off = 2131230833;

    // 状态：闪光灯开
    public static final int camera_scan_flashlight_on = 2131230834;

    // 闪光灯按钮选择器
    public static final int camera_scan_flashlight_selector = 2131230835;

    /**
     * Private constructor prevents instances.
     */
    private R$drawable() {
    }
}
