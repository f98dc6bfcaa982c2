// Stand-in for the Sina Weibo SDK (a sign-in service, not served by any registry): an error of its sign-in dialog.
package com.f.a.a;

public class j extends Exception {
    public j(String message) {
        super(message);
    }
}
