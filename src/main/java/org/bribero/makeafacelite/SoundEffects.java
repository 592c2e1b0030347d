package org.bribero.makeafacelite;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The SoundEffects class is used to preload and play all the sounds used by MakeAFace.
 */
public final class SoundEffects {
    /**
     * an array of the resource IDs of all the splat sounds used in the app. MUST be kept in sync
     * with splatSoundIds to be useful.
     */
    private static int[] splatResIds = {R.raw.splat1, R.raw.splat2, R.raw.splat3, R.raw.splat4,
        R.raw.splat5, R.raw.splat6, R.raw.splat7, R.raw.splat8};

    /**
     * an array of the loaded sound IDs of all the splat sounds used in the app. MUST be kept in
     * sync with splatResIds to be useful.
     */
    private static int[] splatSoundIds;

    /**
     * the SoundPool object used to play all the application's sounds.
     */
    private static SoundPool soundPool;

    /**
     * the sound ID for a a click sound.
     */
    public static int clickSound;

    /**
     * the sound ID for a a toggle/switch sound.
     */
    public static int switchSound;

    /**
     * the sound ID for a drop sound.
     */
    public static int dropSound;

    /**
     * the sound ID for a pickup sound.
     */
    public static int pickupSound;

    /**
     * the sound ID for a clear sound.
     */
    public static int clearSound;

    /**
     * the sound ID for a camera sound.
     */
    public static int cameraSound;

    /**
     * the single instance of this class.
     */
    private static SoundEffects instance;

    /**
     * whether the sounds have been loaded yet or not.
     */
    private static boolean loaded = false;

    /**
     * the Activity used to load the sounds and to get the AudioManager.
     */
    private static Activity activity;

    /**
     * creates an instance of SoundEffects.
     * @param activity the current Activity
     */
    private SoundEffects(Activity activity) {
        // This writes the static field, so all instances share the latest Activity.
        this.activity = activity;
        // Volume keys then adjust the music stream, the one the pool plays on and play() reads.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        loadSounds();
    }

    /**
     * returns the single instance of this class, creating it if necessary.
     * Because of the nature of this app, an SoundEffects object is bound to a
     * particular Activity, and if one that doesn't match this SoundEffects's activity is
     * passed, a *new* SoundEffects instance with data related to the passed Activity is
     * returned.
     * @param a a reference to a particular Activity
     * @return the single instance of this SoundEffects class
     */
    public static SoundEffects getInstance(Activity a) {
        // loadSounds skips its work once loaded is true, so a new instance keeps the existing
        // SoundPool and sound IDs.
        if (instance == null || activity != a) {
            instance = new SoundEffects(a);
        }
        return instance;
    }

    /**
     * plays one of the random splat sounds.
     */
    public static void playRandomSplat() {
        // pick a random splat sound
        final int pos = (int) (Math.random() * splatSoundIds.length);
        // Math.random() is below 1, so pos stays in 0..length-1; e.g. 0.99 * 8 = 7.92 gives 7.
        final int splatSoundId = splatSoundIds[pos];
        play(splatSoundId);
    }

    /**
     * plays a sound at the current music stream volume, if the sounds have been loaded.
     * @param id the ID of the sound to play
     */
    public static void play(int id) {

        // Needs getInstance to have run so activity is set.
        final AudioManager mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        final float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        final float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Scales the music stream's level to 0..1; e.g. 5 of 15 gives about 0.33, used for both
        // channels.
        final float volume = streamVolumeCurrent / streamVolumeMax;

        if (loaded) {
            // Priority 1, no loop (0), normal rate (1f).
            soundPool.play(id, volume, volume, 1, 0, 1f);
        }

    }

    /**
     * preloads the splats and other sound effects.
     */
    private static void loadSounds() {
        if (! loaded) {
            // At most 10 streams play at once.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

            // create an array of splat sounds
            splatSoundIds = new int[splatResIds.length];
            for (int i = 0; i < splatResIds.length; i++) {
                // Index i here matches splatResIds[i]; load returns an ID before decoding
                // finishes.
                splatSoundIds[i] = soundPool.load(activity, splatResIds[i], 1);
            }

            // load all other sounds
            clickSound = soundPool.load(activity, R.raw.click5, 1);
            dropSound = soundPool.load(activity, R.raw.drop, 1);
            pickupSound = soundPool.load(activity, R.raw.pickup, 1);
            clearSound = soundPool.load(activity, R.raw.clear, 1);
            switchSound = soundPool.load(activity, R.raw.switch3, 1);
            cameraSound = soundPool.load(activity, R.raw.camera2, 1);

            // Set last, so play() stays silent until every ID is assigned.
            loaded = true;
        }

    }

}
