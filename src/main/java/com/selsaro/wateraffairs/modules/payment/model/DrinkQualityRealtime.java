/*
 * Holds a realtime water-quality snapshot: a reading time plus named values with units and
 * pictures. convertLine regroups the values into rows of two and must be called after list is
 * filled.
 */
package com.selsaro.wateraffairs.modules.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils2;

public class DrinkQualityRealtime implements Serializable {

    @SerializedName("getTime")
    public String getTime;
    @SerializedName("list")
    public List<ListBean> list;

    // 由 convertLine 生成，每行最多两项
    @SerializedName("lineList")
    public List<List<ListBean>> lineList;

    /**
     * Fills rows in order and opens a new row only when the current one holds two items: five
     * items give [[a,b],[c,d],[e]] and four give [[a,b],[c,d]], with no trailing empty row. When
     * ListUtils2.isNotEmpty(list) is false, lineList becomes null.
     */
    public void convertLine() {
        if (ListUtils2.isNotEmpty(list)) {
            lineList = new ArrayList<>();

            int perLine = 2;

            List<ListBean> line = new ArrayList<>(perLine);
            lineList.add(line);
            for (ListBean bean : list) {
                if (perLine == line.size()) {
                    line = new ArrayList<>(perLine);
                    lineList.add(line);
                }

                if (line.size() < perLine) {
                    line.add(bean);
                }
            }
        } else {
            lineList = null;
        }
    }


    public static class ListBean implements Serializable {

        @SerializedName("name")
        public String name;
        @SerializedName("picUrl")
        public String picUrl;
        @SerializedName("stype")
        public String stype;
        @SerializedName("unit")
        public String unit;
        @SerializedName("value")
        public String value;
    }
}
