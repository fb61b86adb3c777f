/*
 * Holds the camera scan layout resource ID.
 */
package com.king.camera.scan;

// 类：R.layout。对应于layout下xml布局文件
public final class R$layout {
    // xml布局文件
    public static final int camera_scan = 2131493277;

    /**
     * Private; blocks instantiation.
     */
    private R$layout() {
    }
}
