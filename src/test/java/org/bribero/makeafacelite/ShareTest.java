/*
 * Covers saving the face to external storage, sending it by email and posting it, all through the
 * buttons of a real MakeAFace screen. Saving needs the external storage state to be mounted, which
 * openMounted sets before opening. Email and post each need two taps, and the first tap only shows
 * a confirmation toast. Posting signs in when no valid token is stored, keeps the token and expiry
 * in the activity's preferences, and uploads on a thread of its own. The request runner writes the
 * photo bytes to a temp file and replies with its file URI as src, which the app logs and
 * uploadedSrc reads back.
 */
package org.bribero.makeafacelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 to 11: the face is saved, emailed and posted. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The app logs this prefix followed by the uploaded photo's src; uploadedSrc cuts the prefix
     * off to get the URI.
     */
    private static final String UPLOADED = "Hello there, photo has been uploaded at \n";

    static MakeAFace openMounted() {
        // The state is read when a save runs, as the save test shows by changing it after opening;
        // setting it first covers every later tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return MakeAFaceTest.open();
    }

    /** Waits for the upload's thread, then returns the "src" that the app logs. */
    static String uploadedSrc() throws InterruptedException {
        // Up to 500 rounds with a 10 ms sleep, about five seconds plus idle time. Each round idles
        // the main looper so work posted there runs, then scans the log for the prefix.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MakeAFace")) {
                if (item.msg.startsWith(UPLOADED)) {
                    return item.msg.substring(UPLOADED.length());
                }
            }
            Thread.sleep(10);
        }
        // fail throws, so the return below is never reached; Java still requires it.
        fail("no upload logged");
        return null;
    }

    @Test
    public void saveWritesPngOnlyOnMountedStorage() throws Exception {
        MakeAFace face = MakeAFaceTest.open();
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/makeaface");
        // Storage is not mounted yet, so this save fails with a toast and creates no folder.
        face.findViewById(R.id.cameraBttn).performClick();
        assertEquals("ERROR : Unable to save the Face. Make sure that your storage is available.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(folder.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        face.findViewById(R.id.cameraBttn).performClick();
        // The toast names a fixed /mnt/sdcard path, while the file itself is checked against
        // Robolectric's external storage directory below.
        assertEquals("Image saved in /mnt/sdcard/Pictures/MakeAFace",
                ShadowToast.getTextOfLatestToast());
        File saved = new File(face.getMainView().getLastSavedPath());
        assertEquals(folder, saved.getParentFile());
        // ImageIO reads the file back on the JVM; its size must match the view's, so the whole
        // view is saved at full size.
        BufferedImage png = ImageIO.read(saved);
        assertEquals(face.getMainView().getWidth(), png.getWidth());
        assertEquals(face.getMainView().getHeight(), png.getHeight());
    }

    @Test
    public void emailSendsSavedPngOnSecondTap() {
        MakeAFace face = openMounted();
        View email = face.findViewById(R.id.emailBttn);
        // The first tap only asks for confirmation, and no activity is started.
        email.performClick();
        assertEquals("Tap the EMail button again to confirm.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(face).getNextStartedActivity());

        email.performClick();
        Intent chooser = shadowOf(face).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; its stream must be the file just
        // saved, and that file must not be empty.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(face.getMainView().getLastSavedPath(), stream.getPath());
        assertTrue(new File(stream.getPath()).length() > 0);
    }

    @Test
    public void postSignsInStoresTokenAndUploadsJpeg() throws Exception {
        MakeAFace face = openMounted();
        View post = face.findViewById(R.id.eraserBttn);
        post.performClick();
        assertEquals("Tap the FaceBook button again to confirm.",
                ShadowToast.getTextOfLatestToast());
        // With no stored token, the second tap signs in, which sets a new token and an expiry one
        // hour ahead; both end up in the activity's preferences.
        post.performClick();
        SharedPreferences prefs = face.getPreferences(0);
        assertNotNull(prefs.getString("access_token", null));
        assertTrue(prefs.getLong("access_expires", 0) > System.currentTimeMillis());

        // The first two bytes, 0xFF and 0xD8, are the JPEG start marker, so the upload sends a
        // JPEG where the save writes a PNG.
        byte[] photo = Files.readAllBytes(new File(URI.create(uploadedSrc())).toPath());
        assertEquals((byte) 0xFF, photo[0]);
        assertEquals((byte) 0xD8, photo[1]);
    }

    @Test
    public void storedTokenPostsWithoutSigningInAgain() throws Exception {
        MakeAFace face = openMounted();
        // A token valid for one more minute is stored with commit, so it is written before the
        // button is tapped.
        face.getPreferences(0).edit().putString("access_token", "stored")
                .putLong("access_expires", System.currentTimeMillis() + 60000).commit();
        View post = face.findViewById(R.id.eraserBttn);
        post.performClick();
        post.performClick();
        assertNotNull(uploadedSrc());
        // Signing in would replace the token with a new one, so an unchanged token shows that no
        // sign-in ran.
        assertEquals("stored", face.getPreferences(0).getString("access_token", null));
    }

    @Test
    public void postStopsWhenTheSaveFails() throws Exception {
        MakeAFace face = openMounted();
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        // A file where the save folder should be makes the save fail.
        new File(pictures, "makeaface").createNewFile();
        View post = face.findViewById(R.id.eraserBttn);
        // Two taps, as for any post; the save is attempted and its failure is reported in the
        // post's own toast.
        post.performClick();
        post.performClick();
        assertEquals("Image failed to save so it couldn't be posted to FaceBook.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadReplyErrorsAreLogged() {
        // The handler is called directly on the test thread with two replies: one with an error
        // object, whose message is logged with a prefix, and one holding only an id, which is
        // logged as a JSON error.
        UploadResponseHandler handler = new UploadResponseHandler(MakeAFaceTest.open());
        handler.onComplete("{\"error\":{\"type\":\"OAuthException\",\"message\":\"Invalid session\"}}");
        handler.onComplete("{\"id\":\"1\"}");
        assertTrue(logged("Facebook Error: Invalid session"));
        assertTrue(logged("JSON Error in response"));
    }

    static boolean logged(String message) {
        // Only exact message matches under the MakeAFace tag count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MakeAFace")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
