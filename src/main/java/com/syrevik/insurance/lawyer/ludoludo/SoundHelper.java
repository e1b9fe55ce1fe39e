package com.syrevik.insurance.lawyer.ludoludo;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * The game's sounds, loaded once and played by key: 1 die roll, 3 step, 4 snake or ladder,
 * 6 dialog button.
 */
public class SoundHelper {
    /**
     * Tests set this back to null so the next screen builds a fresh SoundPool.
     */
    public static SoundHelper soundManager;

    SoundPool soundPool;
    // sound key -> SoundPool sound id
    private HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

    private SoundHelper(Context context) {
        // At most four sounds play at the same time.
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        // load() returns before the sound is decoded, so a sound played straight after may stay
        // silent.
        soundIds.put(1, soundPool.load(context, R.raw.dice_roll, 1));
        soundIds.put(3, soundPool.load(context, R.raw.step, 1));
        soundIds.put(4, soundPool.load(context, R.raw.jump, 1));
        soundIds.put(6, soundPool.load(context, R.raw.click, 1));
    }

    /**
     * Builds the shared soundManager on the first call; later calls keep the one already built.
     */
    public static void initSounds(Context context) {
        if (soundManager == null) {
            soundManager = new SoundHelper(context);
        }
    }

    public void playSound(int key, float volume, boolean loop) {
        // Only keys 1, 3, 4 and 6 are mapped. Any other key gives null, and unboxing it throws.
        // loop -1 repeats until stopped; 0 plays once.
        soundPool.play(soundIds.get(key), volume, volume, 1, loop ? -1 : 0, 1f);
    }
}
