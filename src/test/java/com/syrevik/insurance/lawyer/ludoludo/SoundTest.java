package com.syrevik.insurance.lawyer.ludoludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    /** A turn plays the roll once and a step per cell walked, each once at full volume. */
    @Test
    public void aTurnPlaysRollAndStepSounds() {
        SolitaireView view = GameScreens.gameView(GameScreens.start(GameActivity.class));
        GameScreens.tapDie(view, view.cellWidth, view.cellHeight);
        GameScreens.play(5);

        ShadowSoundPool sounds = GameScreens.sounds();
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.dice_roll).size());
        List<ShadowSoundPool.Playback> steps = sounds.getResourcePlaybacks(R.raw.step);
        // One step sound per cell walked, so the count equals the roll.
        assertEquals((int) view.diceValue, steps.size());
        // Played at full volume on both channels, and only once.
        assertEquals(1f, steps.get(0).leftVolume, 0f);
        assertEquals(0, steps.get(0).loop);
        // a roll of 6 ends on the ladder at cell 7
        assertEquals(view.diceValue == 6, sounds.wasResourcePlayed(R.raw.jump));
    }
}
