/* Stand-in for the sign-in client's request listener: the reply, or the I/O error instead. */
package a.a.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public interface c {
    void onComplete(String response);

    void a(FileNotFoundException error);

    void a(IOException error);

    void a(MalformedURLException error);
}
