/* Stand-in for the sign-in client's listener: success, cancel and the two kinds of error. */
package a.a.a;

import android.os.Bundle;

public interface g {
    void a(Bundle values);

    void a();

    void a(h error);

    void a(d error);
}
