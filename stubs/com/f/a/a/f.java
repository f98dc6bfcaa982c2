// Stand-in for the Sina Weibo SDK (a sign-in service, not served by any registry): the sign-in listener.
package com.f.a.a;

import android.os.Bundle;

public interface f {
    /** Signing in was cancelled. */
    void a();

    /** Signed in: the values carry the token, uid and expiry. */
    void a(Bundle values);

    void a(i error);

    void a(j error);
}
