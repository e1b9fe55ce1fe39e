/*
 * Draws a 10-by-10 snakes-and-ladders board with a dice strip below it, and runs a two-player game
 * on it as a timed state machine. A tap on the dice calls advanceTurn, which keeps calling itself
 * through TurnHandler to roll the dice, step a piece one cell at a time and apply a snake or
 * ladder. Meanwhile FrameHandler redraws the view every frameDelay ms, so onDraw shows each step
 * and makes the dice blink. The state lives in shared fields: player cells, dice value, turnState,
 * and inputEnabled, which gates taps and is set again wherever a player must tap. Player 1's turn
 * runs by itself through cases 0 to 3 and hands over to case 4; player 2's turn needs its own tap
 * and ends back at case 0.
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
 * Everything is laid out in cell units, with x = column * cellWidth and y = row * cellHeight. The
 * board fills columns 0 to 9 and rows 2 to 11, and the player and dice strip fills rows 12 to 14,
 * centred on row 13.
 */
public class TwoPlayerView extends View {
    /**
     * Index n holds the tile numbered n+1, so index 0 is tile 1 and index 99 is tile 100; snake
     * and ladder paths and both player fields store these indexes.
     */
    public ArrayList<GamePiece> cells;                  // 1-D list of pieces on the 10*10 board.
    /**
     * Stays within 0..99: case 2 only steps when moveStartCell + diceValue is at most 99, and
     * onDraw passes this value straight to cells.get.
     */
    Integer player1Cell = 0;                        // current position of player 1 in the list.
    /**
     * Set in cases 0 and 4 before rolling. Cases 2 and 6 use moveStartCell + diceValue to refuse a
     * move past index 99, and onDraw outlines that cell while input is off.
     */
    Integer moveStartCell = 0;                      // start position of player in the list.
    Integer player2Cell = 0;                        // current position of player 2 in the list.
    float cellHeight = 0;                           // height of each piece in device pixels.
    float cellWidth = 0;                            // width of each piece in device pixels.
    Integer stepsTaken = 0;                         // Number of cells the current piece has moved this turn.
    Integer pathIndex = 0;                          // Index on list to know where we are on snake or ladder.
    Integer rollCount = 0;                          // Number of rolls in passes.
    Integer rollLimit = 0;                          // Limit number of passes.
    /**
     * Starts at 1, and every roll yields 1..6, so diceFaces.get always finds a drawable.
     */
    Integer diceValue = 1;                          // Current value of a rolled dice.
    /**
     * At 100 ms the view redraws ten times a second, and because blinkPhase flips on each draw the
     * dice colour alternates at that rate.
     */
    long frameDelay = 100;                          // Milisec delay for frame invalidations.
    long moveDelay = 200;                           // Milisec delay for a player piece to be moved a single cell.
    long pauseDelay = 300;                          // Milisec delay between turn steps.
    long rollDelay = 180;                           // Milisec delay for the dice to roll before being settled on a value.
    long idleDelay = 1200;                          // Milisec idle delay.
    boolean player2Turn = false;                    // True - when player 2's turn, else false.
    int blinkPhase = 0;                             // Alternates every frame to make the dice blink.
    HashMap<Integer, Drawable> diceFaces = new HashMap<Integer, Drawable>();          //  Drawables for dice faces.
    /**
     * onTouchEvent ignores every tap while this is false. It is cleared on a dice tap and set
     * again in case 4 (waiting for player 2), at the end of player 2's turn, and on a win.
     */
    Boolean inputEnabled = true;                    // Is user input enabled for examining the grid?
    Boolean gameOver = false;                       // Is the game over?
    Boolean player1Won = false;                     // Did player 1 reach the final cell in the list?
    /**
     * Reused for every snake: onDraw resets both before building each snake's curve.
     */
    Path curvePath;
    Path curveEdgePath;
    /**
     * Paints are created once in init and shared by every onDraw call; onDraw changes only
     * pathPaint's stroke width.
     */
    Paint borderPaint;
    Paint pathPaint;
    Paint pathEdgePaint;
    Paint player1Paint;
    Paint player2Paint;
    Paint stripPaint;
    Paint labelPaint;
    Paint darkCellPaint;
    Paint lightCellPaint;
    Paint textPaint;
    Paint yellowFillPaint;
    Paint yellowStrokePaint;
    Paint redStrokePaint;
    Paint blackStrokePaint;
    Paint ladderOutlinePaint;
    Paint goldFillPaint;
    Paint orangePathPaint;
    Paint startLinePaint;
    Paint greenPathPaint;
    Paint activePaint;
    private Context cont;
    private TurnHandler turnHandler = new TurnHandler();            // Internal Handler to schedule turns.
    private FrameHandler frameHandler = new FrameHandler();         // Internal Handler to schedule frame invalidates.
    /**
     * Values 0 to 3 run player 1's turn and 4 to 7 player 2's; onDraw treats turnState >= 5 as
     * player 2 when choosing the target outline colour.
     */
    public Integer turnState = 0;                                   // Turn state: see switch in advanceTurn method.
    ArrayList<Integer> currentPath;                                 // Path for currently active move (either snake or ladder)

    public TwoPlayerView(Context context) {
        super(context);
        // cont must be set before init, which reads the display metrics and dice drawables through
        // it.
        cont = context;
        init();
    }

    public TwoPlayerView(Context context, AttributeSet attribs) {
        super(context, attribs);
        cont = context;
        init();
    }

    public TwoPlayerView(Context context, AttributeSet attribs, int defStyle) {
        super(context, attribs, defStyle);
        cont = context;
        init();
    }

    /**
     * Keeps the redraw loop going; each FrameHandler message invalidates and calls this again
     * every frameDelay ms, until the view is detached.
     */
    private void scheduleFrame() {
        // scheduleDelayed removes any pending message first, so repeated calls keep at most one
        // frame queued.
        frameHandler.scheduleDelayed(frameDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the redraw loop; what 0 matches every message FrameHandler sends.
        frameHandler.removeMessages(0);
    }

    /**
     * Runs one step of the state machine per call, chosen by turnState. Steps that continue by
     * themselves queue the next call through turnHandler, and steps that wait for a tap queue
     * nothing. Calls come from the dice tap in onTouchEvent and from TurnHandler.handleMessage.
     */
    private void advanceTurn() {
        // With the activity's gameRunning flag false, nothing is scheduled, so the chain halts
        // here.
        if (!LudoVsCompTwoplayerActivity.gameRunning) {
            return;
        }
        GamePiece cell;
        switch (turnState) {

            case 0: // Set up first round @ player 1's cell
                rollLimit  = 4;                     // Roll 4 times.
                moveStartCell = player1Cell;        // Keep where we started, to check bounds and highlight the target cell.
                turnState = 1;                      // Head to next case.
                rollCount = 0;                      // Set rollCount to 0.
                player2Turn = false;                // Toggle players, indicate that it is player 1's turn.
                // From here player 1's turn continues without taps until case 4 is reached.
                turnHandler.scheduleDelayed(pauseDelay);
                break;

            case 1:
                // Four rolls, rollDelay apart, animate the dice; the fourth value is the one the
                // piece moves by, and the fifth call moves on to state 2.
                if (rollCount < rollLimit) {
                    rollCount++;
                    Random random = new Random();
                    Integer value = diceValue;
                    // Rolling again until the value differs makes each roll visibly change the
                    // face.
                    while (value == diceValue) {
                        value = random.nextInt(6) + 1;
                    }
                    diceValue = value;
                    // The roll sound plays once, on the first of the four rolls.
                    if (rollCount == 1) {
                        SoundHelper.soundManager.playSound(1, 1, false);
                    }
                    turnHandler.scheduleDelayed(rollDelay);

                } else {
                    if (rollCount == 1) {
                        SoundHelper.soundManager.playSound(1, 1, false);
                    }
                    // Resets the step counter that case 2 counts up.
                    stepsTaken = 0;
                    turnState = 2;
                    turnHandler.scheduleDelayed(pauseDelay);
                }
                break;

            case 2: // Move player 1 piece.
                // The finish must be exact: if the roll would pass index 99, the piece stays and
                // play goes straight to player 2's setup. Example: from index 97, a roll of 3
                // gives 100 > 99, so state 4.
                if (moveStartCell + diceValue > 99) {
                    turnState = 4;
                    turnHandler.scheduleDelayed(moveDelay);
                    break;
                }
                // One cell per call, moveDelay apart, diceValue cells in all. With a 3, stepsTaken
                // goes 0 to 1, then 1 to 2; on the third call 2 < 2 fails and state 3 is set,
                // after three increments.
                player1Cell++;
                if (stepsTaken < diceValue-1) {
                    stepsTaken++;
                    SoundHelper.soundManager.playSound(3, 1, false);
                } else {
                    SoundHelper.soundManager.playSound(3, 1, false);
                    turnState = 3;
                }
                turnHandler.scheduleDelayed(moveDelay);
                // Index 99 is tile 100. The win is flagged and input reopened here, but the call
                // already queued still runs case 3, which sees tile 100 and stops.
                if (player1Cell >= 99) {
                    gameOver = true;
                    player1Won = true;
                    inputEnabled = true;
                }
                break;

            case 3: // Check for snakes and ladders. We land on a cell.
                // Runs after the last step; the landed cell's flags decide whether the piece
                // jumps.
                cell = cells.get(player1Cell);
                currentPath = null;
                // Tile 100 ends the turn without scheduling anything more, so the state machine
                // stops here until the next touch, which starts player 1's turn again.
                if (cell.getNumber() == 100) {
                    turnState = 0;
                    break;
                } else if (cell.isSnake()) {
                    currentPath = cell.getSnakePath();
                } else if (cell.isLadder()) {
                    currentPath = cell.getLadderPath();
                }
                // The piece is placed on the path's last entry at once. The moveDelay schedule
                // below is replaced by the pauseDelay schedule at the end of this case, because
                // scheduleDelayed drops any pending message.
                if (currentPath != null) {
                    pathIndex = currentPath.size() - 1; // Start from the end of the list and walk towards the start, hence size-1.
                    player1Cell = currentPath.get(pathIndex);
                    if (pathIndex <= (currentPath.size()-1)) {
                        pathIndex++;
                        turnHandler.scheduleDelayed(moveDelay);
                    }
                    SoundHelper.soundManager.playSound(4, 1, false);
                }
                // For player 1 a snake or ladder applies once: wherever the piece ends up, control
                // passes to player 2's setup.
                turnState = 4;
                turnHandler.scheduleDelayed(pauseDelay);
                break;

            // Sets up player 2 but schedules nothing: input is reopened and the machine waits for
            // a tap on the dice, which enters case 5.
            case 4:
                rollLimit  = 4;
                moveStartCell = player2Cell;
                turnState = 5;
                rollCount = 0;
                player2Turn = true;
                synchronized (inputEnabled) {
                    inputEnabled = true;
                }
                break;

            case 5:
                // The same four-roll animation as case 1, for player 2.
                if (rollCount < rollLimit) {
                    rollCount++;
                    Random random = new Random();
                    Integer value = diceValue;
                    while (value == diceValue) {
                        value = random.nextInt(6) + 1;
                    }
                    diceValue = value;
                    if (rollCount == 1) {
                        SoundHelper.soundManager.playSound(1, 1, false);
                    }
                    turnHandler.scheduleDelayed(rollDelay);

                } else {
                    if (rollCount == 1) {
                        SoundHelper.soundManager.playSound(1, 1, false);
                    }
                    stepsTaken = 0;
                    turnState = 6;
                    turnHandler.scheduleDelayed(pauseDelay);
                }
                break;

            case 6: // Move player 2 piece.
                // An overshoot by player 2 ends the turn with nothing scheduled; with input
                // reopened and turnState 0, the next tap starts player 1 at case 0.
                if (moveStartCell + diceValue > 99) {
                    synchronized (inputEnabled) {
                        inputEnabled = true;
                        turnState = 0;
                    }
                    player2Turn = false;
                    break;
                }
                // The same one-cell stepping as case 2; reaching index 99 flags a win for player
                // 2.
                player2Cell++;
                if (stepsTaken < diceValue-1) {
                    stepsTaken++;
                    SoundHelper.soundManager.playSound(3, 1, false);
                } else {
                    SoundHelper.soundManager.playSound(3, 1, false);
                    turnState = 7;
                }
                turnHandler.scheduleDelayed(moveDelay);
                if (player2Cell >= 99) {
                    gameOver = true;
                    player1Won = false;
                    inputEnabled = true;
                }
                break;

            // Unlike case 3, a snake or ladder leaves turnState at 7. After moveDelay the
            // destination cell is checked again, and only a plain cell hands control back through
            // the final else branch.
            case 7:
                cell = cells.get(player2Cell);
                currentPath = null;
                // Tile 100 is reached only after case 6 flagged the win and reopened input.
                if (cell.getNumber() == 100) {
                    turnState = 0;
                    break;
                } else if (cell.isSnake()) {
                    currentPath = cell.getSnakePath();
                } else if (cell.isLadder()) {
                    currentPath = cell.getLadderPath();
                }
                if (currentPath != null) {
                    pathIndex = currentPath.size() - 1; // Start from the end of the list and walk towards the start, hence size-1.
                    player2Cell = currentPath.get(pathIndex);
                    if (pathIndex <= (currentPath.size()-1)) {
                        pathIndex++;
                        turnHandler.scheduleDelayed(moveDelay);
                    } else {
                        synchronized (inputEnabled) {
                            inputEnabled = true;
                        }
                        player2Turn = false;
                        turnState = 0;
                    }
                    SoundHelper.soundManager.playSound(4, 1, false);
                } else {
                    // Plain cell: player 2's turn is over, and the next tap runs player 1's turn
                    // from case 0.
                    synchronized (inputEnabled) {
                        inputEnabled = true;
                    }
                    player2Turn = false;
                    turnState = 0;
                }
                break;

        }
    }

    /**
     * Builds the board model and drawing resources once, sized from the screen rather than the
     * view's measured size, then starts the redraw loop. It must run before the first onDraw,
     * which needs cells, the paints and diceFaces.
     */
    public void init() {

        int tileNum = 1;
        DisplayMetrics metrics = cont.getResources().getDisplayMetrics();
        float screenHeight = metrics.heightPixels;
        float screenWidth = metrics.widthPixels;
        // The screen is split into 18 rows and 11 columns. Example: a 1080x1920 screen gives
        // cellWidth about 98.2 and cellHeight about 106.7.
        cellHeight = screenHeight / 18;
        cellWidth = screenWidth / 11; // 10 cells on board + 1 cell widths for 2 borders
        // Text stroke width and size come from dimension resources, so they scale with screen
        // density, unlike the fixed pixel widths used by the other paints.
        float strokeWidth = getResources().getDimension(R.dimen.snk_lad_stroke_width);
        int textSizeResource = getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);
        curvePath = new Path();
        curveEdgePath = new Path();

        // Create cells and add them to a list.
        this.cells = new ArrayList<GamePiece>();
        // Rows are filled from row 11 (bottom) upward, alternating left-to-right and
        // right-to-left, so consecutive tiles are neighbours. Tile 10 sits at column 9 of row 11,
        // and tile 11 directly above it at column 9 of row 10.
        for (int i = 0; i < 10; i++) {
            cells.add(new GamePiece(i, 11, tileNum++)); // Start generating the 1st ten grid cells.
        }

        for (int i = 9; i >= 0; i--) {
            cells.add(new GamePiece(i, 10, tileNum++)); // Next ten
        }

        for (int i = 0; i < 10; i++) {
            cells.add(new GamePiece(i, 9, tileNum++)); // Next ten
        }

        for (int i = 9; i >= 0; i--) {
            cells.add(new GamePiece(i, 8, tileNum++)); // Next ten
        }

        for (int i = 0; i < 10; i++) {
            cells.add(new GamePiece(i, 7, tileNum++)); // Next ten
        }

        for (int i = 9; i >= 0; i--) {
            cells.add(new GamePiece(i, 6, tileNum++)); // Next ten
        }

        for (int i = 0; i < 10; i++) {
            cells.add(new GamePiece(i, 5, tileNum++)); // Next ten
        }

        for (int i = 9; i >= 0; i--) {
            cells.add(new GamePiece(i, 4, tileNum++)); // Next ten
        }

        for (int i = 0; i < 10; i++) {
            cells.add(new GamePiece(i, 3, tileNum++)); // Next ten
        }

        for (int i = 9; i >= 0; i--) {
            cells.add(new GamePiece(i, 2, tileNum++)); // Last ten
        }

        // Set cell attributes.
        GamePiece snake1 = cells.get(98);
        snake1.setSnake(true);
        snake1.setDestination(11);
        snake1.setSnakePath(BoardPaths.snakePath1);

        GamePiece snake2 = cells.get(41);
        snake2.setSnake(true);
        snake2.setDestination(20);
        snake2.setSnakePath(BoardPaths.snakePath2);

        GamePiece snake3 = cells.get(91);
        snake3.setSnake(true);
        snake3.setDestination(52);
        snake3.setSnakePath(BoardPaths.snakePath3);

        GamePiece snake4 = cells.get(23);
        snake4.setSnake(true);
        snake4.setDestination(1);
        snake4.setSnakePath(BoardPaths.snakePath4);

        GamePiece snake5 = cells.get(70);
        snake5.setSnake(true);
        snake5.setDestination(48);
        snake5.setSnakePath(BoardPaths.snakePath5);

        GamePiece snake6 = cells.get(79);
        snake6.setSnake(true);
        snake6.setDestination(44);
        snake6.setSnakePath(BoardPaths.snakePath6);

        GamePiece snake7 = cells.get(36);
        snake7.setSnake(true);
        snake7.setDestination(14);
        snake7.setSnakePath(BoardPaths.snakePath7);

        // For ladders, onDraw uses only the path's first and last entries for the rails and the
        // path's size for the rung count.
        GamePiece ladder1 = cells.get(22);
        ladder1.setLadder(true);
        ladder1.setDestination(76);
        ladder1.setLadderPath(SnakeKind.ladderPath1);

        GamePiece ladder2 = cells.get(66);
        ladder2.setLadder(true);
        ladder2.setDestination(94);
        ladder2.setLadderPath(SnakeKind.ladderPath2);

        GamePiece ladder3 = cells.get(32);
        ladder3.setLadder(true);
        ladder3.setDestination(53);
        ladder3.setLadderPath(SnakeKind.ladderPath3);

        GamePiece ladder4 = cells.get(6);
        ladder4.setLadder(true);
        ladder4.setDestination(27);
        ladder4.setLadderPath(SnakeKind.ladderPath4);

        GamePiece ladder5 = cells.get(51);
        ladder5.setLadder(true);
        ladder5.setDestination(87);
        ladder5.setLadderPath(SnakeKind.ladderPath5);

        // Initialize paints.
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(1);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        yellowStrokePaint = new Paint();
        yellowStrokePaint.setStrokeWidth(6);
        yellowStrokePaint.setStyle(Paint.Style.STROKE);
        yellowStrokePaint.setColor(Color.YELLOW);
        yellowStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        redStrokePaint = new Paint();
        redStrokePaint.setStrokeWidth(6);
        redStrokePaint.setStyle(Paint.Style.STROKE);
        redStrokePaint.setColor(Color.RED);
        redStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        lightCellPaint = new Paint();
        lightCellPaint.setStyle(Paint.Style.FILL);
        lightCellPaint.setColor(Color.parseColor("#FCE4EC"));
        lightCellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        darkCellPaint = new Paint();
        darkCellPaint.setStyle(Paint.Style.FILL);
        darkCellPaint.setColor(Color.parseColor("#F48FB1"));
        darkCellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        player1Paint = new Paint();
        player1Paint.setStrokeWidth(4);
        player1Paint.setColor(Color.YELLOW);
        player1Paint.setStyle(Paint.Style.FILL_AND_STROKE);
        player1Paint.setTextSize(24);
        player1Paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        player2Paint = new Paint();
        player2Paint.setStrokeWidth(4);
        player2Paint.setColor(Color.RED);
        player2Paint.setStyle(Paint.Style.FILL_AND_STROKE);
        player2Paint.setTextSize(24);
        player2Paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint();
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(Color.parseColor("#424242"));
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(textSizeResource);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        labelPaint = new Paint();
        labelPaint.setStrokeWidth(3);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(20);
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        greenPathPaint = new Paint();
        greenPathPaint.setStrokeWidth(12);
        greenPathPaint.setColor(Color.parseColor("#8BC34A"));
        greenPathPaint.setStyle(Paint.Style.STROKE);
        greenPathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        startLinePaint = new Paint();
        startLinePaint.setStrokeWidth(6);
        startLinePaint.setColor(Color.RED);
        startLinePaint.setStyle(Paint.Style.STROKE);
        startLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        pathPaint = new Paint();
        pathPaint.setStrokeWidth(2);
        pathPaint.setColor(Color.BLACK);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        pathEdgePaint = new Paint();
        pathEdgePaint.setStrokeWidth(2);
        pathEdgePaint.setColor(Color.parseColor("#fec611"));
        pathEdgePaint.setStyle(Paint.Style.STROKE);
        pathEdgePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        orangePathPaint = new Paint();
        orangePathPaint.setStrokeWidth(8);
        orangePathPaint.setColor(Color.parseColor("#ff582d"));
        orangePathPaint.setStyle(Paint.Style.STROKE);
        orangePathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        goldFillPaint = new Paint();
        goldFillPaint.setStrokeWidth(6);
        goldFillPaint.setColor(Color.parseColor("#feca00"));
        goldFillPaint.setStyle(Paint.Style.FILL);
        goldFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        ladderOutlinePaint = new Paint();
        ladderOutlinePaint.setStrokeWidth(8);
        ladderOutlinePaint.setColor(Color.BLACK);
        ladderOutlinePaint.setStyle(Paint.Style.FILL);
        ladderOutlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        yellowFillPaint = new Paint();
        yellowFillPaint.setStrokeWidth(6);
        yellowFillPaint.setColor(Color.YELLOW);
        yellowFillPaint.setStyle(Paint.Style.FILL);
        yellowFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        blackStrokePaint = new Paint();
        blackStrokePaint.setStrokeWidth(6);
        blackStrokePaint.setColor(Color.BLACK);
        blackStrokePaint.setStyle(Paint.Style.STROKE);
        blackStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        activePaint = new Paint();
        activePaint.setStrokeWidth(4);
        activePaint.setColor(Color.parseColor("#feca00"));
        activePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        activePaint.setTextSize(24);
        activePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        stripPaint = new Paint();
        stripPaint.setStrokeWidth(4);
        stripPaint.setColor(Color.parseColor("#b6fcd5"));
        stripPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        stripPaint.setTextSize(24);
        stripPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Define dice and dice faces as drawables.
        int l = (int) (cellWidth * 5 - cellWidth * 7 / 10);
        int t = (int) (cellHeight * 13 - cellHeight * 7 / 10);
        int r = (int) (cellWidth * 5 + cellWidth * 7 / 10);
        int b = (int) (cellHeight * 13 + cellHeight * 7 / 10);
        Drawable dice1 = cont.getResources().getDrawable(R.drawable.dice1);
        Drawable dice2 = cont.getResources().getDrawable(R.drawable.dice2);
        Drawable dice3 = cont.getResources().getDrawable(R.drawable.dice3);
        Drawable dice4 = cont.getResources().getDrawable(R.drawable.dice4);
        Drawable dice5 = cont.getResources().getDrawable(R.drawable.dice5);
        Drawable dice6 = cont.getResources().getDrawable(R.drawable.dice6);
        dice1.setBounds(l, t, r, b);
        dice2.setBounds(l, t, r, b);
        dice3.setBounds(l, t, r, b);
        dice4.setBounds(l, t, r, b);
        dice5.setBounds(l, t, r, b);
        dice6.setBounds(l, t, r, b);
        // Keys 1 to 6 cover every value a roll can produce.
        diceFaces.put(1, dice1);
        diceFaces.put(2, dice2);
        diceFaces.put(3, dice3);
        diceFaces.put(4, dice4);
        diceFaces.put(5, dice5);
        diceFaces.put(6, dice6);

        // Starts the frame loop, which runs until onDetachedFromWindow removes its message.
        scheduleFrame();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(0, 12 * cellHeight, 10 * cellWidth, 14 * cellHeight, stripPaint);
        canvas.drawRect(0, 12 * cellHeight, 10 * cellWidth, 14 * cellHeight, borderPaint);

        canvas.drawCircle(2 * cellWidth, cellHeight*13, cellWidth/2, player1Paint);
        canvas.drawCircle(8 * cellWidth, cellHeight*13, cellWidth/2, player2Paint);

        // A black ring marks whose turn it is.
        if (!player2Turn) {
            canvas.drawCircle(2 * cellWidth, cellHeight*13, cellWidth/2, blackStrokePaint);
        } else {
            canvas.drawCircle(8 * cellWidth, cellHeight*13, cellWidth/2, blackStrokePaint);
        }
        canvas.drawText("P1", 3 * cellWidth, cellHeight*13, labelPaint);
        canvas.drawText("P2", 6 * cellWidth + cellWidth*1/4, cellHeight*13, labelPaint);

        // Draw board cells.
        for (Integer i = 0; i < cells.size(); i++) { // Loop through list and draw a rectangle for each cell.
            GamePiece cell = cells.get(i);
            // Colouring by index parity gives a checkerboard because each row holds ten tiles and
            // the rows reverse direction. Index 9 (column 9, row 11) is dark, and index 10
            // directly above it is light.
            Paint p = (i % 2 !=0) ? this.darkCellPaint : this.lightCellPaint;
            canvas.drawRect(cell.getX() * cellWidth, cell.getY() * cellHeight, cell.getX() * cellWidth + cellWidth, cell.getY() * cellHeight + cellHeight, p);
            canvas.drawRect(cell.getX() * cellWidth, cell.getY() * cellHeight, cell.getX() * cellWidth + cellWidth, cell.getY() * cellHeight + cellHeight, borderPaint);
            canvas.drawText(cell.getNumber().toString(), cell.getX() * cellWidth + cellWidth/4, cell.getY() * cellHeight + cellHeight/2, textPaint);
        }

        // Draw snakes.
        for (GamePiece cell: cells) {
            ArrayList<Integer> l = cell.getSnakePath();
            if (l == null) { continue; }
            curvePath.reset();
            curveEdgePath.reset();
            // Entries are used three at a time as start, control and end of one cubic curve, so a
            // trailing one or two entries are ignored. Each cubicTo starts from the path's current
            // point and uses its triple's start as the first control point.
            for (int i = 0; i < l.size()-2; i+=3) {
                GamePiece start = cells.get(l.get(i));
                GamePiece control = cells.get(l.get(i + 1));
                GamePiece end = cells.get(l.get(i + 2));
                float startX = start.getX() * cellWidth + cellWidth * 3 / 4;
                float startY = start.getY() * cellHeight + cellHeight * 3 / 4;
                float controlX = control.getX() * cellWidth + cellWidth * 3 / 4;
                float controlY = control.getY() * cellHeight + cellHeight * 3 / 4;
                float endX = end.getX() * cellWidth + cellWidth * 3 / 4;
                float endY = end.getY() * cellHeight + cellHeight * 3 / 4;
                // The first triple marks the snake's start with a small circle and a short red
                // line from a quarter cell up and left.
                if (i == 0) {
                    curvePath.moveTo(startX, startY);
                    curveEdgePath.moveTo(startX, startY);
                    curvePath.addCircle(startX, startY, 8, Path.Direction.CW);
                    canvas.drawLine(startX - cellWidth*1/4, startY - cellHeight*1/4, startX, startY, startLinePaint);
                }
                curvePath.cubicTo(startX, startY, controlX, controlY, endX, endY);
                curveEdgePath.cubicTo(startX, startY, controlX, controlY, endX, endY);
                if (i == (l.size()-3))  {
                    curvePath.addCircle(endX, endY, 1, Path.Direction.CW);
                }
            }
            // Four strokes over the same shape, from widest to narrowest, layer the snake's body:
            // 15 black, 12 green, 8 orange, then the 2-pixel edge path.
            this.pathPaint.setStrokeWidth(15);
            canvas.drawPath(curvePath, pathPaint);
            canvas.drawPath(curvePath, this.greenPathPaint);
            canvas.drawPath(curvePath, this.orangePathPaint);
            canvas.drawPath(curveEdgePath, pathEdgePaint);
        }

        // Draw ladders.
        for (GamePiece cell: cells) {
            ArrayList<Integer> l = cell.getLadderPath();
            if (l == null) { continue; }
            // Two passes with the same geometry: black at width 8, then gold at width 6 over it,
            // so a thin black edge shows around each line.
            for (int i = 0; i < 2; i++) {
                Paint line = null;
                if (i == 0) {
                    line = ladderOutlinePaint;
                } else if (i == 1) {
                    line = goldFillPaint;
                }
                // The rails join the first and last path cells, at a quarter and at three quarters
                // across each cell, at half height.
                GamePiece start = cells.get(l.get(0));
                GamePiece end = cells.get(l.get(l.size()-1));
                canvas.drawLine(start.getX()*cellWidth + cellWidth*3/4, start.getY()*cellHeight + cellHeight/2, end.getX()*cellWidth + cellWidth*3/4, end.getY()*cellHeight + cellHeight/2, line);
                canvas.drawLine(start.getX()*cellWidth + cellWidth/4, start.getY()*cellHeight + cellHeight/2, end.getX()*cellWidth + cellWidth/4, end.getY()*cellHeight + cellHeight/2, line);
                float deltaY = (end.getY()*cellHeight + cellHeight/2) - (start.getY()*cellHeight + cellHeight/2);
                float deltaX = (end.getX()*cellWidth + cellWidth*3/4) - (start.getX()*cellWidth + cellWidth*3/4);
                // Rungs split the rails into size equal parts and are drawn at the size-1 inner
                // points. Example: a path of 5 entries gives 4 rungs, at 1/5 to 4/5 of the way.
                Integer divisor = l.size();
                float yIncrement = deltaY / divisor;
                float xIncrement = deltaX / divisor;
                for (Integer l_count = 1; l_count < divisor; l_count++) {
                    canvas.drawLine(start.getX() * cellWidth + cellWidth/4  + xIncrement * l_count, start.getY() * cellHeight + cellHeight / 2 + yIncrement * l_count, start.getX() * cellWidth + cellWidth * 3 / 4  + xIncrement * l_count, start.getY() * cellHeight + cellHeight / 2 + yIncrement * l_count, line);
                }
            }
        }

        // Draw player pieces
        GamePiece p1Start = cells.get(player1Cell);
        canvas.drawCircle(p1Start.getX() * cellWidth + cellWidth / 2 + 5, p1Start.getY() * cellHeight + cellHeight / 2, cellWidth / 4, player1Paint);
        canvas.drawCircle(p1Start.getX() * cellWidth + cellWidth / 2 + 5, p1Start.getY() * cellHeight + cellHeight / 2, cellWidth / 4, borderPaint);

        GamePiece p2Start = cells.get(player2Cell);
        canvas.drawCircle(p2Start.getX() * cellWidth + cellWidth / 2 - 5, p2Start.getY() * cellHeight + cellHeight / 2, cellWidth / 4, player2Paint);
        canvas.drawCircle(p2Start.getX() * cellWidth + cellWidth / 2 - 5, p2Start.getY() * cellHeight + cellHeight / 2, cellWidth / 4, borderPaint);

        float diceX = 5 * cellWidth;
        float diceY = 13 * cellHeight;

        // While waiting for a tap, the dice background flips between two paints on every frame,
        // which makes it blink. While a turn runs it stays solid and the target cell is outlined.
        if (inputEnabled) {
            Paint p = null;
            if (blinkPhase == 0) {
                blinkPhase = 1;
                p = activePaint;
            } else {
                blinkPhase = 0;
                p = player1Paint;
            }
            canvas.drawCircle(diceX, diceY, cellWidth, p);
            canvas.drawCircle(diceX, diceY, cellWidth, borderPaint);
            diceFaces.get(diceValue).draw(canvas);
        } else {
            canvas.drawCircle(diceX, diceY, cellWidth, activePaint);
            canvas.drawCircle(diceX, diceY, cellWidth, borderPaint);
            diceFaces.get(diceValue).draw(canvas);
            // The target is list index moveStartCell + diceValue, shown only while it stays on the
            // board. Example: from index 40 with a 4, cells.get(44), tile 45, is outlined, red
            // from turnState 5 on and yellow otherwise. It follows the dice while rolling, since
            // diceValue changes on every roll.
            if ((moveStartCell + diceValue) <= 99) {
                Paint p = (turnState >= 5) ? redStrokePaint : yellowStrokePaint;
                GamePiece target = cells.get(moveStartCell + diceValue);
                canvas.drawRect(target.getX() * cellWidth, target.getY() * cellHeight, target.getX() * cellWidth + cellWidth, target.getY() * cellHeight + cellHeight, p);
            }
        }

        // The result box covers columns 3 to 7 and rows 4 to 6, over the board.
        if (gameOver) {
            canvas.drawRect(3*cellWidth, 4*cellHeight, 7*cellWidth, 6*cellHeight, yellowFillPaint);
            canvas.drawRect(3*cellWidth, 4*cellHeight, 7*cellWidth, 6*cellHeight, blackStrokePaint);
            String message;
            if (player1Won) {
                message = "Player 1 wins!!";
            } else {
                message = "Player 2 wins!!";
            }
            canvas.drawText(message, (4*cellWidth) - cellWidth/4, 5*cellHeight, textPaint);
            canvas.drawText("Click to restart.", (4*cellWidth), 5*cellHeight + cellHeight/2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float events_x = event.getX();
        float events_y = event.getY();
        float dice_x = 5 * cellWidth;
        float dice_y = 13 * cellHeight;

        if (!inputEnabled) { return false; }
        // A tap after game over resets positions; turnState is back at 0, so play starts again
        // with player 1.
        if (gameOver) {
            gameOver = false;
            player1Cell = 0;
            player2Cell = 0;
            moveStartCell = 0;
            inputEnabled = true;
            player1Won = false;
        }
        // Only taps on the dice circle, one cell in radius, count.
        if (((events_x - dice_x) * (events_x - dice_x)) + ((events_y - dice_y) * (events_y - dice_y)) < (cellWidth * cellWidth)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    // Input is turned off before advanceTurn, so taps are ignored while the turn
                    // animates; the steps that wait for a tap turn it back on.
                    synchronized (inputEnabled) {
                        inputEnabled = false;
                    }
                    advanceTurn();
                    // ACTION_UP falls through into default, which does nothing more.
                    default:
            }
        }
        return true;
    }

    // Schedules the next step of the turn state machine.
    class TurnHandler extends Handler {
        public void scheduleDelayed(long delay) {
            // Dropping the pending message first means a new schedule replaces the old one, so at
            // most one advanceTurn call is queued. Case 3 relies on this when its pauseDelay
            // schedule overrides the earlier moveDelay one.
            this.removeMessages(0);
            this.sendMessageDelayed(this.obtainMessage(0), delay);
        }
        @Override
        public void handleMessage(Message msg) {
            // Each delivered message runs exactly one state-machine step.
            advanceTurn();
        }
    }
    // Animates the draw cycle by making frame draw invalidator calls.
    class FrameHandler extends Handler {
        public void scheduleDelayed(long delay) {
            // The same replace-pending scheduling as TurnHandler, so the frame loop never stacks
            // redraws.
            this.removeMessages(0);
            this.sendMessageDelayed(this.obtainMessage(0), delay);
        }

        @Override
        public void handleMessage(Message msg) {
            // Redraw, then reschedule.
            invalidate();
            scheduleFrame();
        }
    }
}
