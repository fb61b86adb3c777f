/*
 * Gson-mapped pair of ints read from the JSON keys "pin" and "chou". It has a getter and setter
 * for each, and a toString that prints both values, pin first.
 */
package com.selsaro.wateraffairs.modules.shoplife.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

/**
 * <b>功能描述：</b>拼抽状态<br>
 */
public class PinChouStatusModel extends BaseModel {
    @SerializedName("chou")
    private int chou;
    @SerializedName("pin")
    private int pin;

    public int getChou() {
        return chou;
    }

    public int getPin() {
        return pin;
    }

    public void setChou(int chou) {
        this.chou = chou;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    @Override
    public String toString() {
        return "PinChouStatusModel{" +
                "pin=" + pin +
                ", chou=" + chou +
                '}';
    }
}
