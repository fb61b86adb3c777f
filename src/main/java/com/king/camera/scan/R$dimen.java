/*
 * Exposes one dimension resource ID as a constant.
 */
package com.king.camera.scan;

// 类：R.dimen。尺寸常量
public final class R$dimen {
    // 闪光灯按钮距离顶部的高度
    public static final int camera_scan_flashlight_margin_top = 2131165349;

    /**
     * Private, so never instantiated.
     */
    private R$dimen() {
    }
}
