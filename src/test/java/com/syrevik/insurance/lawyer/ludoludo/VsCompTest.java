/*
 * Plays the view against the computer. A single tap runs your turn and then the computer's turn by
 * itself, with input off until both are done. walk() sets phase 2 for your walk or 6 for the
 * computer's, with a fixed start cell and roll, then calls the private advanceTurn by reflection
 * to start it. Tests allow 10 to 15 seconds so that any computer turn that follows can finish too.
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
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VsCompTest {
    /** Where a piece can be after one roll from the first cell: 1 to 6 steps, 6 being a ladder. */
    private static final List<Integer> FIRST_LANDINGS = Arrays.asList(1, 2, 3, 4, 5, 27);

    private VsCompView view;

    @Before
    public void startScreen() {
        view = GameScreens.gameView(GameScreens.start(LudoVsCompActivity.class));
    }

    /** Runs the turn from a walking phase (2 for you, 6 for the computer) with this roll showing. */
    private void walk(int phase, int from, int roll) {
        // Phase 2 walks you and phase 6 walks the computer. The walk counts from stepBase.
        view.phase = phase;
        view.stepBase = from;
        view.diceValue = roll;
        view.rollStep = 0;
        // Input is off, as it is during a turn the view is running.
        view.inputEnabled = false;
        // Called by name, so renaming advanceTurn breaks this helper.
        ReflectionHelpers.callInstanceMethod(view, "advanceTurn");
        // Ten seconds leaves room for the computer's turn that may follow yours.
        GameScreens.play(10);
    }

    @Test
    public void yourTapPlaysYourTurnThenTheComputers() {
        GameScreens.tapDie(view, view.cellWidth, view.cellHeight);
        assertFalse(view.inputEnabled);
        // Fifteen seconds covers your turn plus the computer's.
        GameScreens.play(15);
        // Your roll is no longer shown, so the test only checks that you land on a cell one roll
        // from the start can reach.
        assertTrue(FIRST_LANDINGS.contains(view.youPosition));
        // the computer rolled last, so the die still shows its roll
        assertEquals(GameScreens.landing(view.diceValue), (int) view.comPosition);
        // Both turns are done, so input is back on and it is your turn again.
        assertTrue(view.inputEnabled);
        assertFalse(view.isComTurn);

        // a tap on your own marker plays your turn too
        GameScreens.tap(view, view.cellWidth * 2, view.cellHeight * 13);
        // Tapping your marker at cell (2, 13) also starts your turn, which turns input off.
        assertFalse(view.inputEnabled);
    }

    @Test
    public void landingOnSnakeOrLadderJumpsToItsEnd() {
        view.youPosition = 97;
        // 97 + 1 lands on the snake head at 98 and ends at 11.
        walk(2, 97, 1);
        assertEquals(11, (int) view.youPosition);
        view.comPosition = 5;
        // The computer goes from 5 by 1 to the ladder at 6, which leads to 27.
        walk(6, 5, 1);
        assertEquals(27, (int) view.comPosition);
    }

    @Test
    public void rollPastLastCellLeavesEitherPieceInPlace() {
        view.youPosition = 97;
        walk(2, 97, 3);
        // 97 + 3 overshoots index 99, so you stay at 97.
        assertEquals(97, (int) view.youPosition);
        // the turn passes to the computer
        assertTrue(FIRST_LANDINGS.contains(view.comPosition));

        view.comPosition = 97;
        walk(6, 97, 3);
        // The computer's overshoot leaves it at 97 and hands input back to you, with no game over.
        assertEquals(97, (int) view.comPosition);
        assertTrue(view.inputEnabled);
        assertFalse(view.gameOver);
    }

    @Test
    public void firstToLastCellEndsTheGameAndNextTapRestarts() {
        view.youPosition = 97;
        // 97 + 2 reaches index 99, which ends the game with your win.
        walk(2, 97, 2);
        assertTrue(view.gameOver);
        assertTrue(GameScreens.drawnTexts(view).contains("You Win!!"));

        // The restart happens on the tap itself, putting you back at 0 before any time passes.
        GameScreens.tapDie(view, view.cellWidth, view.cellHeight);
        assertFalse(view.gameOver);
        assertEquals(0, (int) view.youPosition);

        // The new game's two turns must finish before the computer's cell is changed.
        GameScreens.play(15);
        view.comPosition = 97;
        // The computer now reaches index 99, and the message changes to a loss for you.
        walk(6, 97, 2);
        assertTrue(view.gameOver);
        assertTrue(GameScreens.drawnTexts(view).contains("You Lose!!"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void tapNearDieEdgeRollsOnDenseScreen() {
        // 5.8 cell widths is near the die's right edge. On xxhdpi the tap must still start your
        // turn, which turns input off.
        GameScreens.tap(view, view.cellWidth * 5.8f, view.cellHeight * 13);
        assertFalse(view.inputEnabled);
    }
}
