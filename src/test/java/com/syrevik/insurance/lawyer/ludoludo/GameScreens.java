package com.syrevik.insurance.lawyer.ludoludo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Starts a game screen as its launcher would and drives its view: taps, time, drawn text. */
final class GameScreens {
    /** Snake heads and ladder feet (list indices) and where a piece landing there ends. */
    static final Map<Integer, Integer> JUMPS = new HashMap<Integer, Integer>();
    static {
        // First and last entries of each path in BoardPaths and SnakeKind. Change these together
        // with those lists.
        int[][] jumps = {{98, 11}, {41, 20}, {91, 52}, {23, 1}, {70, 48}, {79, 44}, {36, 14},
                {22, 76}, {66, 94}, {32, 53}, {6, 27}, {51, 87}};
        for (int[] jump : jumps) {
            JUMPS.put(jump[0], jump[1]);
        }
    }

    private GameScreens() {
    }

    static <T extends Activity> T start(Class<T> screen) {
        return launch(screen).get();
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> screen) {
        // initSounds only builds when this is null. Clearing it gives each screen a new pool and
        // playback counts from zero.
        SoundHelper.soundManager = null;
        return Robolectric.buildActivity(screen).setup();
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V gameView(Activity activity) {
        // The content root's first child is either the board or a layout whose first child is the
        // board.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (V) view;
    }

    /** Where a piece that walks to this list index ends, after any snake or ladder. */
    static int landing(int index) {
        // No end is itself a head, so one lookup is enough. For example, 6 gives 27, and 27 gives
        // 27.
        return JUMPS.containsKey(index) ? JUMPS.get(index) : index;
    }

    static void tap(View view, float x, float y) {
        // A lone ACTION_UP with no DOWN before it is enough for every view to take a tap.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap on the die, drawn at cell (5, 13). */
    static void tapDie(View view, float cellWidth, float cellHeight) {
        // With 100-pixel cells this taps (500, 1300).
        tap(view, cellWidth * 5, cellHeight * 13);
    }

    /** Lets the view's timers run for this long; a whole turn takes a few seconds. */
    static void play(long seconds) {
        // Advances the main looper's clock and runs every delayed message that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Draws the view once on a recording canvas. */
    static ShadowCanvas draw(View view) {
        // The view must be laid out first, since a zero width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    static List<String> drawnTexts(View view) {
        ShadowCanvas canvas = draw(view);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    static ShadowSoundPool sounds() {
        // Needs a started screen; before that soundManager is null.
        return shadowOf(SoundHelper.soundManager.soundPool);
    }
}
