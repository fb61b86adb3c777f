/*
 * Gson model of an x and y pair in pixels. Both read 0 when their keys are absent, and they can
 * only be changed together, through setXY.
 */
package com.selsaro.wateraffairs.modules.main.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * The screen position, in pixels, of the draggable personal-center button on the home page, kept
 * in preferences between launches.
 */
public class HomeUserCenterPointModel extends BaseModel {
    @SerializedName("x")
    private int x;
    @SerializedName("y")
    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setXY(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
