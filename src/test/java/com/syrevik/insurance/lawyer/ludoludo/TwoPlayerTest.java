/*
 * Plays the two-player view tap by tap. It checks that the two players alternate, that snakes and
 * ladders jump, that a roll past the last cell leaves either piece in place, and that either
 * player can win and a restart follows. walk() chooses whose walk runs through the turn state: 2
 * for player 1, 6 for player 2.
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
public class TwoPlayerTest {
    private TwoPlayerView view;

    @Before
    public void startScreen() {
        view = GameScreens.gameView(GameScreens.start(LudoVsCompTwoplayerActivity.class));
    }

    /** Taps the die in a walking state (2 for player 1, 6 for player 2) with this roll showing. */
    private void walk(int turnState, int from, int roll) {
        // In a walking state the tap walks with the preset diceValue instead of rolling.
        view.turnState = turnState;
        // The walk counts from moveStartCell, so tests set this and the player's cell to the same
        // value.
        view.moveStartCell = from;
        view.diceValue = roll;
        // Zero steps taken, so the whole roll is walked.
        view.stepsTaken = 0;
        GameScreens.tapDie(view, view.cellWidth, view.cellHeight);
        GameScreens.play(5);
    }

    @Test
    public void playersTakeTurnsTapByTap() {
        GameScreens.tapDie(view, view.cellWidth, view.cellHeight);
        GameScreens.play(5);
        // Player 1 starts at 0, so a roll of 6 ends at 27 after the ladder.
        assertEquals(GameScreens.landing(view.diceValue), (int) view.player1Cell);
        assertEquals(0, (int) view.player2Cell);
        // After player 1's move the turn flag points to player 2 and input is back on.
        assertTrue(view.player2Turn);
        assertTrue(view.inputEnabled);

        // Saved to show that player 2's tap leaves player 1 where it was.
        int player1Cell = view.player1Cell;
        GameScreens.tapDie(view, view.cellWidth, view.cellHeight);
        GameScreens.play(5);
        assertEquals(GameScreens.landing(view.diceValue), (int) view.player2Cell);
        assertEquals(player1Cell, (int) view.player1Cell);
        assertFalse(view.player2Turn);
        assertTrue(view.inputEnabled);
    }

    @Test
    public void landingOnSnakeOrLadderJumpsToItsEnd() {
        // 97 + 1 lands on the snake head at 98, which leads to 11.
        view.player1Cell = 97;
        walk(2, 97, 1);
        assertEquals(11, (int) view.player1Cell);
        view.player2Cell = 5;
        // State 6 moves player 2: 5 + 1 hits the ladder at 6 and ends at 27.
        walk(6, 5, 1);
        assertEquals(27, (int) view.player2Cell);
    }

    @Test
    public void rollPastLastCellLeavesEitherPieceInPlace() {
        view.player1Cell = 97;
        // 100 is past index 99, so player 1 stays at 97 and the turn still passes to player 2.
        walk(2, 97, 3);
        assertEquals(97, (int) view.player1Cell);
        assertTrue(view.player2Turn);

        view.player2Cell = 97;
        walk(6, 97, 3);
        assertEquals(97, (int) view.player2Cell);
        // After player 2's turn the state goes back to 0, where player 1 is waiting, and nobody
        // has won.
        assertEquals(0, (int) view.turnState);
        assertFalse(view.gameOver);
    }

    @Test
    public void reachingLastCellNamesTheWinnerAndNextTapRestarts() {
        view.player1Cell = 97;
        // 97 + 2 reaches index 99, which wins for player 1.
        walk(2, 97, 2);
        assertTrue(view.gameOver);
        assertTrue(GameScreens.drawnTexts(view).contains("Player 1 wins!!"));

        // The restart happens on the tap itself: the game-over flag clears and player 1 goes back
        // to 0 before any time passes.
        GameScreens.tapDie(view, view.cellWidth, view.cellHeight);
        assertFalse(view.gameOver);
        assertEquals(0, (int) view.player1Cell);

        // the same tap rolls for player 1, who starts the new game
        GameScreens.play(5);
        assertEquals(GameScreens.landing(view.diceValue), (int) view.player1Cell);
        view.player2Cell = 97;
        // Player 2 then reaches index 99 the same way, and the message names player 2.
        walk(6, 97, 2);
        assertTrue(view.gameOver);
        assertTrue(GameScreens.drawnTexts(view).contains("Player 2 wins!!"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void tapNearDieEdgeRollsOnDenseScreen() {
        // 5.8 cell widths is near the die's right edge. On xxhdpi the tap must still start a roll,
        // which turns input off.
        GameScreens.tap(view, view.cellWidth * 5.8f, view.cellHeight * 13);
        assertFalse(view.inputEnabled);
    }
}
