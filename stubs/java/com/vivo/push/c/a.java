// Stand-in for vivo push SDK: the local cache (obfuscated name c.a) made from a Context; it only keeps the context here.
package com.vivo.push.c;

import android.content.Context;

public class a {

    private final Context context;

    public a(Context context) {
        this.context = context;
    }
}
