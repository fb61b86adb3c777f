// Stand-in for vivo push SDK: the device-info type (obfuscated name restructure.b.a) that restructure.a_2 hands out.
package com.vivo.push.restructure.b;

public interface a {
}
