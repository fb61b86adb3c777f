// Stand-in for vivo push SDK: a component type (obfuscated name restructure.c.a) that restructure.a_2 hands out.
package com.vivo.push.restructure.c;

public interface a {
}
