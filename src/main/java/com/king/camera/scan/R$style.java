/*
 * Exposes the camera scan theme style resource ID.
 */
package com.king.camera.scan;

// 类：R.style。样式表常量
public final class R$style {
    // 样式
    public static final int CameraScanTheme = 2131820779;

    /**
     * Blocks instantiation.
     */
    private R$style() {
    }
}
