// Stand-in for vivo push SDK: the device info (obfuscated name restructure.b.d) read through util.z; it only keeps the helper here.
package com.vivo.push.restructure.b;

import com.vivo.push.util.z;

public class d implements a {

    private final z util;

    public d(z util) {
        this.util = util;
    }
}
