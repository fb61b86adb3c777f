// Stand-in for vivo push SDK: a component type (obfuscated name restructure.b.b) that restructure.a_2 hands out.
package com.vivo.push.restructure.b;

public interface b {
}
