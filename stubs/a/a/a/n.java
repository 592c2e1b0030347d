/* Stand-in for the sign-in client's reply parser. */
package a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class n {
    /** Parses a reply; one that carries an error object throws its message as h. */
    public static JSONObject b(String response) throws JSONException, h {
        JSONObject reply = new JSONObject(response);
        if (reply.has("error")) {
            throw new h(reply.getJSONObject("error").getString("message"));
        }
        return reply;
    }
}
