/*
 * Stand-in for the client's asynchronous request runner and the photo server behind it: no
 * network. A request with a valid session stores its "photo" bytes in a new file in the temp
 * folder and answers with the file's id and its location as "src".
 */
package a.a.a;

import android.os.Bundle;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class a_2 {
    private final e session;

    public a_2(e session) {
        this.session = session;
    }

    /** Runs the request on a thread of its own and hands the reply or the error to listener. */
    public void a(final String graphPath, final Bundle params, final String method,
            final c listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    listener.onComplete(request(params));
                } catch (IOException error) {
                    listener.a(error);
                }
            }
        }.start();
    }

    private String request(Bundle params) throws IOException {
        if (!session.a()) {
            return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"Invalid session\"}}";
        }
        File photo = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        try {
            out.write(params.getByteArray("photo"));
        } finally {
            out.close();
        }
        return "{\"id\":" + JSONObject.quote(photo.getName()) + ",\"src\":"
                + JSONObject.quote(photo.toURI().toString()) + "}";
    }
}
