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

public class VsCompView extends View {
	
	private Context context;
	
	ArrayList <Integer> route;		//carries the index of squares that the game piece will travel through
	
	public ArrayList<GamePiece> squares;
	
	Integer youPosition = 0;
	Integer stepBase = 0;
	Integer comPosition = 0;

	float cellHeight = 0;
	float cellWidth = 0;
	
	Integer rollStep = 0; // Counter for individual animation step
	Integer routeIndex = 0;	// Counts index through route array
	
	Integer rollCount = 0;  //number of dice roll animations done so far
	Integer rollLimit = 0;  //number of dice roll animations per turn
	Integer diceValue = 1;
	
	long tickDelay = 100;		//forces redraw every x milliseconds
	long moveDelay = 200;		//how long to wait between steps
	long pauseDelay = 300;		//how long to wait before starting next player action
	long rollDelay = 180;		//how long to wait between dice roll animations
	long turnDelay = 800;		//how long to wait before starting COM TURN
	
	boolean isComTurn = false;		//used to determine which player's turn it is
	
	int blinkPhase = 0;			//Used to animate flashing move indicators

	HashMap<Integer, Drawable> diceDrawables = new HashMap<Integer, Drawable>();
	
	Paint gridPaint,
		yellowStrokePaint,			//used to highlight the player's target square
		yellowFillPaint,
		mintPaint,
		outlinePaint,
		textPaint,					//used to write numbers on basic grid
		labelPaint,			//used for labels
		snakePaint,			//paint used for basic lines that make up snakes and ladders
		ladderOutlinePaint,
		ladderFillPaint,
		pinkPaint, lightPinkPaint,
		yellowCirclePaint, redCirclePaint,
		goldPaint,					//paint used to fill dice box
		redPaint,
		orange_stroke_paint,
		redStrokePaint;
	Paint pathEdgePaint;		//darker border line for snakes and ladders
	Paint pathLinePaint;		//lighter inner lines for snakes and ladders
	Path curvePath;  //curved path for snakes/ladders
	Path highlightPath;			// inner path of line is drawn a second time to highlight with color
	
	Boolean inputEnabled = true;
	Boolean gameOver = false;	
	Boolean playerWon = false;
	
	public Integer phase = 0;   //phase of game: 0 = player select, 1 = dice roll, 2 = player move, 3 = check snake/ladder
								// 4= computer select, 5 = dice roll, 6 = computer move, 7 = check snake / ladder 
	
	
	public VsCompView(Context context) {
		super(context);
		this.context = context;
		initialize();
	}
	public VsCompView(Context context, AttributeSet atts) {
		super(context, atts);
		this.context = context;
		initialize();
	}
	public VsCompView(Context context, AttributeSet atts, int attsInt) {
		super(context, atts, attsInt);
		this.context = context;
		initialize();
	}

	private StepHandler stepHandler = new StepHandler();
	private RedrawHandler redrawHandler = new RedrawHandler();
	
	private void scheduleRedraw() {
		redrawHandler.scheduleDelayed(tickDelay);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		redrawHandler.removeMessages(0);
	}
	
	/**
	 * RedrawHandler class is a timer which is used to force redraw of screen.
	 */
	class RedrawHandler extends Handler {
		
		/**
		 * Clearing the pending message keeps a single redraw tick queued, even if this is called
		 * from several places.
		 */
		public void scheduleDelayed(long millis) {
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), millis);
		}

		@Override
		public void handleMessage(Message msg) {
			// Redraws and then queues the next tick, so the view repaints every tickDelay ms until
			// it is detached. onDraw also relies on this to toggle blinkPhase.
			invalidate();
			scheduleRedraw();
		}
	}
	
	/**
	 * StepHandler implements a timer which is used to continue movement by one step in route, 
	 * as well as starting next phase of play
	 * 
	 */
	class StepHandler extends Handler {
		
		/**
		 * Any pending step is dropped first, so at most one advanceTurn tick is ever queued and a
		 * new schedule replaces the old one.
		 */
		public void scheduleDelayed(long millis) {
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), millis);
		}

		@Override
		
		public void handleMessage(Message msg) {
			advanceTurn();
		 }
	}
	
	
	/**
	 * advanceTurn is controlled by different PHASES. It sets animation controls and delays. 
	 */
	 private void advanceTurn() {
		 
		 // When the activity reports the game is not running, the chain stops here and no further
		 // step is scheduled.
		 if(!LudoVsCompActivity.gameRunning){
			 return;
		 }

		// Each case runs one tick of the turn and then reschedules itself through stepHandler.
		// Phases 0-3 are the player's turn and 4-7 the computer's. A case that returns without
		// scheduling ends the chain until the next touch.
		switch (phase) {

		case 0:  //start of player turn
			rollLimit = 4;
			stepBase = youPosition;
			phase = 1;
				rollCount = 0;
				isComTurn = false;
			stepHandler.scheduleDelayed(pauseDelay);
			break;

		case 1:  //roll dice and assign to player
			//rolling steps - loop continues until step counter runs out
			if(rollCount < rollLimit){
				rollCount++;
				Random generator = new Random();
				Integer rolled;
				 // Rerolls until the face differs from the one shown, so each of the rollLimit
				 // frames visibly changes the die. The final frame's value becomes the move
				 // distance.
				 do{
          		   	rolled = generator.nextInt(6) + 1;
          		   }while(rolled==diceValue);
				diceValue = rolled;
          		   
				// The sound plays only on the first frame, not on every frame of the roll
				// animation.
				if(rollCount ==1){//play dice sound
				SoundHelper.soundManager.playSound(1,1,false);
				}
				stepHandler.scheduleDelayed(rollDelay);
				
			} else {
				if(rollCount ==1){
					SoundHelper.soundManager.playSound(1,1,false);
				}
				rollStep = 0;
				phase = 2;
				stepHandler.scheduleDelayed(pauseDelay);
			}
			break;

		case 2:  //player gamepiece walk to desired destination

			// A roll that would pass the last square (index 99, labelled 100) forfeits the move.
			// For example, at 97 a roll of 3 gives 100 > 99, and play passes to the computer
			// without moving.
			if (stepBase + diceValue > 99) {
				phase = 4;
				stepHandler.scheduleDelayed(moveDelay);
				return;
			}

			youPosition++;				
			
			//step counter checks to see whether player has reached intended endpoint
			if (rollStep < diceValue - 1) {
				rollStep ++;				
				SoundHelper.soundManager.playSound(3,1,false);
		
			} else {  //if this is end of move clear step counters
				SoundHelper.soundManager.playSound(3,1,false);
				phase = 3;
			}

			stepHandler.scheduleDelayed(moveDelay);
			
			// Index 99 is the square labelled 100. Reaching it marks the game over, and
			// re-enabling input lets the next touch restart.
			if(youPosition >= 99){
								
				gameOver = true;
				playerWon = true;
				inputEnabled = true;   //enable input again for restart  
				
			}
			
			break;

			//CHECK FOR SQUARE INFLUENCE (SNAKE / LADDER)
		case 3:  //snakes and ladders
			
			GamePiece square = squares.get(youPosition);
				
			route = null;
			
			// The square labelled 100 returns without scheduling, which is what halts the turn
			// chain once someone has won.
			if (square.getNumber() == 100)
				return;
			
			// A snake square follows its snake path and a ladder square follows its ladder path.
			// Either way the piece jumps straight to the route's last entry rather than animating
			// along it.
			if (square.isSnake())
				route = square.getSnakePath();
			else if (square.isLadder())
				route = square.getLadderPath();
			
			if (route != null){
				
				routeIndex = route.size() - 1;
				youPosition = route.get(routeIndex);
				if (routeIndex<=route.size()-1) {
					routeIndex++;
					stepHandler.scheduleDelayed(moveDelay);

				}
				SoundHelper.soundManager.playSound(4,1,false);
			}

			phase = 4;
			stepHandler.scheduleDelayed(pauseDelay);
			break;

			/** ************************************************** */
			/** ////////////////////////////////////////////////  */
			/** //////// Starting COMPUTER TURN ///////////////// */
			/** ////////////////////////////////////////////////  */
			/** ************************************************** */
		case 4:
			rollLimit = 4;	
			// The computer's roll and walk measure from comPosition, just as phase 0 does from
			// youPosition. onDraw uses stepBase for the target highlight.
			stepBase = comPosition;
			phase = 5;
			isComTurn = true;
			rollCount = 0;
			// The longer turnDelay gives a visible pause before the computer starts rolling.
			stepHandler.scheduleDelayed(turnDelay);
			break;
			
		case 5:	
			//rolling steps - loop continues until step counter runs out
			if(rollCount < rollLimit){
				rollCount++;
				Random generator = new Random();
				Integer rolled;
				 do{
          		   	rolled = generator.nextInt(6) + 1;
          		   }while(rolled==diceValue);
				diceValue = rolled;
				
				if(rollCount ==1){
					SoundHelper.soundManager.playSound(1,1,false);
				}  
				stepHandler.scheduleDelayed(rollDelay);
				
			} else {
				if(rollCount ==1){
					SoundHelper.soundManager.playSound(1,1,false);
				}
				rollStep = 0;
				phase = 6;
				stepHandler.scheduleDelayed(pauseDelay);
			}
			break;
		
		case 6:  // computer gamepiece walk to desired destination
	
			// On an overshoot the computer forfeits its move. The chain ends here with input
			// enabled, so the player's next touch starts a new turn.
			if (stepBase + diceValue > 99) {
				
				//reset input enabled, ready for player to start
				synchronized (inputEnabled) {
					inputEnabled = true;
				}
				isComTurn = false;
				return;
			}
			
			comPosition++;
	
			//step counter checks to see whether player has reached intended endpoint
			if (rollStep < diceValue - 1) {
				rollStep ++;
				SoundHelper.soundManager.playSound(3,1,false);					
				
			} else {  //if this is end of move clear step counters
				SoundHelper.soundManager.playSound(3,1,false);
				phase = 7;
			}
	
			stepHandler.scheduleDelayed(moveDelay);
			
			// Same win rule as the player: index 99 ends the game with the player losing.
			if(comPosition >= 99){ // computer has won game, enable input for restart
						
				gameOver = true;
				playerWon = false;
				inputEnabled = true;
			
			}
			
			break;			

		//CHECK FOR INFLUENCE OF SQUARE ON COMP GAMEPIECE (SNAKE / LADDER, ETC)
		case 7:  //snakes and ladders
			
			GamePiece comSquare = squares.get(comPosition);
				
			route = null;
			
			// Same rules as phase 3, applied to the computer's piece. Reaching the square labelled
			// 100 stops the chain.
			if (comSquare.getNumber() == 100)
				return;
			
			if (comSquare.isSnake())
				route = comSquare.getSnakePath();
			else if (comSquare.isLadder())
				route = comSquare.getLadderPath();
			
			if (route != null){
				
				routeIndex = route.size() - 1;
				comPosition = route.get(routeIndex);

				if (routeIndex <= route.size()-1) {

					routeIndex++;
					stepHandler.scheduleDelayed(moveDelay);
				} else {
					
					//reset input enabled, ready for player to start
					synchronized (inputEnabled) {
						inputEnabled = true;
					}
					
					invalidate();
				}

				SoundHelper.soundManager.playSound(4,1,false);
			} else {
				
				//reset input enabled, ready for player to start
				synchronized (inputEnabled) {
					inputEnabled = true;
				}
				
			}

			// Clearing isComTurn moves the turn marker back to the player's circle on the next
			// redraw.
			isComTurn = false;
			invalidate();
			break;

		/** ************************************************** */
		/** ////////////////////////////////////////////////  */
		/** //////// Finished COMPUTER TURN ///////////////// */
		/** ////////////////////////////////////////////////  */
		/** ************************************************** */	
		
		}
	}
	
	
	/**
	 * This runs from every constructor. It builds the 100-square board, assigns jumps, creates the
	 * paints and dice images, and starts the redraw loop.
	 */
	public void initialize() {
		
		            // Get the screen's metrics
		            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		            float h = metrics.heightPixels;
		            float w = metrics.widthPixels;
		            // The screen is split into an 11x18 grid of cells, and all drawing and touch
		            // targets are in these cell units. For example, a 1080x1920 screen gives cells
		            // about 98 px wide and about 107 px high.
		            cellHeight=h/18f;  //Height/width used for grid layout
		            cellWidth=w/11f;
		            
		   float strokeWidth = getResources().getDimension(R.dimen.snk_lad_stroke_width);
		   int snk_lad_number_size = getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);
		
		curvePath = new Path();	//create a new path for snake & ladder
		highlightPath = new Path();	//create a new path for highlighted snake & ladder

		
		squares = new ArrayList <GamePiece>();
				
		// Squares are labelled 1..100, while list index = label - 1.
		Integer counter = 1;
		
		// Rows alternate direction (left-to-right, then right-to-left) from grid row 11 up to row
		// 2, so consecutive indices are always adjacent cells.
		for(int i=0; i<10; i++){
			squares.add(new GamePiece(i,11,counter));
			counter++;
		}
		for(int i=9; i>=0; i--){
			squares.add(new GamePiece(i,10,counter));
			counter++;
		}
		for(int i=0; i<10; i++){
			squares.add(new GamePiece(i,9,counter));
			counter++;
		}
		for(int i=9; i>=0; i--){
			squares.add(new GamePiece(i,8,counter));
			counter++;
		}
		for(int i=0; i<10; i++){
			squares.add(new GamePiece(i,7,counter));
			counter++;
		}
		for(int i=9; i>=0; i--){
			squares.add(new GamePiece(i,6,counter));
			counter++;
		}
		for(int i=0; i<10; i++){
			squares.add(new GamePiece(i,5,counter));
			counter++;
		}
		for(int i=9; i>=0; i--){
			squares.add(new GamePiece(i,4,counter));
			counter++;
		}
		for(int i=0; i<10; i++){
			squares.add(new GamePiece(i,3,counter));
			counter++;
		}
		for(int i=9; i>=0; i--){
			squares.add(new GamePiece(i,2,counter));
			counter++;
		}
		
	

		// The list indices used here are 0-based, so squares.get(98) is the square labelled 99.
		GamePiece square = squares.get(98);
		square.setSnake(true);
		square.setDestination(11);
		square.setSnakePath(BoardPaths.snakePath1);
		
		square = squares.get(41);
		square.setSnake(true);
		square.setDestination(20);
		square.setSnakePath(BoardPaths.snakePath2);
		
		square = squares.get(91);
		square.setSnake(true);
		square.setDestination(52);
		square.setSnakePath(BoardPaths.snakePath3);
		
		square = squares.get(23);
		square.setSnake(true);
		square.setDestination(1);
		square.setSnakePath(BoardPaths.snakePath4);
		
		square = squares.get(70);
		square.setSnake(true);
		square.setDestination(48);
		square.setSnakePath(BoardPaths.snakePath5);
		
		square = squares.get(79);
		square.setSnake(true);
		square.setDestination(44);
		square.setSnakePath(BoardPaths.snakePath6);
		
		square = squares.get(36);
		square.setSnake(true);
		square.setDestination(14);
		square.setSnakePath(BoardPaths.snakePath7);
		
		// Ladder squares use setLadder instead of setSnake. advanceTurn checks isSnake
		// first, so a square set both ways would follow getSnakePath.
		square = squares.get(22);
		square.setLadder(true);
		square.setDestination(76);
		square.setLadderPath(SnakeKind.ladderPath1);
	
		square = squares.get(66);
		square.setLadder(true);
		square.setDestination(94);
		square.setLadderPath(SnakeKind.ladderPath2);
		
		square = squares.get(32);
		square.setLadder(true);
		square.setDestination(53);
		square.setLadderPath(SnakeKind.ladderPath3);
	
		square = squares.get(6);
		square.setLadder(true);
		square.setDestination(27);
		square.setLadderPath(SnakeKind.ladderPath4);
		
		square = squares.get(51);
		square.setLadder(true);
		square.setDestination(87);
		square.setLadderPath(SnakeKind.ladderPath5);
		
		
		gridPaint = new Paint();
		gridPaint.setStrokeWidth(1);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(Color.BLACK);
		gridPaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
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
		
		yellowFillPaint = new Paint();
		yellowFillPaint.setStyle(Paint.Style.FILL);
		yellowFillPaint.setColor(Color.parseColor("#FCE4EC")); // bg
		yellowFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		pinkPaint = new Paint();
		pinkPaint.setStyle(Paint.Style.FILL);
		pinkPaint.setColor(Color.parseColor("#F48FB1")); // bg
		pinkPaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		yellowCirclePaint  = new Paint();
		yellowCirclePaint.setStrokeWidth(4);
		yellowCirclePaint.setColor(Color.YELLOW);
		yellowCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		yellowCirclePaint.setTextSize(24);
		yellowCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		redCirclePaint  = new Paint();
		redCirclePaint.setStrokeWidth(4);
		redCirclePaint.setColor(Color.RED);
		redCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		redCirclePaint.setTextSize(24);
		redCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		textPaint  = new Paint();
		textPaint.setStrokeWidth(strokeWidth);
		textPaint.setColor(Color.parseColor("#424242"));
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(snk_lad_number_size);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		labelPaint  = new Paint();
		labelPaint.setStrokeWidth(3);
		labelPaint.setColor(Color.BLACK);
		labelPaint.setStyle(Paint.Style.STROKE);
		labelPaint.setTextSize(20);
		labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		snakePaint = new Paint();
		snakePaint.setStrokeWidth(12);
		snakePaint.setColor(Color.parseColor("#8BC34A"));
		snakePaint.setStyle(Paint.Style.STROKE);
		snakePaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		redPaint = new Paint();
		redPaint.setStrokeWidth(6);
		redPaint.setColor(Color.RED);
		redPaint.setStyle(Paint.Style.STROKE);
		redPaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		pathEdgePaint = new Paint();
		pathEdgePaint.setStrokeWidth(2);
		pathEdgePaint.setColor(Color.BLACK);
		pathEdgePaint.setStyle(Paint.Style.STROKE);
		pathEdgePaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		pathLinePaint = new Paint();
		pathLinePaint.setStrokeWidth(2);
		pathLinePaint.setColor(Color.parseColor("#fec611")); //yellow
		pathLinePaint.setStyle(Paint.Style.STROKE);
		pathLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		
		orange_stroke_paint = new Paint();
		orange_stroke_paint.setStrokeWidth(8);
		orange_stroke_paint.setColor(Color.parseColor("#ff582d"));
		orange_stroke_paint.setStyle(Paint.Style.STROKE);
		orange_stroke_paint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		ladderFillPaint = new Paint();
		ladderFillPaint.setStrokeWidth(6);
		ladderFillPaint.setColor(Color.parseColor("#feca00"));
		ladderFillPaint.setStyle(Paint.Style.FILL);
		ladderFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		ladderOutlinePaint = new Paint();
		ladderOutlinePaint.setStrokeWidth(8);
		ladderOutlinePaint.setColor(Color.BLACK);
		ladderOutlinePaint.setStyle(Paint.Style.FILL);
		ladderOutlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG); 

		mintPaint = new Paint();
		mintPaint.setStrokeWidth(6);
		mintPaint.setColor(Color.YELLOW);
		mintPaint.setStyle(Paint.Style.FILL);
		mintPaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		outlinePaint = new Paint();
		outlinePaint.setStrokeWidth(6);
		outlinePaint.setColor(Color.BLACK);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		
		goldPaint = new Paint();
		goldPaint.setStrokeWidth(4);
		goldPaint.setColor(Color.parseColor("#feca00"));
		goldPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		goldPaint.setTextSize(24);
		goldPaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		lightPinkPaint = new Paint();
		lightPinkPaint.setStrokeWidth(4);
		lightPinkPaint.setColor(Color.parseColor("#b6fcd5"));
		lightPinkPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		lightPinkPaint.setTextSize(24);
		lightPinkPaint.setFlags(Paint.ANTI_ALIAS_FLAG); 
		
		
		// The dice image is a box 0.7 cell on each side of cell point (5,13), which is the centre
		// of the dice circle. With cellWidth 100 this gives left 430 and right 570.
		int diceLeft = (int) ((5f * cellWidth) - ((cellWidth * 7f / 10f)));
		int diceTop = (int) ((13f * cellHeight) - ((cellHeight * 7f / 10f)));
		int diceRight = (int) ((5f * cellWidth) + ((cellWidth * 7f / 10f)));
		int diceBottom = (int) ((13f * cellHeight) + ((cellHeight * 7f / 10f)));
		
		// Every face shares the same bounds, so onDraw can swap faces by looking up diceValue
		// (1-6) without setting bounds again.
		Drawable dice1 = context.getResources().getDrawable(R.drawable.dice1);
		Drawable dice2 = context.getResources().getDrawable(R.drawable.dice2);
		Drawable dice3 = context.getResources().getDrawable(R.drawable.dice3);
		Drawable dice4 = context.getResources().getDrawable(R.drawable.dice4);
		Drawable dice5 = context.getResources().getDrawable(R.drawable.dice5);
		Drawable dice6 = context.getResources().getDrawable(R.drawable.dice6);
		
		dice1.setBounds(diceLeft,diceTop,diceRight,diceBottom);
		dice2.setBounds(diceLeft,diceTop,diceRight,diceBottom);
		dice3.setBounds(diceLeft,diceTop,diceRight,diceBottom);
		dice4.setBounds(diceLeft,diceTop,diceRight,diceBottom);
		dice5.setBounds(diceLeft,diceTop,diceRight,diceBottom);
		dice6.setBounds(diceLeft,diceTop,diceRight,diceBottom);
		
		diceDrawables.put(1, dice1);
		diceDrawables.put(2, dice2);
		diceDrawables.put(3, dice3);
		diceDrawables.put(4, dice4);
		diceDrawables.put(5, dice5);
		diceDrawables.put(6, dice6);
		
		// This starts the perpetual redraw loop.
		scheduleRedraw();
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		

		// This is the status strip across grid rows 12-13. It holds the player and computer
		// markers and the dice circle.
		canvas.drawRect(0, (cellHeight* 12), cellWidth*10, (cellHeight * 14),  lightPinkPaint);
		canvas.drawRect(0, (cellHeight* 12), cellWidth*10, (cellHeight * 14),  gridPaint);
		
		canvas.drawCircle(cellWidth*2, cellHeight*13, cellWidth/2f, yellowCirclePaint);
		canvas.drawCircle(cellWidth*8, cellHeight*13, cellWidth/2f, redCirclePaint);
		// The black ring marks whose turn it is: the right circle for the computer, the left for
		// the player.
		canvas.drawCircle((isComTurn ? cellWidth*8: cellWidth*2), cellHeight*13, cellWidth/2f, outlinePaint);

		//labels for Com and You
		canvas.drawText("you", cellWidth*3, cellHeight*13, labelPaint);
		canvas.drawText("com", cellWidth*6 + cellWidth*1/4f, cellHeight*13, labelPaint);
		
		Integer counter;
		GamePiece square;
		
		for( counter = 0; counter < squares.size(); counter++){
			square = squares.get(counter);
			
			Paint fillPaint;
			// Even and odd indices alternate fill, giving a checker pattern along the snaking
			// rows.
			if(counter%2 == 0){
			fillPaint = yellowFillPaint;
			} else {
				fillPaint = pinkPaint;
			}			
			
			canvas.drawRect( (square.getX() * cellWidth), (square.getY() * cellHeight), ((square.getX()* cellWidth) + cellWidth), ((square.getY() * cellHeight) + cellHeight), fillPaint);
			canvas.drawRect( (square.getX() * cellWidth), (square.getY() * cellHeight), ((square.getX()* cellWidth) + cellWidth), ((square.getY() * cellHeight) + cellHeight), gridPaint);
			canvas.drawText(square.getNumber().toString(), (square.getX() * cellWidth) + (cellWidth /4f), (square.getY() * cellHeight) + (cellHeight /2f), textPaint);
			
		}
		
		// Now generate lines for snakes and ladders
		for(GamePiece currentSquare: squares){
			
			ArrayList <Integer> path = currentSquare.getSnakePath();
		
			if( path != null){
				
				curvePath.reset();
				highlightPath.reset();
								
				// Path entries are read in triples (start, control, end), and each triple becomes
				// one cubic segment. Leftover entries that don't complete a triple are not drawn.
				for(int i = 0; i < path.size() - 2; i+=3){
				               GamePiece startSquare = squares.get( path.get(i));
				               GamePiece controlSquare = squares.get( path.get(i+1));
				               GamePiece endSquare = squares.get( path.get(i+2));
				 
				               float x1 = startSquare.getX() * cellWidth + 3f*cellWidth/4f;
				               float y1 = startSquare.getY() * cellHeight + 3f*cellHeight/4f;
				               float x2 = controlSquare.getX() * cellWidth + 3f*cellWidth/4f;
				               float y2 = controlSquare.getY() * cellHeight + 3f*cellHeight/4f;
				               float x3 = endSquare.getX() * cellWidth + 3f*cellWidth/4f;
				               float y3 = endSquare.getY() * cellHeight + 3f*cellHeight/4f;
				 
				               // Only the first triple opens the path, with a marker circle and a
				               // short red tail.
				               if( i == 0){
				            	   
				                       curvePath.moveTo(x1, y1);
				                       highlightPath.moveTo(x1, y1);
				                       curvePath.addCircle(x1, y1, 8, Path.Direction.CW );
				                       canvas.drawLine(x1 - (cellWidth * 1/4f), y1 - (cellHeight * 1/4f), x1, y1, redPaint);
				               }
				 
				               curvePath.cubicTo(x1, y1, x2, y2, x3, y3);
				               highlightPath.cubicTo(x1, y1, x2, y2, x3, y3);
				 
				               // The end cap is added only when the final triple lands exactly on
				               // the last entry.
				               if( i == path.size() - 3){

				                       curvePath.addCircle(x3, y3, 1, Path.Direction.CW );
				               }
				}
			
				// This is set on every draw, overriding the width of 2 given in initialize.
				pathEdgePaint.setStrokeWidth(15);
				
				// Layering order matters: wide dark edge first, then body, then stroke, then the
				// thin highlight on top.
				canvas.drawPath( curvePath, pathEdgePaint);
				canvas.drawPath( curvePath, snakePaint);
				canvas.drawPath( curvePath, orange_stroke_paint);
				canvas.drawPath( highlightPath, pathLinePaint);
				}
			}
		
		for(GamePiece currentSquare: squares){
			
			ArrayList <Integer> path = currentSquare.getLadderPath();
			
			Paint fillPaint = null;
			
				if(path!=null){
					// Two passes use the same geometry: a black outline pass, then a fill pass
					// over it.
					for(int pass = 0; pass <2; pass++){
					
					if(pass == 0){
						fillPaint = ladderOutlinePaint;
					} else if(pass==1){
						fillPaint = ladderFillPaint;					
						}
				
					GamePiece startSquare = squares.get( path.get(0));
					GamePiece endSquare = squares.get( path.get(path.size()-1));
		
					// Two parallel rails run from the first to the last square of the ladder path.
					// One is offset 3/4 of a cell into the square and the other 1/4.
					canvas.drawLine(startSquare.getX()*cellWidth + 3f*cellWidth/4f, startSquare.getY() * cellHeight + cellHeight/2f,endSquare.getX()*cellWidth + 3f*cellWidth/4f, endSquare.getY() * cellHeight + cellHeight/2f, fillPaint);
					canvas.drawLine(startSquare.getX()*cellWidth  + cellWidth/4f, startSquare.getY() * cellHeight + cellHeight/2f, endSquare.getX()*cellWidth  + cellWidth/4f, endSquare.getY() * cellHeight + cellHeight/2f, fillPaint);
					
					
					float yDistance = endSquare.getY() * cellHeight + cellHeight/2f - (startSquare.getY() * cellHeight + cellHeight/2f);
					float xDistance = endSquare.getX() * cellWidth + 3f*cellWidth/4f - (startSquare.getX() * cellWidth + 3f*cellWidth/4f);
					
					Integer pathCount = path.size();
		
					// The span is divided by the entry count, so rungs fall at 1..pathCount-1 of
					// pathCount parts. For example, 5 entries give 4 rungs at 1/5 to 4/5 of the
					// way.
					float mulFactorY = yDistance / pathCount;
					float mulFactorX = xDistance / pathCount;
					counter = 0;
					
					//draw lines between segments of snake or ladder
					while( ++counter < pathCount){
						canvas.drawLine(startSquare.getX() * cellWidth  + cellWidth/4f + (mulFactorX * counter), startSquare.getY() * cellHeight + cellHeight/2f + (mulFactorY * counter), startSquare.getX()*cellWidth + 3f*cellWidth/4f + (mulFactorX * counter), startSquare.getY() * cellHeight + cellHeight/2f + (mulFactorY * counter), fillPaint);
					}
					}
				}
			}
		
		
			// The pieces are offset 5 px in opposite directions so they stay visible when sharing
			// a square.
			GamePiece youSquare = squares.get(youPosition);
			canvas.drawCircle(youSquare.getX()*cellWidth + cellWidth/2f + 5f,youSquare.getY()*cellHeight + cellHeight/2f, cellWidth/4f, yellowCirclePaint);
			canvas.drawCircle(youSquare.getX()*cellWidth + cellWidth/2f + 5f,youSquare.getY()*cellHeight + cellHeight/2f, cellWidth/4f, gridPaint);
			
			GamePiece comSquare = squares.get(comPosition);
			canvas.drawCircle(comSquare.getX()*cellWidth + cellWidth/2f - 5f,comSquare.getY()*cellHeight + cellHeight/2f, cellWidth/4f, redCirclePaint);
			canvas.drawCircle(comSquare.getX()*cellWidth + cellWidth/2f - 5f,comSquare.getY()*cellHeight + cellHeight/2f, cellWidth/4f, gridPaint);
			
		
			float cenX = cellWidth * 5f;
			float cenY = cellHeight * 13f;
		
			// While waiting for a touch the dice circle alternates colour on every redraw. Since
			// redraws come every tickDelay, this makes it blink.
			if(inputEnabled){
				Paint fillPaint;
				
				if(blinkPhase==0){
					blinkPhase = 1;
					fillPaint = this.goldPaint;
				} else {
					blinkPhase = 0;
					fillPaint = this.yellowCirclePaint;
				}
				
				canvas.drawCircle(cenX ,cenY, cellWidth, fillPaint);
				canvas.drawCircle(cenX ,cenY, cellWidth, gridPaint);
				diceDrawables.get(diceValue).draw(canvas);
			
			} else {
				canvas.drawCircle(cenX ,cenY, cellWidth, this.goldPaint);
				canvas.drawCircle(cenX ,cenY, cellWidth, gridPaint);
				diceDrawables.get(diceValue).draw(canvas);

				// The target square is highlighted only while a move is under way, and only if the
				// target is on the board. Otherwise the lookup would index past the list.
				if(stepBase +diceValue <= 99){
				
				// Phase 5 and above is the computer's turn, shown in red. The player's turn is
				// shown in yellow.
				Paint fillPaint = (phase >= 5) ? redStrokePaint: yellowStrokePaint;

				
				
				GamePiece targetSquare = squares.get(stepBase +diceValue);
				canvas.drawRect(targetSquare.getX() * cellWidth, targetSquare.getY() * cellHeight, (targetSquare.getX() * cellWidth) + cellWidth, (targetSquare.getY() * cellHeight) + cellHeight, fillPaint);
				
				}
							
			}
		
			if(gameOver){
				canvas.drawRect(cellWidth*3f, cellHeight*4f, cellWidth*7f, cellHeight*6f, mintPaint);
				canvas.drawRect(cellWidth*3f, cellHeight*4f, cellWidth*7f, cellHeight*6f, outlinePaint);
				
				
				// The result box is drawn last so it sits on top of the board.
				String winner = (playerWon)? "You Win!!": "You Lose!!";
				canvas.drawText(winner, 4f*cellWidth + cellWidth / 4f, cellHeight*5f, textPaint);
				canvas.drawText("Click to restart.", 4f*cellWidth, cellHeight*5f + cellHeight / 2f, textPaint);
			}
			
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	
				        float touchX = event.getX();
				        float touchY = event.getY();
				 
				        
				        float cenX = cellWidth * 5f;
				        float cenY = cellHeight * 13f;
				        float youX = cellWidth * 2;
				        float youY = cellHeight * 13;
	
	
            // Touches are ignored while a turn is being animated.
            if(inputEnabled == false){
            	return false;
            } else if(gameOver){
            	//reset Game to start
            	gameOver = false;
            	youPosition = 0;
            	comPosition = 0;
            	stepBase = 0;
            	inputEnabled = true;
            	playerWon = false;
            	
            }
            
            // There are two hit targets. One is the dice circle, with a radius of one cell. The
            // other is the player's marker circle at cell (2,13), with a radius of half a cell.
            if ((touchX-cenX)*(touchX-cenX) + (touchY-cenY)*(touchY-cenY) < cellWidth*cellWidth || ((touchX-youX)*(touchX-youX) + (touchY-youY)*(touchY-youY) < cellWidth/2f * cellWidth/2f)){
            
            	
				switch ( event.getAction() ) {
				       case MotionEvent.ACTION_DOWN:
				       case MotionEvent.ACTION_MOVE:
				       break;
				       
				       
				       // Only lifting the finger starts a turn. Input is locked first, and then
				       // the state machine is forced back to phase 0.
				       case MotionEvent.ACTION_UP:
				       	
				    	   synchronized (inputEnabled) {
				    	   	inputEnabled = false;
				    	   } 
				    	   
				    	   
				    	   phase = 0;
				    	   advanceTurn();
				    	   break;
				    	   
					default:
						
						break;
					}
				
				return true;
            } 
            
            return true;
			
	}
	
}
