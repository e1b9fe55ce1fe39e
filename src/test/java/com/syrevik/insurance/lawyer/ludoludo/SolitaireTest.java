/*
 * Plays the one-piece view through taps and direct calls to stepPiece. It checks a normal roll,
 * jumps, taps that miss the die, a roll past the last cell, and a win followed by a restart.
 * walk() sets up the state that exists just after a roll and then starts the walk itself.
 */
package com.syrevik.insurance.lawyer.ludoludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SolitaireTest {
    private SolitaireView view;

    @Before
    public void startScreen() {
        view = GameScreens.gameView(GameScreens.start(GameActivity.class));
    }

    /** Puts the piece on a cell with this roll showing and walks it as the end of a roll does. */
    private void walk(int from, int roll) {
        // position and positionBeforeRoll both start at the chosen cell, since the walk counts
        // steps from positionBeforeRoll.
        view.position = from;
        view.positionBeforeRoll = from;
        view.diceValue = roll;
        view.stepsTaken = 0;
        // ready stays false while the piece moves and is true again once it stops.
        view.ready = false;
        // Called directly, as the end of a roll would, so the preset diceValue is used instead of
        // a random one.
        view.stepPiece();
        GameScreens.play(3);
    }

    @Test
    public void tapOnDieRollsAndWalksThePiece() {
        GameScreens.tapDie(view, view.cellWidth, view.cellHeight);
        // ready turning false at once shows the tap began a roll.
        assertFalse(view.ready);
        GameScreens.play(5);
        // From index 0 the piece ends on the roll after any jump, e.g. 6 -> 27.
        assertEquals(GameScreens.landing(view.diceValue), (int) view.position);
        assertTrue(view.ready);
    }

    @Test
    public void landingOnSnakeOrLadderJumpsToItsEnd() {
        walk(97, 1);
        assertEquals(11, (int) view.position);
        walk(5, 1);
        assertEquals(27, (int) view.position);
        assertTrue(view.ready);
    }

    @Test
    public void tapAwayFromDieDoesNothing() {
        // (0, 0) is the top-left corner, far from the die at cell (5, 13).
        GameScreens.tap(view, 0, 0);
        GameScreens.play(5);
        assertEquals(0, (int) view.position);
        // Nothing rolled, so the die still shows its starting 1.
        assertEquals(1, (int) view.diceValue);
        assertTrue(view.ready);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void tapNearDieEdgeRollsOnDenseScreen() {
        GameScreens.tap(view, view.cellWidth * 5.8f, view.cellHeight * 13);
        assertFalse(view.ready);
    }

    @Test
    public void rollPastLastCellLeavesPieceInPlace() {
        // 97 + 3 overshoots index 99, so the piece stays, the view is ready again and there is no
        // win.
        walk(97, 3);
        assertEquals(97, (int) view.position);
        assertTrue(view.ready);
        assertFalse(view.won);
    }

    @Test
    public void reachingLastCellWinsAndNextTapRestarts() {
        // 97 + 2 = 99, the last index, which is label 100.
        walk(97, 2);
        assertEquals(99, (int) view.position);
        assertTrue(view.won);
        assertTrue(GameScreens.drawnTexts(view).contains("You Win!!"));

        // After a win any tap restarts the game, even one away from the die.
        GameScreens.tap(view, 0, 0);
        assertEquals(0, (int) view.position);
        assertFalse(view.won);
    }
}
