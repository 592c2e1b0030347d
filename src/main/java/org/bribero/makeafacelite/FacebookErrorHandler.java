/*
 * Abstract base that handles the three exception overloads of a.a.a.c the same way: each logs the
 * message under the tag "Facebook" and prints the stack trace. These methods are final, so
 * subclasses cannot change this handling.
 */
package org.bribero.makeafacelite;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class FacebookErrorHandler implements a.a.a.c {

    @Override
    public final void a(final FileNotFoundException error) {
            Log.e("Facebook", error.getMessage());
            error.printStackTrace();
    }

    @Override
    public final void a(final IOException error) {
            Log.e("Facebook", error.getMessage());
            error.printStackTrace();
    }

    @Override
    public final void a(final MalformedURLException error) {
            Log.e("Facebook", error.getMessage());
            error.printStackTrace();
    }
}
