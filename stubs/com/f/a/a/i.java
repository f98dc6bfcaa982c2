// Stand-in for the Sina Weibo SDK (a sign-in service, not served by any registry): an error of the service.
package com.f.a.a;

public class i extends Exception {
    public i(String message) {
        super(message);
    }
}
