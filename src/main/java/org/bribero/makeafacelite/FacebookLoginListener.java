/*
 * Listener passed to the session's login call from MakeAFace.onClick. a(Bundle) stores the
 * session's b() and c() values in the activity's preferences and then posts the image. a(a.a.a.h)
 * logs the error, and the other two callbacks do nothing.
 */
package org.bribero.makeafacelite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

final class FacebookLoginListener implements a.a.a.g {
        final MakeAFace activity;

        FacebookLoginListener(MakeAFace activity) {
                this.activity = activity;
        }

        @Override
        public final void a(final Bundle values) {
                // activity.prefs is assigned in the Facebook branch of onClick before this
                // listener is created, so it is set by the time this runs.
                final SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("access_token", activity.facebookSession.b());
                editor.putLong("access_expires", activity.facebookSession
                                .c());
                // commit writes synchronously, so the stored values are in place before
                // postToFacebook runs.
                editor.commit();
                Log.e("MakeAFace", "Facebook login : SUCCESS");
                activity.postToFacebook();
        }

        @Override
        public final void a() {
        }

        @Override
        public final void a(final a.a.a.h e) {
                Log.e("MakeAFace", e.toString());
        }

        @Override
        public final void a(final a.a.a.d e) {
        }
}
