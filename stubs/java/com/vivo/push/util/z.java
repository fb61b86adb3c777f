// Stand-in for vivo push SDK: the system-property/device helper (obfuscated name util.z) made from a Context; it only keeps the context here.
package com.vivo.push.util;

import android.content.Context;

public class z {

    private final Context context;

    public z(Context context) {
        this.context = context;
    }
}
