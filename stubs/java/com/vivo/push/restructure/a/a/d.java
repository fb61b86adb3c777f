// Stand-in for vivo push SDK: a component (obfuscated name restructure.a.a.d) created with no arguments by restructure.a_2; empty here.
package com.vivo.push.restructure.a.a;

public class d {
}
