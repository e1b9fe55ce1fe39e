/*
 * Starts each of the four game screens and checks that its view builds the same board. The board
 * must have 100 cells labelled in order, snake and ladder flags that match their paths, snakes
 * that lead down and ladders that lead up. Together the paths must give exactly the twelve jumps
 * in GameScreens.JUMPS. Each view holds its cell list under its own field name, cells or squares.
 */
package com.syrevik.insurance.lawyer.ludoludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    /**
     * Every board labels its cells 1-100 and holds the seven snakes and five ladders, each path
     * drawn from the cell that holds it to where it leads.
     */
    @Test
    public void eachBoardHoldsEverySnakeAndLadder() {
        // Each screen is launched fresh, which also resets the shared sound manager.
        assertBoard(GameActivity.class, ((SolitaireView) GameScreens.gameView(GameScreens.start(GameActivity.class))).cells);
        assertBoard(LudoVsCompActivity.class, ((VsCompView) GameScreens.gameView(GameScreens.start(LudoVsCompActivity.class))).squares);
        assertBoard(LudoVsCompTwoplayerActivity.class, ((TwoPlayerView) GameScreens.gameView(GameScreens.start(LudoVsCompTwoplayerActivity.class))).cells);
        assertBoard(MultiPlayerGameActivity.class, ((MultiPlayerView) GameScreens.gameView(GameScreens.start(MultiPlayerGameActivity.class))).squares);
    }

    private static void assertBoard(Class<? extends Activity> screen, List<GamePiece> cells) {
        String name = screen.getSimpleName();
        assertEquals(name, 100, cells.size());
        Map<Integer, Integer> jumps = new HashMap<Integer, Integer>();
        for (int i = 0; i < cells.size(); i++) {
            GamePiece cell = cells.get(i);
            // List index i holds label i + 1, so index 0 is cell 1 and index 99 is cell 100.
            assertEquals(name, i + 1, (int) cell.getNumber());
            ArrayList<Integer> snake = cell.getSnakePath();
            ArrayList<Integer> ladder = cell.getLadderPath();
            // A flag without a path, or a path without its flag, fails here.
            assertEquals(name + " cell " + i, cell.isSnake(), snake != null);
            assertEquals(name + " cell " + i, cell.isLadder(), ladder != null);
            if (snake != null) {
                // drawn three entries at a time, so the whole snake shows; it leads down
                assertEquals(name + " snake " + i, 0, snake.size() % 3);
                // For example the snake held at index 98 ends at index 11, below 98.
                assertTrue(name + " snake " + i, snake.get(snake.size() - 1) < i);
                // Jumps are keyed by the path's first entry, so the start recorded is where the
                // path begins, not merely which cell holds it.
                jumps.put(snake.get(0), snake.get(snake.size() - 1));
            }
            if (ladder != null) {
                assertTrue(name + " ladder " + i, ladder.get(ladder.size() - 1) > i);
                jumps.put(ladder.get(0), ladder.get(ladder.size() - 1));
            }
        }
        // Map equality needs the same twelve start-to-end pairs and no others, e.g. 6 -> 27 for
        // the ladder from cell 7.
        assertEquals(name, GameScreens.JUMPS, jumps);
    }
}
