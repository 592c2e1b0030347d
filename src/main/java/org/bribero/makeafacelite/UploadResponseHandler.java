package org.bribero.makeafacelite;

import a.a.a.n;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadResponseHandler extends FacebookErrorHandler {

    final MakeAFace face;

    public UploadResponseHandler(MakeAFace face) {
        this.face = face;
    }

    /**
     * called when the photo upload response has been returned.
     * @param value the JSON string response returned
     */
    @Override
    public final void onComplete(String value) {
        try {
            // Log the response
            Log.e("MakeAFace", "Response: " + value);
            // A response without a "src" string ends in the JSONException branch, so nothing is
            // posted.
            final JSONObject response = n.b(value);
            final String uploadUrl = response.getString("src");
            // runOnUiThread makes the logging run on the UI thread, whichever thread delivers this
            // callback.
            face.runOnUiThread(new UploadUrlLogger(this, uploadUrl));
        } catch (JSONException e) {
            Log.e("MakeAFace", "JSON Error in response");
        } catch (a.a.a.h e) {
            Log.e("MakeAFace", "Facebook Error: " + e.getMessage());
        }
    }

}
