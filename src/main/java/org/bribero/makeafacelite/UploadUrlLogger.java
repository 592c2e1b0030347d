package org.bribero.makeafacelite;

import android.util.Log;

/**
 * Posted to the UI thread by UploadResponseHandler once the uploaded photo URL is parsed.
 */
final class UploadUrlLogger implements Runnable {

    final UploadResponseHandler handler;
    private final String url;

    /**
     * stores the URL of an uploaded photo to be logged.
     * @param handler the response handler
     * @param url the uploaded photo URL whcih this UploadUrlLogger should print
     */
    UploadUrlLogger(UploadResponseHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    /**
     * writes the message to the log.
     */
    public final void run() {
            // Logs at error level under the same "MakeAFace" tag the handler uses.
            Log.e("MakeAFace", "Hello there, photo has been uploaded at \n" + url);
    }

}
