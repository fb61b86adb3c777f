// Stand-in for vivo push SDK: the client-side push engine type (obfuscated name k) that restructure.a_2 holds; no push here.
package com.vivo.push;

public interface k {
}
