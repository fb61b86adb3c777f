/*
 * Gson model of one option, mapped from the key and value names. The same value string is what the
 * picker wheel displays and what toString returns, so anything that prints the object shows it
 * too. A missing value yields null for both.
 */
package com.selsaro.wateraffairs.modules.flow.model;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import unnamed.PickerTextProvider;

/**
 * One option of a select field of a flow form: the key that is submitted and the value that is
 * shown.
 */
public class FlowSelectModel extends BaseModel implements PickerTextProvider {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The wheel shows the value.
     */
    @Override
    public String getPickerViewText() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
