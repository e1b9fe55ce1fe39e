/*
 * Draws and runs a one-player snakes-and-ladders board of 100 cells as an Android View, with a die
 * to tap below the grid. Releasing a tap on the die clears ready and starts a chain of delayed
 * Handler messages: rollDice repeats to animate the die, stepPiece then advances position one cell
 * per message, and startPathMove and moveAlongPath carry the piece along a snake or ladder before
 * ready is set again. onDraw reads the shared fields position, positionBeforeRoll, diceValue,
 * ready, won and pathStyle, and a redraw message that reschedules itself invalidates the view
 * every redrawDelay milliseconds. initBoard must run first, since it builds the cells, paints and
 * die images the other methods use.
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
import java.util.Random;

/**
 * Handlers built with the no-argument Handler constructor attach to the looper of the thread that
 * creates this view, so every scheduled step, roll, move and redraw runs on that thread one
 * message at a time, interleaved with onDraw and onTouchEvent rather than in parallel.
 */
public class SolitaireView extends View {

    /**
     * The paints below are created once in initBoard and read by onDraw; only blackPathPaint is
     * changed while drawing, its stroke width raised to 15 and set back to 2 for each snake.
     */
    Paint blackThinPaint;
    Paint yellowStrokePaint;
    Paint yellowBannerPaint;
    Paint blackBannerStrokePaint;
    Paint darkTextPaint;
    Paint greenPathPaint;
    Paint redLinePaint;
    Paint blackPathPaint;
    Paint yellowPathPaint;
    Paint yellowFillPaint;
    Paint lightPinkFillPaint;
    Paint pinkFillPaint;
    Paint yellowTextPaint;
    Paint yellowHighlightPaint;
    Paint blackFillPaint;
    Paint orangePathPaint;
    Paint mintPaint;

    //cells is an array of GamePiece objects
    public ArrayList<GamePiece> cells;

    //current position of player, in board locations
    Integer position = 0;
    //position before current roll
    Integer positionBeforeRoll = 0;

    //paths used to display snakes/ladders
    Path curvePath;
    /**
     * guidePath repeats the same cubic segments as curvePath but without the start and end
     * circles, and is stroked thin on top of the thick layers as a centre line.
     */
    Path guidePath;

    //size of cells
    float cellHeight = 0;
    /**
     * Cells take one eleventh of the screen width and one eighteenth of its height; on a 1100 by
     * 1800 pixel display both come to 100 pixels, the board filling grid rows 2 to 11 and the die
     * panel rows 12 to 14.
     */
    float cellWidth = 0;

    //movePath is the current path (if any) of the snake/ladder being animated
    ArrayList<Integer> movePath;
    //stepsTaken is how many steps have been moved in current piece motion
    Integer stepsTaken = 0;
    //pathIndex is how many steps taken along a given snake/ladder path
    Integer pathIndex = 0;

    //rollCount is how many times rolled; for visual effect
    Integer rollCount = 0;
    /**
     * rollLimit counts the animation frames scheduled after the first rollDice call; startRoll
     * sets it to 4, so each throw calls rollDice five times before the piece moves.
     */
    Integer rollLimit = 0;
    //ready is boolean controlling whether now is allowed to roll
    Boolean ready;

    //diceValue holds 1-6 face value of dice
    Integer diceValue = 1;
    //won controls the pop-up displayed when reaching square 100
    Boolean won;

    //time in milliseconds between position updates for game piece
    long stepDelay = 200L;
    //time in milliseconds between dice throw animations
    long rollStepDelay = 160L;
    //time in milliseconds between rolling dice and moving player
    long finishDelay = 600L;
    //time in milliseconds between canvas redraws
    long redrawDelay = 100L;

    //toggled on every frame while ready; switches path and dice colors
    int pathStyle = 0;

    //graphics for displaying dice
    HashMap<Integer, Drawable> diceFaces = new HashMap<Integer, Drawable>();

    //android stuff
    private Context context;
    /**
     * Each handler holds at most one pending message, since its schedule method removes any queued
     * one before posting; StepHandler and NextStepHandler both end in stepPiece but are scheduled
     * with different delays.
     */
    private StepHandler stepHandler = new StepHandler();
    private MoveHandler moveHandler = new MoveHandler();
    private RollHandler rollHandler = new RollHandler();
    private NextStepHandler nextStepHandler = new NextStepHandler();
    private RedrawHandler redrawHandler = new RedrawHandler();

    /**
     * Each constructor sets context before initBoard, which reads display metrics and drawables
     * through it, and starts with ready true so the first tap on the die is accepted.
     */
    public SolitaireView(Context context) {
        super(context);
        this.context = context;
        ready = true;
        won = false;
        initBoard();
    }

    /**
     * One posted message is enough, because RedrawHandler calls this again after each invalidate,
     * forming the repeating frame loop.
     */
    private void scheduleFrame() {
        redrawHandler.schedule(redrawDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the redraw loop is cancelled here; step, roll and move messages already queued stay
        // queued, and their methods return early once GameActivity.isActive is false.
        redrawHandler.removeMessages(0);
    }

    public SolitaireView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ready = true;
        won = false;
        initBoard();
    }

    public SolitaireView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        ready = true;
        won = false;
        initBoard();
    }

    /**
     * Zeroes the frame counter before the first rollDice call; rollCount then counts up toward
     * rollLimit as RollHandler re-enters rollDice.
     */
    private void startRoll() {
        rollCount = 0;
        rollLimit = 4;
        rollDice();
    }
    private void startPathMove() {

        // When the activity is not active this returns before touching any state, so the chain of
        // scheduled calls ends here.
        if (!GameActivity.isActive) {
            return;
        }

        // position is a list slot from 0 to 99, so the cell it names has number position plus 1.
        GamePiece gp = cells.get(position);
        movePath = null;

        // A piece on the last cell (number 100, list slot 99) has nothing to follow.
        if (gp.getNumber() == 100) {
            return;
        }

        // A cell flagged as both snake and ladder would follow its snake path, since that test
        // comes first.
        if (gp.isSnake()) {
            movePath = gp.getSnakePath();
        } else if (gp.isLadder()) {
            movePath = gp.getLadderPath();
        }

        // pathIndex restarts at 0 so moveAlongPath first places the piece on the path's first
        // entry.
        if (movePath != null) {
            pathIndex = 0;
            moveAlongPath();
        } else {
            // No snake/ladder on this cell; allow the next roll
            synchronized(ready) {
                // Setting ready ends the turn: onDraw starts blinking the die again and
                // onTouchEvent accepts the next tap.
                ready = true;
            }
        }
    }

    /**
     * Builds the board model, paints and die images from the display size; onDraw, stepPiece and
     * startPathMove all read cells, so this must run before any of them.
     */
    public void initBoard() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenHeight = displayMetrics.heightPixels;
        float screenWidth = displayMetrics.widthPixels;

        cellHeight = screenHeight / 18;
        cellWidth = screenWidth / 11;

        float strokeWidth = this.getResources().getDimension(R.dimen.snk_lad_stroke_width);
        int textSize = this.getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);

        curvePath = new Path();
        guidePath = new Path();

        // setup game cells array
        cells = new ArrayList<GamePiece>();
        // cellIndex is the printed number from 1 to 100, one more than the list slot; cellY starts
        // at 10 so the first row sits at grid row 11, the lowest on screen.
        Integer cellIndex = 1;
        float cellY = 10;

        // rows alternate direction, starting with the bottom row left to right
        for (int i = 0; i < 10; i++) {
            // This row runs left to right with x 0 to 9, so cell 1 is at the bottom-left and cell
            // 10 at the bottom-right.
            cells.add(new GamePiece(i, 1 + cellY, cellIndex));
            cellIndex++;
        }

        cellY--;
        // Each cellY decrement moves one grid row up and this row runs right to left, so cell 11
        // sits above cell 10 and the numbering winds back and forth up to cell 100 at the
        // top-left.
        for (int i = 9; i >= 0; i--) {
            cells.add(new GamePiece(i, 1 + cellY, cellIndex));
            cellIndex++;
        }

        cellY--;
        for (int i = 0; i < 10; i++) {
            cells.add(new GamePiece(i, 1 + cellY, cellIndex));
            cellIndex++;
        }

        cellY--;
        for (int i = 9; i >= 0; i--) {
            cells.add(new GamePiece(i, 1 + cellY, cellIndex));
            cellIndex++;
        }

        cellY--;
        for (int i = 0; i < 10; i++) {
            cells.add(new GamePiece(i, 1 + cellY, cellIndex));
            cellIndex++;
        }

        cellY--;
        for (int i = 9; i >= 0; i--) {
            cells.add(new GamePiece(i, 1 + cellY, cellIndex));
            cellIndex++;
        }

        cellY--;
        for (int i = 0; i < 10; i++) {
            cells.add(new GamePiece(i, 1 + cellY, cellIndex));
            cellIndex++;
        }

        cellY--;
        for (int i = 9; i >= 0; i--) {
            cells.add(new GamePiece(i, 1 + cellY, cellIndex));
            cellIndex++;
        }

        cellY--;
        for (int i = 0; i < 10; i++) {
            cells.add(new GamePiece(i, 1 + cellY, cellIndex));
            cellIndex++;
        }

        // top row, right to left
        cellY--;
        for (int i = 9; i >= 0; i--) {
            cells.add(new GamePiece(i, 1 + cellY, cellIndex));
            cellIndex++;
        }

        // curved paths
        GamePiece gp = cells.get(98);
        // The indices given to cells.get are list slots, so slot 98 is cell 99; the BoardPaths
        // lists also hold list slots, as onDraw passes their entries to cells.get and
        // moveAlongPath stores them in position.
        gp.setSnake(true);
        gp.setDestination(11);
        gp.setSnakePath(BoardPaths.snakePath1);

        gp = cells.get(41);
        gp.setSnake(true);
        gp.setDestination(20);

        gp.setSnakePath(BoardPaths.snakePath2);

        gp = cells.get(91);
        gp.setSnake(true);
        gp.setDestination(52);
        gp.setSnakePath(BoardPaths.snakePath3);

        gp = cells.get(23);
        gp.setSnake(true);
        gp.setDestination(1);
        gp.setSnakePath(BoardPaths.snakePath4);

        gp = cells.get(70);
        gp.setSnake(true);
        gp.setDestination(48);
        gp.setSnakePath(BoardPaths.snakePath5);

        gp = cells.get(79);
        gp.setSnake(true);
        gp.setDestination(44);
        gp.setSnakePath(BoardPaths.snakePath6);
        gp = cells.get(36);
        gp.setSnake(true);
        gp.setDestination(14);
        gp.setSnakePath(BoardPaths.snakePath7);

        // straight paths
        gp = cells.get(22);
        // Ladder cells get a straight path from SnakeKind; onDraw uses only its first and last
        // entries for the rails and its length to space the rungs.
        gp.setLadder(true);
        gp.setDestination(76);
        gp.setLadderPath(SnakeKind.ladderPath1);

        gp = cells.get(66);
        gp.setLadder(true);
        gp.setDestination(94);
        gp.setLadderPath(SnakeKind.ladderPath2);

        gp = cells.get(32);
        gp.setLadder(true);
        gp.setDestination(53);
        gp.setLadderPath(SnakeKind.ladderPath3);

        gp = cells.get(6);
        gp.setLadder(true);
        gp.setDestination(27);
        gp.setLadderPath(SnakeKind.ladderPath4);

        gp = cells.get(51);
        gp.setLadder(true);
        gp.setDestination(87);
        gp.setLadderPath(SnakeKind.ladderPath5);

        //set up Paint objects for animation

        blackThinPaint = new Paint();
        // Stroke widths here are raw pixel values, unlike darkTextPaint, whose width and text size
        // are read from dimension resources.
        blackThinPaint.setStrokeWidth(2);
        blackThinPaint.setStyle(Paint.Style.STROKE);
        blackThinPaint.setColor(Color.BLACK);
        blackThinPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        yellowStrokePaint = new Paint();
        yellowStrokePaint.setStrokeWidth(6);
        yellowStrokePaint.setStyle(Paint.Style.STROKE);
        yellowStrokePaint.setColor(Color.YELLOW);
        yellowStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        lightPinkFillPaint = new Paint();
        lightPinkFillPaint.setStyle(Paint.Style.FILL);
        lightPinkFillPaint.setColor(Color.parseColor("#FCE4EC"));
        lightPinkFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        pinkFillPaint = new Paint();
        pinkFillPaint.setStyle(Paint.Style.FILL);
        pinkFillPaint.setColor(Color.parseColor("#F48FB1"));
        pinkFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        yellowTextPaint = new Paint();
        yellowTextPaint.setStrokeWidth(4);
        yellowTextPaint.setColor(Color.YELLOW);
        yellowTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        yellowTextPaint.setTextSize(24);
        yellowTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        darkTextPaint = new Paint();
        // STROKE style draws the cell numbers and win text as outlined glyphs rather than filled
        // ones.
        darkTextPaint.setStrokeWidth(strokeWidth);
        darkTextPaint.setColor(Color.parseColor("#424242"));
        darkTextPaint.setStyle(Paint.Style.STROKE);
        darkTextPaint.setTextSize(textSize);
        darkTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        greenPathPaint = new Paint();
        greenPathPaint.setStrokeWidth(12);
        greenPathPaint.setColor(Color.parseColor("#8BC34A"));
        greenPathPaint.setStyle(Paint.Style.STROKE);
        greenPathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        redLinePaint = new Paint();
        redLinePaint.setStrokeWidth(6);
        redLinePaint.setColor(Color.RED);
        redLinePaint.setStyle(Paint.Style.STROKE);
        redLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        blackPathPaint = new Paint();
        blackPathPaint.setStrokeWidth(2);
        blackPathPaint.setColor(Color.BLACK);
        blackPathPaint.setStyle(Paint.Style.STROKE);
        blackPathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        yellowPathPaint = new Paint();
        yellowPathPaint.setStrokeWidth(8);
        yellowPathPaint.setColor(Color.parseColor("#feca00"));
        yellowPathPaint.setStyle(Paint.Style.STROKE);
        yellowPathPaint.setTextSize(24);
        yellowPathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        orangePathPaint = new Paint();
        orangePathPaint.setStrokeWidth(8);
        orangePathPaint.setColor(Color.parseColor("#ff582d"));
        orangePathPaint.setStyle(Paint.Style.STROKE);
        orangePathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        yellowFillPaint = new Paint();
        // Ladders are drawn with drawLine, which strokes whatever the style, so the 6 pixel yellow
        // line laid over the 8 pixel black one leaves a black edge of about one pixel on each
        // side.
        yellowFillPaint.setStrokeWidth(6);
        yellowFillPaint.setColor(Color.parseColor("#feca00"));
        yellowFillPaint.setStyle(Paint.Style.FILL);
        yellowFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        blackFillPaint = new Paint();
        blackFillPaint.setStrokeWidth(8);
        blackFillPaint.setColor(Color.BLACK);
        blackFillPaint.setStyle(Paint.Style.FILL);
        blackFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        yellowBannerPaint = new Paint();
        yellowBannerPaint.setStrokeWidth(6);
        yellowBannerPaint.setColor(Color.YELLOW);
        yellowBannerPaint.setStyle(Paint.Style.FILL);
        yellowBannerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        blackBannerStrokePaint = new Paint();
        blackBannerStrokePaint.setStrokeWidth(6);
        blackBannerStrokePaint.setColor(Color.BLACK);
        blackBannerStrokePaint.setStyle(Paint.Style.STROKE);
        blackBannerStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        yellowHighlightPaint = new Paint();
        yellowHighlightPaint.setStrokeWidth(4);
        yellowHighlightPaint.setColor(Color.parseColor("#feca00"));
        yellowHighlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        yellowHighlightPaint.setTextSize(24);
        yellowHighlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mintPaint = new Paint();
        mintPaint.setStrokeWidth(4);
        mintPaint.setColor(Color.parseColor("#b6fcd5"));
        mintPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mintPaint.setTextSize(24);
        mintPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        //diceFaces stores images of 6 faces of die in hash map

        int left = (int) (cellWidth * 5 - cellWidth * 7 / 10);
        // The die image box reaches 0.7 of a cell each way from the die centre at column 5, row
        // 13; with 100 pixel cells the bounds are 430, 1230, 570, 1370.
        int top = (int) (cellHeight * 13 - cellHeight * 7 / 10);
        int right = (int) (cellWidth * 5 + cellWidth * 7 / 10);
        int bot = (int) (cellHeight * 13 + cellHeight * 7 / 10);

        Drawable die1 = context.getResources().getDrawable(R.drawable.dice1);
        Drawable die2 = context.getResources().getDrawable(R.drawable.dice2);
        Drawable die3 = context.getResources().getDrawable(R.drawable.dice3);
        Drawable die4 = context.getResources().getDrawable(R.drawable.dice4);
        Drawable die5 = context.getResources().getDrawable(R.drawable.dice5);
        Drawable die6 = context.getResources().getDrawable(R.drawable.dice6);

        // All six faces share the same bounds, so changing diceValue in onDraw swaps the picture
        // without moving it.
        die1.setBounds(left, top, right, bot);
        die2.setBounds(left, top, right, bot);
        die3.setBounds(left, top, right, bot);
        die4.setBounds(left, top, right, bot);
        die5.setBounds(left, top, right, bot);
        die6.setBounds(left, top, right, bot);

        // Keys 1 to 6 match the range rollDice gives diceValue, so the lookup in onDraw always
        // finds a face.
        diceFaces.put(1, die1);
        diceFaces.put(2, die2);
        diceFaces.put(3, die3);
        diceFaces.put(4, die4);
        diceFaces.put(5, die5);
        diceFaces.put(6, die6);


        // Starts the frame loop that keeps invalidating the view until it is detached.
        scheduleFrame();

    }

    /**
     * Moves the piece one cell per call; the first call comes from NextStepHandler after the die
     * settles and the rest from StepHandler, stepDelay apart, until diceValue cells have been
     * covered.
     */
    public void stepPiece() {

        if (!GameActivity.isActive) {
            return;
        }

        //positionBeforeRoll holds the player position before this die throw.
        //if this, plus dice value, is too great, abort the move
        if((positionBeforeRoll + diceValue) > 99) {
            //Triggered when the end position out of bounds i.e. overshoot
            synchronized(ready) {
                // Trace: at slot 96 (cell 97) a roll of 4 gives 100, past the last slot 99, so the
                // piece stays and the turn ends; a roll of 3 gives 99 and plays out as a win.
                ready = true;
            }
            return;
        }

        position++;

        // Trace for positionBeforeRoll 10 and diceValue 3: the calls move position to 11, 12 and
        // 13 while stepsTaken goes 0, 1, 2, and the third call, finding 2 not below 2, hands off
        // to startPathMove, so exactly diceValue calls are made.
        if (stepsTaken < (diceValue - 1)) {
            stepsTaken ++;
            SoundHelper.soundManager.playSound(3, 1, false);
            stepHandler.schedule(stepDelay);
        } else {
            SoundHelper.soundManager.playSound(3, 1, false);
            // Only the final landing cell is checked for a snake or ladder; cells passed on the
            // way are not.
            startPathMove();
        }

        // The overshoot test means position reaches slot 99 only on the last step, where
        // startPathMove returns at once for cell 100; setting ready lets the next touch clear the
        // win banner.
        if (position >= 99) {
            won = true;
            ready = true;
        }

    }

    /**
     * For a path of two or more entries this runs twice: the first call puts the piece on the
     * first entry and jumps pathIndex to the last, and the second, stepDelay later, lands it on
     * the last entry, plays a sound and ends the turn; a one-entry path ends the turn on the first
     * call.
     */
    public void moveAlongPath() {

        if (!GameActivity.isActive) {
            return;
        }

        //position holds player's current square on the board
        //movePath holds the board indices of the snake/ladder;
        //pathIndex is index into movePath, jumping straight to its end.

        position = movePath.get(pathIndex);

        if (pathIndex < (movePath.size() - 1)) {
            pathIndex = movePath.size() - 1;
            moveHandler.schedule(stepDelay);
        } else {
            SoundHelper.soundManager.playSound(4, 1, false);
            synchronized(ready) {
                ready = true;
            }
        }

    }


    /**
     * Picks a new face for each animation frame and, after the last frame, queues the first step
     * of the move.
     */
    public void rollDice() {

        if (!GameActivity.isActive) {
            return;
        }

        //diceValue is 1-6 using stock java Random library, never the previous value
        Random r = new Random();
        Integer old = diceValue;
        for (; ; ) {
            diceValue = 1 + r.nextInt(6);
            if (diceValue != old) break;
        }
        // Reset on every frame, but position does not change during the roll, so it stays at the
        // start of the throw; onDraw adds diceValue to it to outline the cell each face would
        // reach.
        positionBeforeRoll = position;

        // Trace with rollLimit 4: calls one to four raise rollCount to 1, 2, 3 and 4, each
        // scheduling another call rollStepDelay later, with the throw sound only on the first; the
        // fifth call finds 4 not below 4 and moves on to the piece.
        if (rollCount < rollLimit) {
            rollCount ++;

            if (rollCount == 1) {
                SoundHelper.soundManager.playSound(1, 1, false);
            }
            rollHandler.schedule(rollStepDelay);
        } else {
            if (rollCount == 1) {
                SoundHelper.soundManager.playSound(1, 1, false);
            }
            // stepsTaken must be zeroed before stepPiece starts, since it counts the steps of this
            // throw only.
            stepsTaken = 0;
            // finishDelay leaves the final face in view before the piece starts moving.
            nextStepHandler.schedule(finishDelay);
        }
    }

    /**
     * Paints in layers, die panel, numbered cells, snakes, ladders, the piece, the die with its
     * target cell, then the win banner, so later items cover earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fills and outlines the die panel from row 12 to row 14 below the grid, ten columns wide.
        canvas.drawRect(0, 12 * cellHeight, 10 * cellWidth, 14 * cellHeight, mintPaint);
        canvas.drawRect(0, 12 * cellHeight, 10 * cellWidth, 14 * cellHeight, blackThinPaint);


        for (Integer i = 0; i < cells.size(); i = i + 1) {

            GamePiece gp = cells.get(i);

            Paint pt;
            // Colouring by list slot parity gives a checkerboard: rows alternate direction, so
            // slot 0 at the bottom-left is light while slot 19 directly above it is dark.
            if (i % 2 == 0) {
                pt = lightPinkFillPaint;
            } else {
                pt = pinkFillPaint;
            }

            canvas.drawRect(gp.getX() * cellWidth, gp.getY() * cellHeight, gp.getX() * cellWidth + cellWidth, gp.getY() * cellHeight + cellHeight, pt);
            canvas.drawRect(gp.getX() * cellWidth, gp.getY() * cellHeight, gp.getX() * cellWidth + cellWidth, gp.getY() * cellHeight + cellHeight, blackThinPaint);
            // The number starts a quarter cell in from the left and sits on the cell's middle
            // line.
            canvas.drawText(gp.getNumber().toString(), gp.getX() * cellWidth + cellWidth / 4, gp.getY() * cellHeight + cellHeight / 2, darkTextPaint);

        }

        //for each square that starts a curved path, use the curvePath/guidePath
        //to draw it as cubic curves through groups of three cells.

        for (GamePiece gp : cells) {

            // Cells without a snake return a null path and are skipped; both paths are reset for
            // each snake so one snake's curves do not carry into the next.
            ArrayList<Integer> arr = gp.getSnakePath();

            if (arr != null) {

                curvePath.reset();
                guidePath.reset();

                // Each group of three entries adds one cubic segment from the pen's current point,
                // with its first two cells as control points and its third as the end; 9 entries
                // give three segments, while 7 give two and the last entry is not drawn.
                for (int j = 0; j < arr.size() - 2; j += 3) {

                    GamePiece gpJ = cells.get(arr.get(j));
                    GamePiece gpJ1 = cells.get(arr.get(j + 1));
                    GamePiece gpJ2 = cells.get(arr.get(j + 2));

                    //oldx, oldy are the beginning point of the segment
                    float oldx = gpJ.getX() * cellWidth + 3 * cellWidth / 4;
                    float oldy = gpJ.getY() * cellHeight + 3 * cellHeight / 4;
                    //c1x, c1y are the control point of the segment
                    float c1x = gpJ1.getX() * cellWidth + 3 * cellWidth / 4;
                    float c1y = gpJ1.getY() * cellHeight + 3 * cellHeight / 4;
                    //c2x, c2y are the end point of the segment
                    float c2x = gpJ2.getX() * cellWidth + 3 * cellWidth / 4;
                    float c2y = gpJ2.getY() * cellHeight + 3 * cellHeight / 4;

                    // The first group marks the start with a radius 8 circle on the curve and a
                    // short red line reaching in from a quarter cell up and to the left.
                    if (j == 0) {
                        curvePath.moveTo(oldx, oldy);
                        guidePath.moveTo(oldx, oldy);
                        curvePath.addCircle(oldx, oldy, 8, Path.Direction.CW);
                        float startx1 = oldx - 1 * cellWidth / 4;
                        float starty1 = oldy - 1 * cellHeight / 4;
                        canvas.drawLine(startx1, starty1, oldx, oldy, redLinePaint);
                    }

                    //draw the curve!
                    curvePath.cubicTo(oldx, oldy, c1x, c1y, c2x, c2y);
                    guidePath.cubicTo(oldx, oldy, c1x, c1y, c2x, c2y);
                    // The small end circle is added only when the last group ends on the final
                    // entry, which needs a list length that is a multiple of three.
                    if (j == (arr.size() - 3)) {
                        curvePath.addCircle(c2x, c2y, 1, Path.Direction.CW);
                    }
                }

                // Strokes the same curve three times from wide to narrow, 15 black, 12 green, then
                // 8 yellow or orange, giving an outlined banded body; pathStyle picks the top
                // colour and flips every frame while ready.
                blackPathPaint.setStrokeWidth(15);
                canvas.drawPath(curvePath, blackPathPaint);
                canvas.drawPath(curvePath, greenPathPaint);
                if (pathStyle == 0) {
                    canvas.drawPath(curvePath, yellowPathPaint);
                } else {
                    canvas.drawPath(curvePath, orangePathPaint);
                }
                // The width goes back to 2 because the thin guide line and the next snake's
                // outline share this paint.
                blackPathPaint.setStrokeWidth(2);
                canvas.drawPath(guidePath, blackPathPaint);
            }

        }

        for (GamePiece gp : cells) {

            // Ladders are drawn after all snakes, so a ladder covers any snake it crosses.
            ArrayList<Integer> arr = gp.getLadderPath();

            if (arr != null) {

                // Two passes with the same geometry, black first and yellow on top, so the thinner
                // yellow lines show a black edge.
                for (int g = 0; g < 2; g = g + 1) {

                    // first pass draws in black, second in yellow
                    Paint pt = null;

                    if (g == 0) {
                        pt = blackFillPaint;
                    } else if (g == 1) {
                        pt = yellowFillPaint;
                    }

                    //Draw the right rail
                    GamePiece gpJ0 = cells.get(arr.get(0));
                    GamePiece gpJ1 = cells.get(arr.get(arr.size() - 1));
                    // Rails join the first and last path cells at three quarters and one quarter
                    // of the cell width, both at mid height; entries in between are not used.
                    float oldx = gpJ0.getX() * cellWidth + 3 * cellWidth / 4;
                    float oldy = gpJ0.getY() * cellHeight + cellHeight / 2;

                    float c1x = gpJ1.getX() * cellWidth + 3 * cellWidth / 4;
                    float c1y = gpJ1.getY() * cellHeight + cellHeight / 2;

                    canvas.drawLine(oldx, oldy, c1x, c1y, pt);

                    //Draw the left rail
                    oldx = gpJ0.getX() * cellWidth + cellWidth / 4;
                    oldy = gpJ0.getY() * cellHeight + cellHeight / 2;

                    c1x = gpJ1.getX() * cellWidth + cellWidth / 4;
                    c1y = gpJ1.getY() * cellHeight + cellHeight / 2;

                    canvas.drawLine(oldx, oldy, c1x, c1y, pt);

                    //Draw the rungs between the rails
                    float offsetY = gpJ1.getY() * cellHeight + cellHeight / 2 - (gpJ0.getY() * cellHeight + cellHeight / 2);
                    // Rung spacing divides the rail span by the entry count; a four-entry path
                    // rising 300 pixels gives steps of 75 and rungs at 75, 150 and 225 along the
                    // rails, none at the ends.
                    float offsetX = gpJ1.getX() * cellWidth + 3 * cellWidth / 4 - (gpJ0.getX() * cellWidth + 3 * cellWidth / 4);

                    Integer size = arr.size();
                    offsetY = offsetY / size;
                    offsetX = offsetX / size;

                    for (int j = 1; j < size; j++) {

                        oldx = gpJ0.getX() * cellWidth + 3 * cellWidth / 4;
                        oldy = gpJ0.getY() * cellHeight + cellHeight / 2;
                        oldx = oldx + (offsetX * j);
                        oldy = oldy + (offsetY * j);
                        c1x = gpJ0.getX() * cellWidth + cellWidth / 4;
                        c1y = gpJ0.getY() * cellHeight + cellHeight / 2;
                        c1x = c1x + (offsetX * j);
                        c1y = c1y + (offsetY * j);

                        canvas.drawLine(c1x, c1y, oldx, oldy, pt);

                    }

                }

            }

        }


        //draw the player's piece

        GamePiece gp = cells.get(position);
        // The piece is a yellow disc with a black outline, radius a quarter of the cell width, at
        // the centre of the cell at position.
        canvas.drawCircle(gp.getX() * cellWidth + cellWidth / 2, gp.getY() * cellHeight + cellHeight / 2, cellWidth / 4, yellowTextPaint);
        canvas.drawCircle(gp.getX() * cellWidth + cellWidth / 2, gp.getY() * cellHeight + cellHeight / 2, cellWidth / 4, blackThinPaint);


        // dx, dy is the die centre, matching the die bounds from initBoard and the hit test in
        // onTouchEvent.
        float dx = cellWidth * 5;
        float dy = cellHeight * 13;

        //while 'ready' to throw dice, the dice background blinks
        if (ready) {

            Paint pt;
            // pathStyle flips on each frame only while ready, so with redrawDelay 100 the die
            // background and snake stripes alternate about every 100 ms; during a move both hold
            // their last state.
            if (pathStyle == 0) {
                pathStyle = 1;
                pt = yellowHighlightPaint;
            } else {
                pathStyle = 0;
                pt = yellowTextPaint;
            }

            canvas.drawCircle(dx, dy, cellWidth, pt);
            canvas.drawCircle(dx, dy, cellWidth, blackThinPaint);
            diceFaces.get(diceValue).draw(canvas);

        } else {
            canvas.drawCircle(dx, dy, cellWidth, yellowHighlightPaint);
            canvas.drawCircle(dx, dy, cellWidth, blackThinPaint);
            diceFaces.get(diceValue).draw(canvas);
            // Outlines the cell the current face would reach; while the die tumbles the outline
            // follows each face, while the piece steps it stays on the target, and nothing is
            // drawn when the roll would pass slot 99.
            if ((positionBeforeRoll + diceValue) <= 99) {
                GamePiece gp2 = cells.get(positionBeforeRoll + diceValue);
                canvas.drawRect(gp2.getX() * cellWidth, gp2.getY() * cellHeight, gp2.getX() * cellWidth + cellWidth, gp2.getY() * cellHeight + cellHeight, yellowStrokePaint);
            }

        }
        // The banner is drawn last so it covers the board, and stays until a touch clears won.
        if (won) {
            canvas.drawRect(3 * cellWidth, 4 * cellHeight, 7 * cellWidth, 6 * cellHeight, yellowBannerPaint);
            canvas.drawRect(3 * cellWidth, 4 * cellHeight, 7 * cellWidth, 6 * cellHeight, blackBannerStrokePaint);
            canvas.drawText("You Win!!", 4 * cellWidth + cellWidth / 4, 5 * cellHeight, darkTextPaint);
            canvas.drawText("Click to restart.", 4 * cellWidth, 5 * cellHeight + cellHeight / 2, darkTextPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        float dx = cellWidth * 5;
        float dy = cellHeight * 13;

        // Returning false while a move runs, ACTION_DOWN included, means Android sends no more
        // events of that gesture here, so touches during a move are dropped.
        if (!ready) {
            return false;
        }

        if (won) {
            // A touch anywhere after a win resets the piece to slot 0; if the same gesture ends on
            // the die, its ACTION_UP also starts a new throw.
            won = false;
            position = 0;
            positionBeforeRoll = 0;
            ready = true;
        }

        // only touches on the dice start a roll
        if (((x - dx) * (x - dx) + (y - dy) * (y - dy)) < cellWidth * cellWidth) {
            // Tests the squared distance against a circle of radius cellWidth around the die
            // centre; with 100 pixel cells a release at (560, 1350) gives 3600 + 2500 = 6100,
            // below 10000, so it counts.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // ready is cleared before the roll starts so onDraw stops blinking the die and
                    // later touches are refused until the move ends.
                    synchronized(ready) {
                        ready = false;
                    }
                    startRoll();
                    break;
                default:
                    break;
            }
        }
        // Returning true keeps the gesture coming to this view, so the ACTION_UP after a press on
        // the die arrives here.
        return true;
    }

    /**
     * Delivers the second and later steps of a move, each stepDelay apart.
     */
    class StepHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            stepPiece();
        }

        public void schedule(long delayMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }

    /**
     * Delivers the second call of moveAlongPath, which lands the piece on the path's last entry.
     */
    class MoveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            moveAlongPath();
        }

        public void schedule(long delayMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }

    /**
     * Drives the periodic repaint; invalidate only requests a draw, which Android later performs
     * through onDraw.
     */
    class RedrawHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
            // Reschedules itself after every redraw, so frames continue until the view is
            // detached.
            scheduleFrame();
        }

        public void schedule(long delayMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }

    /**
     * Re-enters rollDice for each die animation frame, rollStepDelay apart.
     */
    class RollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            rollDice();
        }

        public void schedule(long delayMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }

    /**
     * Starts a move with its first stepPiece call, finishDelay after the die stops.
     */
    class NextStepHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            stepPiece();
        }

        public void schedule(long delayMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }

}
