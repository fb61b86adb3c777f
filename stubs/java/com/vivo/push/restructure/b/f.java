// Stand-in for vivo push SDK: the default implementation (obfuscated name restructure.b.f) of restructure.b.b; empty here.
package com.vivo.push.restructure.b;

public class f implements b {
}
