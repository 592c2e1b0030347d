/*
 * Stand-in for the sign-in client's session (the real one signs in with a social network's
 * servers, which can't be had here). Sign-in makes its own token and expiry; nothing is sent.
 */
package a.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class e {
    private String accessToken;
    /** Milliseconds since the epoch; 0 means the token does not expire. */
    private long accessExpires;

    public e(String appId) {
    }

    /** Whether the session holds a token that has not expired. */
    public boolean a() {
        return accessToken != null
                && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public void a(String token) {
        accessToken = token;
    }

    public void a(long expires) {
        accessExpires = expires;
    }

    public String b() {
        return accessToken;
    }

    public long c() {
        return accessExpires;
    }

    /** Signs in at once: sets a new token valid for an hour, then tells the listener. */
    public void a(Activity activity, String[] permissions, g listener) {
        a(UUID.randomUUID().toString());
        a(System.currentTimeMillis() + 3600000L);
        listener.a(new Bundle());
    }

    /** The stand-in's sign-in opens no activity, so there is no result to take. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
