/*
 * Keeps one process-wide instance, reached through a(), that builds its collaborators once from
 * the first non-null Context and then hands them out through getters. Construction order matters:
 * the object stored in d is built first because the b constructor takes it, and g takes both the
 * object stored in f and what e() returns. Every getter returns null until a(Context) has run with
 * a non-null context.
 */
package com.vivo.push.restructure;

import android.content.Context;

import com.vivo.push.k;
import com.vivo.push.restructure.a.a.d;
import com.vivo.push.restructure.b.b;
import com.vivo.push.restructure.b.f;
import com.vivo.push.util.z;

public final class a_2 {

    private Context a_5;
    private com.vivo.push.restructure.c.a b;
    private d c;
    private com.vivo.push.restructure.b.a d;
    private b e;
    private com.vivo.push.c.a f;
    private k g;

    public static a_2 a() {
        return a.a;
    }

    private a_2() {}

    /**
     * Holder class whose static field is created when it is first used, which happens on the first
     * call to a().
     */
    public static final class a {
        public static a_2 a = new a_2();
    }

    /**
     * Runs the setup only while a_5 is null, so later calls, even with another Context, keep the
     * first one; a null context returns without setting anything up.
     */
    public final synchronized void a(Context context) {
        if (context == null) return;
        if (this.a_5 == null) {
            this.a_5 = context;
            z util = new z(context);
            com.vivo.push.restructure.b.d deviceInfo = new com.vivo.push.restructure.b.d(util);
            this.d = deviceInfo;
            b = new com.vivo.push.restructure.c.b(deviceInfo);
            c = new d();
            e = new f();
            com.vivo.push.c.a cache = new com.vivo.push.c.a(context);
            f = cache;
            // Runs after this.d is assigned, so e() returns the object built above; e() is
            // synchronized, but this thread already holds the monitor, so the call does not block.
            g = new com.vivo.push.z(cache, e());
        }
    }

    public final synchronized Context b() {
        return a_5;
    }

    public final com.vivo.push.restructure.c.a c() {
        return b;
    }

    public final d d() {
        return c;
    }

    public final synchronized com.vivo.push.restructure.b.a e() {
        return d;
    }

    public final b f() {
        return e;
    }

    public final com.vivo.push.c.a g() {
        return f;
    }

    public final k h() {
        return g;
    }
}
