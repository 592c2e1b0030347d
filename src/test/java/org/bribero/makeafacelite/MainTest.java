/*
 * Drives the launcher activity under Robolectric. launch resolves the launch intent that the
 * manifest declares, checks that it names Main, and builds that activity only as far as create.
 * Each test then takes the lifecycle as far as it needs. start checks the splash view, the button
 * images and the buttons' first offsets. The landscape test checks the splash class. The tap test
 * resumes and shows the activity, reads the started intents from the activity's shadow, and then
 * stops the activity to see the loading label hidden again.
 */
package org.bribero.makeafacelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Jobs 1 and 2: the app starts on the home screen, and a tap there opens the face screen. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * The five face buttons on the home screen; start expects each one to carry an image.
     */
    private static final int[] BUTTONS = { R.id.faceBttn, R.id.faceBttn1, R.id.faceBttn2,
            R.id.faceBttn3, R.id.faceBttn4 };

    /** Creates the activity that the manifest names as the launcher, as the host starts it. */
    static ActivityController<Main> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Asking the package manager, instead of naming Main, ties the test to the manifest's
        // launcher entry; getLaunchIntentForPackage returns null when no launcher activity is
        // declared, and the next line would then throw.
        Intent launcher = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Main.class.getName(), launcher.getComponent().getClassName());
        // Only create runs, so start, resume and visibility are left to the caller.
        return Robolectric.buildActivity(Main.class, launcher).create();
    }

    /** The start: README's start command runs this. */
    @Test
    public void start() {
        Main main = launch().get();
        assertTrue(main.findViewById(R.id.splashView) instanceof SplashPort);
        for (int id : BUTTONS) {
            assertNotNull(((ImageButton) main.findViewById(id)).getDrawable());
        }
        // The slide-in animators have set their start values.
        assertEquals(-400, main.findViewById(R.id.faceBttn).getTranslationX(), 0);
        // faceBttn2 starts 400 to the right and faceBttn4 starts 400 below; the delta of 0 demands
        // exact float values.
        assertEquals(400, main.findViewById(R.id.faceBttn2).getTranslationX(), 0);
        assertEquals(400, main.findViewById(R.id.faceBttn4).getTranslationY(), 0);
    }

    @Test
    @Config(qualifiers = "land")
    public void startInLandscapeShowsSplash() {
        // The classes are compared exactly rather than with instanceof, so a subclass of Splash in
        // the landscape layout would fail here.
        assertEquals(Splash.class, launch().get().findViewById(R.id.splashView).getClass());
    }

    @Test
    public void tapShowsLoadingAndStartsFaceScreenUntilStopped() {
        // The activity is taken through start, resume and visible so that the later pause and stop
        // act on a running activity.
        ActivityController<Main> controller = launch().start().resume().visible();
        Main main = controller.get();
        main.findViewById(R.id.faceBttn3).performClick();
        TextView loading = main.findViewById(R.id.loadingTV);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(main.getString(R.string.loading), loading.getText().toString());
        // getNextStartedActivity removes the intent from the shadow's queue, so the next call sees
        // only later starts.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MakeAFace.class.getName(), next.getComponent().getClassName());
        // faceBttn3 maps to selection 1; a missing extra gives the default 0 and fails.
        assertEquals(1, next.getIntExtra("Selected", 0));
        // Resolving the intent shows that the manifest declares MakeAFace, which the started
        // intent alone does not prove.
        assertNotNull(main.getPackageManager().resolveActivity(next, 0));

        // A tap on the splash view also starts an activity; the queue was emptied above, so the
        // non-null result comes from this tap.
        main.findViewById(R.id.splashView).performClick();
        assertNotNull(shadowOf(main).getNextStartedActivity());
        controller.pause().stop();
        // Pausing and stopping hides the loading label that the tap showed.
        assertEquals(View.INVISIBLE, loading.getVisibility());
    }
}
