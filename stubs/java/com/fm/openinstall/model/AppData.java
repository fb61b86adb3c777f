// Stand-in for openinstall SDK: the install/wake-up parameters (channel code and custom data) handed to the app's listener; empty unless set.
package com.fm.openinstall.model;

public class AppData {

    public String channel = "";
    public String data = "";

    public AppData() {}

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    public boolean isEmpty() {
        return (channel == null || channel.isEmpty()) && (data == null || data.isEmpty());
    }
}
