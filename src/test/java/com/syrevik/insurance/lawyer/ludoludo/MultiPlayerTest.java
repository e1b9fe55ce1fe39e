/*
 * Drives the four-player view with taps and main-looper time. It covers turn order, snakes and
 * ladders, a roll past the last cell, a win followed by a restart, and the size of the die's tap
 * area. walk() puts the view into walking state 2 with a chosen cell and roll, so each landing is
 * known in advance.
 */
package com.syrevik.insurance.lawyer.ludoludo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MultiPlayerTest {
    private MultiPlayerView view;

    @Before
    public void startScreen() {
        view = GameScreens.gameView(GameScreens.start(MultiPlayerGameActivity.class));
    }

    /** Taps the die with the current player about to walk from a cell with this roll showing. */
    private void walk(int from, int roll) {
        // State 2 makes the tap walk with the preset diceValue instead of rolling a new one.
        view.turnState = 2;
        // currentPosition and the player's entry are both set so the walk starts from the same
        // cell the pawn is drawn on.
        view.currentPosition = from;
        view.playerPositions[view.currentPlayer] = from;
        view.diceValue = roll;
        // Zero steps taken, so the walk covers the whole roll.
        view.stepIndex = 0;
        GameScreens.tapDie(view, view.cellWidth, view.cellHeight);
        GameScreens.play(5);
    }

    @Test
    public void eachTapMovesTheNextPlayerInTurn() {
        Integer[] expected = {0, 0, 0, 0};
        // Each tap gets 5 seconds, enough for one full turn.
        for (int player = 0; player < 4; player++) {
            assertEquals(player, (int) view.currentPlayer);
            GameScreens.tapDie(view, view.cellWidth, view.cellHeight);
            GameScreens.play(5);
            // Everyone starts at index 0, so the landing is the roll after any jump: a 6 lands on
            // index 6 and climbs to 27.
            expected[player] = GameScreens.landing(view.diceValue);
            assertArrayEquals(expected, view.playerPositions);
            // Input must be back on before the next player taps.
            assertTrue(view.inputEnabled);
        }
        // After four turns play wraps back to player 0.
        assertEquals(0, (int) view.currentPlayer);
    }

    @Test
    public void landingOnSnakeOrLadderJumpsToItsEnd() {
        // Player 0 goes from 97 by 1 to 98, a snake head, and ends at 11. The turn then passes to
        // player 1.
        walk(97, 1);
        assertEquals(11, (int) view.playerPositions[0]);
        // Player 1 goes from 5 by 1 to the ladder at 6, which leads to 27.
        walk(5, 1);
        assertEquals(27, (int) view.playerPositions[1]);
    }

    @Test
    public void rollPastLastCellLeavesPawnAndPassesTurn() {
        // 97 + 3 = 100 is past the last index, 99, so the pawn stays put while the turn still
        // moves on.
        walk(97, 3);
        assertEquals(97, (int) view.playerPositions[0]);
        assertEquals(1, (int) view.currentPlayer);
        assertTrue(view.inputEnabled);
    }

    @Test
    public void reachingLastCellNamesTheWinnerAndNextTapRestarts() {
        // Player index 2 is named BLUE in the win message.
        view.currentPlayer = 2;
        walk(97, 2);
        assertTrue(view.gameOver);
        assertTrue(GameScreens.drawnTexts(view).contains("Player BLUE wins!!"));

        // The restart happens on the tap itself, before any time passes, and puts all four pawns
        // back to 0.
        GameScreens.tapDie(view, view.cellWidth, view.cellHeight);
        assertFalse(view.gameOver);
        assertArrayEquals(new Integer[] {0, 0, 0, 0}, view.playerPositions);
        // the same tap rolls for the winner, who starts the new game
        GameScreens.play(5);
        // The winner, player 2, takes the first turn of the new game.
        assertEquals(GameScreens.landing(view.diceValue), (int) view.playerPositions[2]);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void tapNearDieEdgeRollsOnDenseScreen() {
        // The die is drawn at 5 cell widths, so 5.8 is near its right edge. On an xxhdpi screen
        // this tap must still start a roll, which turns input off.
        GameScreens.tap(view, view.cellWidth * 5.8f, view.cellHeight * 13);
        assertFalse(view.inputEnabled);
    }
}
