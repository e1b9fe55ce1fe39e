/*
 * Draws and runs a four-player snakes-and-ladders game inside one custom view, and each turn plays
 * out on its own after a tap on the die. initialize() lays out 100 squares in ten rows that
 * alternate direction, attaches snake and ladder paths to chosen squares, builds the paints and
 * die images, and starts a redraw loop that invalidates the view every 100 ms. A tap on the die
 * turns input off and calls advanceTurn(). That method is a four-phase state machine which
 * TurnHandler calls again after short delays to roll, walk the pawn one square at a time, then
 * apply any jump. onDraw() only reads the shared fields that advanceTurn() and onTouchEvent()
 * change, so state changes show up on the next redraw tick.
 */
package com.syrevik.insurance.lawyer.ludoludo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public class MultiPlayerView extends View {

    private Context context;

    //Players
    Integer[] playerPositions = {0,0,0,0};
    /**
     * Only bounds the pawn drawing loop and the reset loop in onTouchEvent(); turn rotation in
     * advanceTurn() uses a fixed modulo 4.
     */
    Integer playerCount = 4;
    /**
     * Set when a pawn reaches index 99, and used to pick the colour name in the win banner.
     */
    Integer winnerIndex = 0;

    /**
     * Filled once by initialize() with 100 entries in play order; playerPositions and every snake
     * or ladder path store indices into this list.
     */
    public ArrayList<GamePiece> squares;

    //Squares
    Paint borderPaint,
            lightTilePaint,
            darkTilePaint;

    /**
     * Cell size in pixels comes from the full display size, not from the view's own size: the
     * screen is split into 11 columns and 18 rows. A 1080 by 1920 display gives about 98.2 by
     * 106.7 pixels per cell.
     */
    float cellHeight = 0;
    float cellWidth = 0;

    Paint textPaint,
            hintTextPaint,
            yellowTextPaint,
            redTextPaint;

    Paint greenPathPaint,
            startPaint;

    /**
     * Reused for every snake: drawSnakes() resets it before each one, so it only ever holds the
     * snake being drawn.
     */
    Path trackPath;

    //Snake
    Paint pathStrokePaint,
            pathOutlinePaint,
            snakeBodyPaint;
    /**
     * Jump path of the square the current pawn landed on. It is null when that square is neither a
     * snake head nor a ladder foot.
     */
    ArrayList<Integer> currentPath;

    //Ladder
    Paint ladderRungPaint,
            ladderRailPaint;

    //Banner
    Paint highlightPaint,
            bannerFillPaint,
            bannerStrokePaint;

    Paint bottomBarPaint;

    //Moves
    Integer stepIndex = 0;
    /**
     * Set to the last position of the jump path when a jump is applied.
     */
    Integer jumpIndex = 0;
    /**
     * Copy of the current player's index, taken at the start of the turn. It is used for the
     * overshoot rule and to outline the target square while the die rolls.
     */
    Integer currentPosition = 0;

    /**
     * The die face changes maxRolls times per turn, and rollCount counts the changes made so far.
     */
    Integer rollCount = 0;
    Integer maxRolls = 0;
    /**
     * Always 1 to 6, starting at 1 and then set from nextInt(6) + 1. These values are exactly the
     * keys of diceDrawables.
     */
    Integer diceValue = 1;

    Paint yellowFillPaint,
            greenFillPaint,
            blueFillPaint,
            redFillPaint;
    Paint yellowStrokePaint,
            greenStrokePaint,
            blueStrokePaint,
            redStrokePaint;
    /**
     * Indexed by player number, so pawnFillPaints[currentPlayer] and
     * pawnStrokePaints[currentPlayer] give that player's colour.
     */
    Paint pawnFillPaints[] = new Paint[4],
            pawnStrokePaints[] = new Paint[4];

    String[] playerColors = {"YELLOW", "GREEN", "BLUE", "RED"};

    /**
     * Runs 0 to 3; every turn end advances it modulo 4.
     */
    Integer currentPlayer = 0;

    /**
     * Delays in milliseconds for the Handler messages: the redraw tick, one pawn step, the pause
     * between turn phases and one die face change.
     */
    long redrawDelay = 100;
    long stepDelay = 200;
    long turnDelay = 300;
    long rollDelay = 180;
    long idleDelay = 1200;

    /**
     * Flipped on each redraw while input is enabled, so the die ring swaps paint every frame. At
     * the 100 ms tick it blinks with a 200 ms period.
     */
    int highlightToggle = 0;

    /**
     * Die images keyed by face value 1 to 6. All six get the same bounds, so whichever one is
     * drawn covers the same area.
     */
    HashMap<Integer, Drawable> diceDrawables = new HashMap<>();

    Path outlinePath;

    /**
     * False from the tap that starts a turn until that turn ends, the move is forfeited or the
     * game is won. onTouchEvent() ignores touches while it is false.
     */
    Boolean inputEnabled = true;
    /**
     * Set when a pawn reaches index 99. It shows the win banner, and the next tap uses it to reset
     * the board.
     */
    Boolean gameOver = false;

    private TurnHandler turnHandler = new TurnHandler();
    private RedrawHandler redrawHandler = new RedrawHandler();


    /**
     * Drives advanceTurn(): each message runs one phase step, and that step schedules the next
     * message only while the turn should continue without a tap.
     */
    class TurnHandler extends Handler {
        //sets a message timer of the delay parameter and calls advanceTurn when it get it.
        public void scheduleMessage(long delay) {
            // Dropping any pending message first keeps at most one turn step queued from this
            // handler, so a second schedule replaces the first instead of adding a parallel step.
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }

        @Override
        public void handleMessage(Message msg) {
            advanceTurn();
        }
    };

    /**
     * Redraw loop: each message invalidates the view and schedules the next one. initialize()
     * starts the loop, and it runs until the view is detached from its window.
     */
    class RedrawHandler extends Handler {
        //tells view to rebuild itself after the delay.
        public void scheduleMessage(long delay) {
            // Removing the pending tick first means repeated scheduleRedraw() calls never stack
            // into several parallel redraw loops.
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }

        @Override
        public void handleMessage(Message msg) {
            invalidate();
            scheduleRedraw();
        }
    };

    /**
     * All three constructors store the context and call initialize(), so the board, paints and
     * redraw loop exist before the view is first drawn.
     */
    public MultiPlayerView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public MultiPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public MultiPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    /**
     * Phase of the current turn: 0 start, 1 rolling, 2 walking, 3 resolving a snake or ladder.
     * Only advanceTurn() changes it.
     */
    public Integer turnState = 0;

    //function advancing turns, time controlled by a handler set to call this routine
    private void advanceTurn() {

        // When the activity's gameRunning flag is false, this returns without scheduling anything,
        // so a turn in progress stops at its current phase.
        if (!MultiPlayerGameActivity.gameRunning) {
            return;
        }

        switch (turnState) {
            // Start of a turn: record where the pawn stands, reset the roll counter and wait
            // turnDelay before the first roll.
            case 0:
                maxRolls = 4;
                currentPosition = playerPositions[currentPlayer];
                turnState = 1;
                rollCount = 0;
                turnHandler.scheduleMessage(turnDelay);
                break;
            case 1:
                // Each pass shows a new face. With maxRolls 4, the die changes four times, 180 ms
                // apart, and the fourth face is the roll used for the move.
                if (rollCount < maxRolls) {
                    rollCount++;
                    Random rand = new Random();
                    Integer newValue;
                    // Draw again until the face differs from the one on screen, so every roll
                    // visibly changes the die; with six faces the loop stops on the first or a few
                    // tries.
                    while (true) {
                        newValue = rand.nextInt(6) + 1;
                        if (newValue != diceValue)
                            break;
                    };
                    diceValue = newValue;
                    if (rollCount == 1) {
                        SoundHelper.soundManager.playSound(1, 1, false);
                    }
                    turnHandler.scheduleMessage(rollDelay);
                } else {
                    if (rollCount == 1) {
                        SoundHelper.soundManager.playSound(1, 1, false);
                    }
                    // Rolling is done: reset the step counter and wait turnDelay before the pawn
                    // starts to walk.
                    stepIndex = 0;
                    turnState = 2;
                    turnHandler.scheduleMessage(turnDelay);
                }
                break;
            case 2:
                // Overshoot rule: a roll that would carry the pawn past index 99 forfeits the
                // move. Nothing is scheduled, so the next player's turn waits for a tap. Example:
                // from index 97, a roll of 3 gives 100 > 99, so the pawn stays where it is.
                if (currentPosition + diceValue > (100 - 1)) {
                    turnState = 0;
                    currentPlayer = (currentPlayer + 1) % 4;
                } else {
                    // Walk one square per message. With diceValue 3, the three messages raise
                    // stepIndex to 1, then 2, then switch to phase 3, so the pawn moves exactly
                    // three squares, 200 ms apart.
                    playerPositions[currentPlayer]++;
                    if (stepIndex < (diceValue - 1)) {
                        stepIndex++;
                        SoundHelper.soundManager.playSound(3, 1, false);
                    } else {
                        SoundHelper.soundManager.playSound(3, 1, false);
                        turnState = 3;
                    }
                    turnHandler.scheduleMessage(stepDelay);

                    // The overshoot check only lets through moves that land on or before index 99,
                    // so index 99 can be reached only on the last step. The phase-3 message
                    // already queued then stops at the square-100 check without rotating the
                    // player.
                    if (playerPositions[currentPlayer] >= (100 - 1)) {
                        gameOver = true;
                        winnerIndex = currentPlayer;
                    } else {
                        // Mid-move steps leave inputEnabled false, so taps are ignored while the
                        // pawn walks.
                        break;
                    }
                }
                // Reached after a forfeited move or a win. Input reopens, so the next tap starts a
                // turn or, after a win, restarts the game.
                inputEnabled = true;
                break;
            case 3:
                // The pawn's final square decides any jump. Snake heads are marked with isSnake() and
                // getSnakePath(), and ladder feet with isLadder() and getLadderPath().
                GamePiece gp = squares.get(playerPositions[currentPlayer]);

                // Cleared each time so that a path from an earlier turn cannot be applied here.
                currentPath = null;
                // The square numbered 100 is the goal: no jump applies and the player is not
                // rotated, since the game has just ended.
                if (gp.getNumber() == 100) {
                    turnState = 0;
                    break;
                }
                if (gp.isSnake()) {
                    // Snakes are checked first, so a square flagged both ways would act as a
                    // snake.
                    currentPath = gp.getSnakePath();
                } else if (gp.isLadder()) {
                    currentPath = gp.getLadderPath();
                }
                // The pawn moves straight to the path's last entry, an index into squares, rather
                // than walking along the path.
                if (currentPath != null) {
                    jumpIndex = currentPath.size() - 1;
                    playerPositions[currentPlayer] = currentPath.get(jumpIndex);
                    if (jumpIndex <= currentPath.size() - 1) {
                        jumpIndex++;
                    }
                    SoundHelper.soundManager.playSound(4, 1, false);
                }

                // Turn over: play passes to the next player in the fixed order yellow, green,
                // blue, red. Input reopens with nothing scheduled, so the next move waits for a
                // tap.
                turnState = 0;
                currentPlayer = (currentPlayer + 1) % 4;
                inputEnabled = true;
                break;
        }
    }

    /**
     * Called once from initialize() and then from every redraw message, which keeps the loop
     * running.
     */
    private void scheduleRedraw() {
        redrawHandler.scheduleMessage(redrawDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the redraw loop, so no further invalidate() calls are made on a detached view.
        redrawHandler.removeMessages(0);
    }


    /**
     * Paints each of the 100 squares as a filled cell, a thin black border and its number. The
     * fill alternates by list position; with ten squares per row and rows that snake, this gives a
     * checkerboard.
     */
    private void drawSquares(Canvas canvas) {
        GamePiece square;

        for (Integer index = 0; index < squares.size(); index++) {
            square = squares.get(index);
            Paint selectedPaint;
            if ((index % 2) == 0) {
                selectedPaint = lightTilePaint;
            } else {
                selectedPaint = darkTilePaint;
            }
            canvas.drawRect(
                    square.getX() * cellWidth,
                    square.getY() * cellHeight,
                    square.getX() * cellWidth + cellWidth,
                    square.getY() * cellHeight + cellHeight,
                    selectedPaint
            );

            canvas.drawRect(
                    square.getX() * cellWidth,
                    square.getY() * cellHeight,
                    square.getX() * cellWidth + cellWidth,
                    square.getY() * cellHeight + cellHeight,
                    borderPaint
            );
            // Text starts a quarter cell in from the left, and its baseline sits at the middle of
            // the cell.
            canvas.drawText(
                    square.getNumber().toString(),
                    square.getX() * cellWidth + cellWidth/4,
                    square.getY() * cellHeight + cellHeight/2 ,
                    textPaint
            );
        }
    }

    /**
     * For every square that has a snake path, draws the snake as a chain of cubic Bezier curves
     * through the path's squares. Each point sits three quarters of a cell across and down.
     */
    private void drawSnakes(Canvas canvas) {

        GamePiece square;

        Iterator<GamePiece> iterator = squares.iterator();
        while (iterator.hasNext()) {
            square = iterator.next();
            ArrayList<Integer> squarePath = square.getSnakePath();
            if (squarePath != null) {
                trackPath.reset();
                outlinePath.reset();
                // Entries are taken three at a time, one cubicTo per group, each segment starting
                // where the last one ended. The curve ends at entries 2, 5 and so on, and the
                // other entries act as control points. With seven entries, i takes 0 and 3 and
                // uses entries 0 to 5.
                for (int i = 0; i < (squarePath.size() - 2); i += 3) {
                    GamePiece point1 = squares.get(squarePath.get(i));
                    GamePiece point2 = squares.get(squarePath.get(i + 1));
                    GamePiece point3 = squares.get(squarePath.get(i + 2));
                    float x1 = point1.getX() * cellWidth + (3 * cellWidth) / 4;
                    float y1 = point1.getY() * cellHeight + (3 * cellHeight) / 4;
                    float x2 = point2.getX() * cellWidth + (3 * cellWidth) / 4;
                    float y2 = point2.getY() * cellHeight + (3 * cellHeight) / 4;
                    float x3 = point3.getX() * cellWidth + (3 * cellWidth) / 4;
                    float y3 = point3.getY() * cellHeight + (3 * cellHeight) / 4;
                    // On the first group, mark the head with a radius-8 circle and a short red
                    // line drawn from a quarter cell up and to the left of it.
                    if (i == 0) {
                        trackPath.moveTo(x1, y1);
                        outlinePath.moveTo(x1, y1);
                        trackPath.addCircle(x1, y1, 8, Path.Direction.CW);
                        canvas.drawLine(x1 - 1 * cellWidth / 4, y1 - 1 * cellHeight / 4, x1, y1, startPaint);
                    }
                    trackPath.cubicTo(x1, y1, x2, y2, x3, y3);
                    outlinePath.cubicTo(x1, y1, x2, y2, x3, y3);
                    // The small tail circle is added only when the path length is a multiple of
                    // three, since only then does i reach size - 3.
                    if (i == squarePath.size() - 3) {
                        trackPath.addCircle(x3, y3, 1, Path.Direction.CW);
                    }
                }

                // Layers go from widest to narrowest: a 15 px black stroke (overriding the 2 px
                // set in initialize()), then 12 px and 8 px coloured strokes, then a 2 px line
                // along outlinePath. Each narrower stroke shows inside the one beneath it.
                pathStrokePaint.setStrokeWidth(15);
                canvas.drawPath(trackPath, pathStrokePaint);
                canvas.drawPath(trackPath, greenPathPaint);
                canvas.drawPath(trackPath, snakeBodyPaint);
                canvas.drawPath(outlinePath, pathOutlinePaint);
            }
        }
    }


    /**
     * Draws each ladder between the first and last squares of its ladder path. Rails sit at 1/4 and
     * 3/4 of the cell width.
     */
    private void drawLadders(Canvas canvas) {

        GamePiece square;

        Iterator<GamePiece> iterator = squares.iterator();
        while (iterator.hasNext()) {
            square = iterator.next();
            ArrayList<Integer> ladderPath = square.getLadderPath();
            if (ladderPath != null) {
                // Two passes over the same geometry: the first with the 8 px black rail paint, the
                // second with the 6 px rung paint on top, so every line gets a dark edge around a
                // coloured core.
                for (int i = 0; i < 2; i++) {
                    Paint selectedPaint = null;
                    if (i == 0) {
                        selectedPaint = ladderRailPaint;
                    } else if (i == 1) {
                        selectedPaint = ladderRungPaint;
                    }
                    GamePiece start = squares.get(ladderPath.get(0));
                    GamePiece end = squares.get(ladderPath.get(ladderPath.size() - 1));
                    canvas.drawLine(
                            start.getX() * cellWidth + (3 * cellWidth) / 4,
                            start.getY() * cellHeight + cellHeight / 2,
                            end.getX() * cellWidth + (3 * cellWidth) / 4,
                            end.getY() * cellHeight + cellHeight / 2,
                            selectedPaint
                    );
                    canvas.drawLine(
                            start.getX() * cellWidth + (cellWidth) / 4,
                            start.getY() * cellHeight + cellHeight / 2,
                            end.getX() * cellWidth + (cellWidth) / 4,
                            end.getY() * cellHeight + cellHeight / 2,
                            selectedPaint
                    );
                    // Rungs split the straight run into ladderPath.size() equal parts and sit at
                    // each inner division, size - 1 rungs in all. Example: a ladder rising 400 px
                    // (dy = -400) with 5 entries gives ys = -80, with rungs at -80, -160, -240 and
                    // -320 px from the foot.
                    float dy = end.getY() * cellHeight + cellHeight / 2 - (start.getY() * cellHeight + cellHeight / 2);
                    float dx = end.getX() * cellWidth + (3 * cellWidth) / 4 - (start.getX() * cellWidth + (3 * cellWidth) / 4);
                    Integer ladderLength = ladderPath.size();
                    float ys = dy / (ladderLength);
                    float xs = dx / (ladderLength);
                    for (Integer rung = 1; rung < ladderLength; rung++) {
                        // Each rung runs between the quarter-width rail and the
                        // three-quarter-width rail. It is shifted sideways by the same step as it
                        // is raised, so it stays between the two rails on slanted ladders.
                        canvas.drawLine(
                                start.getX() * cellWidth + (cellWidth) / 4 + (xs * rung),
                                start.getY() * cellHeight + cellHeight / 2 + (ys * rung),
                                start.getX() * cellWidth + (3 * cellWidth) / 4 + (xs * rung),
                                start.getY() * cellHeight + cellHeight / 2 + (ys * rung),
                                selectedPaint
                        );
                    }
                }
            }
        }
    }


    /**
     * Builds every field that onDraw() and advanceTurn() read, then starts the redraw loop; the
     * constructors call it once.
     */
    public void initialize() {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        float screenHeight = dm.heightPixels; // this the height of screen in pixels
        float screenWidth = dm.widthPixels; // this the width of screen in pixels

        // The board uses columns 0 to 9 and rows 2 to 11. Rows 12 to 14 hold the player bar and
        // the die.
        cellHeight = screenHeight / 18;
        cellWidth = screenWidth / 11;

        // getDimension and getDimensionPixelSize return pixel values scaled for screen density, so
        // square numbers scale, unlike the fixed pixel sizes used below.
        float strokeWidth = getResources().getDimension(R.dimen.snk_lad_stroke_width);
        int textSize = getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);

        trackPath = new Path();
        outlinePath = new Path();

        squares = new ArrayList<GamePiece>();

        // Numbers run 1 to 100 while list indices run 0 to 99. Rows fill from row 11 up to row 2,
        // alternating left-to-right and right-to-left, so square 11 sits above square 10 and
        // square 100 ends at column 0, row 2.
        Integer index = 1;

        for (int i = 0; i < 10; i++) {
            squares.add(new GamePiece(i, 11f, index));
            index++;
        }

        for (int i = 9; i >= 0; i--) {
            squares.add(new GamePiece(i, 10f, index));
            index++;
        }

        for (int i = 0; i < 10; i++) {
            squares.add(new GamePiece(i, 9f, index));
            index++;
        }

        for (int i = 9; i >= 0; i--) {
            squares.add(new GamePiece(i, 8f, index));
            index++;
        }

        for (int i = 0; i < 10; i++) {
            squares.add(new GamePiece(i, 7f, index));
            index++;
        }

        for (int i = 9; i >= 0; i--) {
            squares.add(new GamePiece(i, 6f, index));
            index++;
        }

        for (int i = 0; i < 10; i++) {
            squares.add(new GamePiece(i, 5f, index));
            index++;
        }

        for (int i = 9; i >= 0; i--) {
            squares.add(new GamePiece(i, 4f, index));
            index++;
        }

        for (int i = 0; i < 10; i++) {
            squares.add(new GamePiece(i, 3f, index));
            index++;
        }

        for (int i = 9; i >= 0; i--) {
            squares.add(new GamePiece(i, 2f, index));
            index++;
        }

        //Snakes
        GamePiece gp;

        // squares.get(n) is square number n + 1, so the snake heads here are squares 99, 42, 92,
        // 24, 71, 80 and 37. advanceTurn() reads only the snake flag and the path, not the
        // destination value.
        gp = squares.get(98);
        gp.setSnake(true);
        gp.setDestination(11);
        gp.setSnakePath(BoardPaths.snakePath1);

        gp = squares.get(41);
        gp.setSnake(true);
        gp.setDestination(20);
        gp.setSnakePath(BoardPaths.snakePath2);

        gp = squares.get(91);
        gp.setSnake(true);
        gp.setDestination(52);
        gp.setSnakePath(BoardPaths.snakePath3);

        gp = squares.get(23);
        gp.setSnake(true);
        gp.setDestination(1);
        gp.setSnakePath(BoardPaths.snakePath4);

        gp = squares.get(70);
        gp.setSnake(true);
        gp.setDestination(48);
        gp.setSnakePath(BoardPaths.snakePath5);

        gp = squares.get(79);
        gp.setSnake(true);
        gp.setDestination(44);
        gp.setSnakePath(BoardPaths.snakePath6);

        gp = squares.get(36);
        gp.setSnake(true);
        gp.setDestination(14);
        gp.setSnakePath(BoardPaths.snakePath7);


        //Ladders
        gp = squares.get(22);
        // Ladder feet are squares 23, 67, 33, 7 and 52 (indices 22, 66, 32, 6 and 51); their paths
        // come from SnakeKind, and the drawn ladder spans the first and last path entries.
        gp.setLadder(true);
        gp.setDestination(76);
        gp.setLadderPath(SnakeKind.ladderPath1);

        gp = squares.get(66);
        gp.setLadder(true);
        gp.setDestination(94);
        gp.setLadderPath(SnakeKind.ladderPath2);

        gp = squares.get(32);
        gp.setLadder(true);
        gp.setDestination(53);
        gp.setLadderPath(SnakeKind.ladderPath3);

        gp = squares.get(6);
        gp.setLadder(true);
        gp.setDestination(27);
        gp.setLadderPath(SnakeKind.ladderPath4);

        gp = squares.get(51);
        gp.setLadder(true);
        gp.setDestination(87);
        gp.setLadderPath(SnakeKind.ladderPath5);



        borderPaint = new Paint();
        borderPaint.setStrokeWidth(1f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // The four pawn colours share one order, yellow, green, blue, red, which matches
        // currentPlayer, playerPositions and playerColors.
        yellowFillPaint = new Paint();
        yellowFillPaint.setStrokeWidth(6f);
        yellowFillPaint.setStyle(Paint.Style.FILL);
        yellowFillPaint.setColor(Color.YELLOW);
        yellowFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        greenFillPaint = new Paint();
        greenFillPaint.setStrokeWidth(6f);
        greenFillPaint.setStyle(Paint.Style.FILL);
        greenFillPaint.setColor(Color.GREEN);
        greenFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        blueFillPaint = new Paint();
        blueFillPaint.setStrokeWidth(6f);
        blueFillPaint.setStyle(Paint.Style.FILL);
        blueFillPaint.setColor(Color.BLUE);
        blueFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        redFillPaint = new Paint();
        redFillPaint.setStrokeWidth(6f);
        redFillPaint.setStyle(Paint.Style.FILL);
        redFillPaint.setColor(Color.RED);
        redFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        pawnFillPaints[0] = yellowFillPaint;
        pawnFillPaints[1] = greenFillPaint;
        pawnFillPaints[2] = blueFillPaint;
        pawnFillPaints[3] = redFillPaint;

        yellowStrokePaint = new Paint();
        yellowStrokePaint.setStrokeWidth(6f);
        yellowStrokePaint.setStyle(Paint.Style.STROKE);
        yellowStrokePaint.setColor(Color.YELLOW);
        yellowStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        greenStrokePaint = new Paint();
        greenStrokePaint.setStrokeWidth(6f);
        greenStrokePaint.setStyle(Paint.Style.STROKE);
        greenStrokePaint.setColor(Color.GREEN);
        greenStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        blueStrokePaint = new Paint();
        blueStrokePaint.setStrokeWidth(6f);
        blueStrokePaint.setStyle(Paint.Style.STROKE);
        blueStrokePaint.setColor(Color.BLUE);
        blueStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        redStrokePaint = new Paint();
        redStrokePaint.setStrokeWidth(6f);
        redStrokePaint.setStyle(Paint.Style.STROKE);
        redStrokePaint.setColor(Color.RED);
        redStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        pawnStrokePaints[0] = yellowStrokePaint;
        pawnStrokePaints[1] = greenStrokePaint;
        pawnStrokePaints[2] = blueStrokePaint;
        pawnStrokePaints[3] = redStrokePaint;

        // The two tile fills that drawSquares() alternates between.
        lightTilePaint = new Paint();
        lightTilePaint.setStyle(Paint.Style.FILL);
        lightTilePaint.setColor(Color.parseColor("#FCE4EC"));
        lightTilePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        darkTilePaint = new Paint();
        darkTilePaint.setStyle(Paint.Style.FILL);
        darkTilePaint.setColor(Color.parseColor("#F48FB1"));
        darkTilePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        yellowTextPaint = new Paint();
        yellowTextPaint.setStrokeWidth(4f);
        yellowTextPaint.setColor(Color.YELLOW);
        yellowTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        yellowTextPaint.setTextSize(24f);
        yellowTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        redTextPaint = new Paint();
        redTextPaint.setStrokeWidth(4f);
        redTextPaint.setColor(Color.RED);
        redTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        redTextPaint.setTextSize(24f);
        redTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Used for the square numbers and for both lines of the win banner.
        textPaint = new Paint();
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(Color.parseColor("#424242"));
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(textSize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        hintTextPaint = new Paint();
        hintTextPaint.setStrokeWidth(3f);
        hintTextPaint.setColor(Color.BLACK);
        hintTextPaint.setStyle(Paint.Style.STROKE);
        hintTextPaint.setTextSize(20f);
        hintTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Middle snake layer, narrower than the 15 px black edge and wider than the 8 px body.
        greenPathPaint = new Paint();
        greenPathPaint.setStrokeWidth(12f);
        greenPathPaint.setColor(Color.parseColor("#8BC34A"));
        greenPathPaint.setStyle(Paint.Style.STROKE);
        greenPathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        startPaint = new Paint();
        startPaint.setStrokeWidth(6f);
        startPaint.setColor(Color.RED);
        startPaint.setStyle(Paint.Style.STROKE);
        startPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        //Snake
        pathStrokePaint = new Paint();
        pathStrokePaint.setStrokeWidth(2f);
        pathStrokePaint.setColor(Color.BLACK);
        pathStrokePaint.setStyle(Paint.Style.STROKE);
        pathStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        pathOutlinePaint = new Paint();
        pathOutlinePaint.setStrokeWidth(2f);
        pathOutlinePaint.setColor(Color.parseColor("#fec611"));
        pathOutlinePaint.setStyle(Paint.Style.STROKE);
        pathOutlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        snakeBodyPaint = new Paint();
        snakeBodyPaint.setStrokeWidth(8f);
        snakeBodyPaint.setColor(Color.parseColor("#ff582d"));
        snakeBodyPaint.setStyle(Paint.Style.STROKE);
        snakeBodyPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        //Ladder
        ladderRungPaint = new Paint();
        ladderRungPaint.setStrokeWidth(6f);
        ladderRungPaint.setColor(Color.parseColor("#feca00"));
        ladderRungPaint.setStyle(Paint.Style.FILL);
        ladderRungPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        ladderRailPaint = new Paint();
        ladderRailPaint.setStrokeWidth(8f);
        ladderRailPaint.setColor(Color.BLACK);
        ladderRailPaint.setStyle(Paint.Style.FILL);
        ladderRailPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        //Banner
        bannerFillPaint = new Paint();
        bannerFillPaint.setStrokeWidth(6f);
        bannerFillPaint.setColor(Color.YELLOW);
        bannerFillPaint.setStyle(Paint.Style.FILL);
        bannerFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        bannerStrokePaint = new Paint();
        bannerStrokePaint.setStrokeWidth(6f);
        bannerStrokePaint.setColor(Color.BLACK);
        bannerStrokePaint.setStyle(Paint.Style.STROKE);
        bannerStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        highlightPaint = new Paint();
        highlightPaint.setStrokeWidth(4f);
        highlightPaint.setColor(Color.parseColor("#feca00"));
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        highlightPaint.setTextSize(24f);
        highlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        bottomBarPaint = new Paint();
        bottomBarPaint.setStrokeWidth(4f);
        bottomBarPaint.setColor(Color.parseColor("#b6fcd5"));
        bottomBarPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bottomBarPaint.setTextSize(24f);
        bottomBarPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        //Dice bounds
        int diceLeft = (int)((5f * cellWidth) - (cellWidth * 7f / 10f));
        int diceRight = (int)((5f * cellWidth) + (cellWidth * 7f / 10f));
        int diceTop = (int)((13f * cellHeight) - (cellHeight * 7f / 10f));
        int diceBottom = (int)((13f * cellHeight) + (cellHeight * 7f / 10f));

        Drawable drawable1 = context.getResources().getDrawable(R.drawable.dice1);
        Drawable drawable2 = context.getResources().getDrawable(R.drawable.dice2);
        Drawable drawable3 = context.getResources().getDrawable(R.drawable.dice3);
        Drawable drawable4 = context.getResources().getDrawable(R.drawable.dice4);
        Drawable drawable5 = context.getResources().getDrawable(R.drawable.dice5);
        Drawable drawable6 = context.getResources().getDrawable(R.drawable.dice6);

        drawable1.setBounds(diceLeft,diceTop,diceRight,diceBottom);
        drawable2.setBounds(diceLeft,diceTop,diceRight,diceBottom);
        drawable3.setBounds(diceLeft,diceTop,diceRight,diceBottom);
        drawable4.setBounds(diceLeft,diceTop,diceRight,diceBottom);
        drawable5.setBounds(diceLeft,diceTop,diceRight,diceBottom);
        drawable6.setBounds(diceLeft,diceTop,diceRight,diceBottom);

        diceDrawables.put(1,drawable1);
        diceDrawables.put(2,drawable2);
        diceDrawables.put(3,drawable3);
        diceDrawables.put(4,drawable4);
        diceDrawables.put(5,drawable5);
        diceDrawables.put(6,drawable6);

        // Start the redraw loop last, once every paint and drawable that onDraw() uses exists.
        scheduleRedraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Player bar across rows 12 to 14 under the board, filled and then outlined, with one disc
        // per player at row 13. The die sits between the green and blue discs, at column 5.
        canvas.drawRect(0f, cellHeight * 12, 10f * cellWidth, 14 * cellHeight,bottomBarPaint);
        canvas.drawRect(0f, cellHeight * 12, 10f * cellWidth, 14 * cellHeight,borderPaint);

        //Yellow
        canvas.drawCircle(cellWidth * 1.5f,cellHeight * 13f, cellWidth/2,pawnFillPaints[0]);
        //Green
        canvas.drawCircle(cellWidth * 3f,cellHeight * 13f, cellWidth/2,pawnFillPaints[1]);
        //Blue
        canvas.drawCircle(cellWidth * 7f,cellHeight * 13f, cellWidth/2,pawnFillPaints[2]);
        //Red
        canvas.drawCircle(cellWidth * 8.5f,cellHeight * 13f, cellWidth/2,pawnFillPaints[3]);

        float x = 0;

        // A black ring around the current player's disc shows whose turn it is.
        if(currentPlayer == 0){
            x = (float)(cellWidth * 1.5);
            canvas.drawCircle(x,cellHeight * 13f, cellWidth/2,bannerStrokePaint);
        }else if(currentPlayer == 1){
            x = cellWidth * 3f;
            canvas.drawCircle(x,cellHeight * 13f, cellWidth/2,bannerStrokePaint);
        } else if(currentPlayer == 2){
            x = cellWidth * 7f;
            canvas.drawCircle(x,cellHeight * 13f, cellWidth/2,bannerStrokePaint);
        } else if(currentPlayer == 3){
            x = cellWidth * 8.5f;
            canvas.drawCircle(x,cellHeight * 13f, cellWidth/2,bannerStrokePaint);
        }

        // Board, then snakes, then ladders, then pawns, so each later layer is drawn over the
        // earlier ones.
        drawSquares(canvas);
        drawSnakes(canvas);
        drawLadders(canvas);


        GamePiece gp;
        // Each pawn is shifted 5 px in its own direction from the square's centre, so several
        // pawns on one square stay visible.
        for (int playerloop = 0; playerloop < playerCount; playerloop++ ) {

            if(playerloop == 0){
                gp = squares.get(playerPositions[playerloop]);
                canvas.drawCircle(
                        gp.getX() * cellWidth + cellWidth / 2 - 5,
                        gp.getY() * cellHeight + cellHeight / 2,
                        cellWidth / 4,
                        pawnFillPaints[playerloop]
                );
                canvas.drawCircle(
                        gp.getX() * cellWidth + cellWidth / 2 - 5,
                        gp.getY() * cellHeight + cellHeight / 2,
                        cellWidth / 4,
                        borderPaint
                );
            }

            if(playerloop == 1){
                gp = squares.get(playerPositions[playerloop]);
                canvas.drawCircle(
                        gp.getX() * cellWidth + cellWidth / 2 + 5,
                        gp.getY() * cellHeight + cellHeight / 2,
                        cellWidth / 4,
                        pawnFillPaints[playerloop]
                );
                canvas.drawCircle(
                        gp.getX() * cellWidth + cellWidth / 2 + 5,
                        gp.getY() * cellHeight + cellHeight / 2,
                        cellWidth / 4,
                        borderPaint
                );
            }

            if(playerloop == 2){
                gp = squares.get(playerPositions[playerloop]);
                canvas.drawCircle(
                        gp.getX() * cellWidth + cellWidth / 2 - 5,
                        gp.getY() * cellHeight + cellHeight / 2 - 5,
                        cellWidth / 4,
                        pawnFillPaints[playerloop]
                );
                canvas.drawCircle(
                        gp.getX() * cellWidth + cellWidth / 2 - 5,
                        gp.getY() * cellHeight + cellHeight / 2 - 5,
                        cellWidth / 4,
                        borderPaint
                );
            }

            if(playerloop == 3){
                gp = squares.get(playerPositions[playerloop]);
                canvas.drawCircle(
                        gp.getX() * cellWidth + cellWidth / 2 + 5,
                        gp.getY() * cellHeight + cellHeight / 2 + 5,
                        cellWidth / 4,
                        pawnFillPaints[playerloop]
                );
                canvas.drawCircle(
                        gp.getX() * cellWidth + cellWidth / 2 + 5,
                        gp.getY() * cellHeight + cellHeight / 2 + 5,
                        cellWidth / 4,
                        borderPaint
                );
            }
        }


        float diceX = 5f * cellWidth;
        float diceY = 13f * cellHeight;
        // While waiting for a tap, the die ring blinks between two paints. During a turn it stays
        // steady, and the square at currentPosition + diceValue is outlined in the current
        // player's colour, following the face while it rolls.
        if (inputEnabled) {
            if (highlightToggle == 0) {
                canvas.drawCircle(diceX, diceY, cellWidth , highlightPaint);
                highlightToggle = 1;
            } else {
                canvas.drawCircle(diceX, diceY, cellWidth, yellowTextPaint);
                highlightToggle = 0;
            }
            canvas.drawCircle(diceX, diceY, cellWidth, borderPaint);
            diceDrawables.get(diceValue).draw(canvas);
        } else {
            canvas.drawCircle(diceX, diceY, cellWidth, highlightPaint);
            canvas.drawCircle(diceX, diceY, cellWidth, borderPaint);
            diceDrawables.get(diceValue).draw(canvas);

            // No outline when the roll would overshoot, which also keeps the lookup inside the
            // 100-entry list.
            if((currentPosition + diceValue) <= (100 - 1)) {
                GamePiece targetSquare = squares.get( currentPosition + diceValue);
                canvas.drawRect(
                        targetSquare.getX() * cellWidth,
                        targetSquare.getY() * cellHeight,
                        targetSquare.getX() * cellWidth + cellWidth,
                        targetSquare.getY() * cellHeight + cellHeight,
                        pawnStrokePaints[currentPlayer]
                );
            }

        }

        // Win banner across columns 3 to 7 and rows 4 to 6, naming the winner by colour; it is
        // drawn last, so it covers the board.
        if (gameOver) {

             canvas.drawRect(
                3 * cellWidth,
                4f * cellHeight,
                7f * cellWidth,
                6f * cellHeight,
                bannerFillPaint
        );

        canvas.drawRect(
                3 * cellWidth,
                4f * cellHeight,
                7f * cellWidth,
                6 * cellHeight,
                bannerStrokePaint
        );

        canvas.drawText("Player " + playerColors[winnerIndex] + " wins!!",
                4 * cellWidth - cellWidth / 4,
                5 * cellHeight,
                textPaint
        );

        canvas.drawText("Click to restart.",
                4 * cellWidth,
                5 * cellHeight + cellHeight / 2 ,
                textPaint
        );

    }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        float x = ev.getX();
        float y = ev.getY();
        float diceX = 5f * cellWidth;
        float diceY = 13f * cellHeight;

        // Returning false during a turn means the view does not take the gesture, so taps made
        // while the pawn moves are dropped rather than queued.
        if (!inputEnabled) {
            return false;
        } else if (gameOver) {
            // Any touch after a win resets all pawns to index 0 and clears the banner before the
            // die check below. A tap that lands on the die both restarts the game and starts the
            // first turn.
            gameOver = false;
            currentPosition = 0;
            inputEnabled = true;
            winnerIndex = 0;
            for (int playerloop = 0; playerloop < playerCount; playerloop++) {
                playerPositions[playerloop] = 0;
            }
        }

        // Squared distance from the die centre; touches count anywhere on the die circle, drawn one
        // cell wide in radius.
        float distance = (x - diceX) * (x - diceX) + (y - diceY) * (y - diceY);
        if (distance < cellWidth * cellWidth) {
            // Only ACTION_UP starts a turn. Returning true for ACTION_DOWN is what lets the view
            // receive the later ACTION_UP of the same gesture.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    synchronized (inputEnabled) {
                        inputEnabled = false;
                    }
                    // Called directly rather than through TurnHandler, so phase 0 runs at once and
                    // queues the first roll.
                    advanceTurn();
                    break;
            }
            return true;
        }
        // Touches outside the die are also consumed while input is enabled, but they change
        // nothing.
        return true;
    }


}
