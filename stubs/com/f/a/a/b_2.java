// Stand-in for the Sina Weibo SDK (a sign-in service, not served by any registry): its access token.
package com.f.a.a;

/** An OAuth2 access token: the token text and the time it expires, in milliseconds. */
public class b_2 {
    private String token = "";
    private long expiresTime;

    public b_2() {
    }

    /** expiresIn: seconds from now, as the sign-in answer gives it. */
    public b_2(String token, String expiresIn) {
        this.token = token == null ? "" : token;
        try {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            expiresTime = 0;
        }
    }

    /** Whether the token is set and not expired. */
    public boolean a() {
        return token.length() > 0 && System.currentTimeMillis() < expiresTime;
    }

    public String b() {
        return token;
    }

    public void c(String token) {
        this.token = token;
    }

    public long d() {
        return expiresTime;
    }

    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
