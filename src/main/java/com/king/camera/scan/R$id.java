/*
 * Holds view IDs for the flashlight button and preview view.
 */
package com.king.camera.scan;

// 类：R.id。对应于布局资源，用于findViewById操作
public final class R$id {
    // 闪光灯按钮
    public static final int ivFlashlight = 2131296855;

    // 预览视图
    public static final int previewView = 2131297370;

    /**
     * Not instantiable.
     */
    private R$id() {
    }
}
