/*
 * For each game screen, presses back twice, first answering No and then Yes. After each answer it
 * checks the screen's static running flag, whether it is finishing and the running count of click
 * sounds. On screens with ads it also checks that the interstitial was shown. Last, it destroys
 * the screen and checks that a second of main-looper time no longer invalidates the board.
 */
package com.syrevik.insurance.lawyer.ludoludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    /**
     * On every screen the back key asks first: No keeps the game, Yes ends it and shows the ad, and
     * the closed screen stops redrawing.
     */
    @Test
    public void backKeyAsksBeforeLeaving() {
        // GameActivity keeps its flag as isActive and shows no interstitial; the three other
        // screens use gameRunning.
        assertExitQuestion(GameActivity.class, "isActive", false);
        assertExitQuestion(LudoVsCompActivity.class, "gameRunning", true);
        assertExitQuestion(LudoVsCompTwoplayerActivity.class, "gameRunning", true);
        assertExitQuestion(MultiPlayerGameActivity.class, "gameRunning", true);
    }

    private static void assertExitQuestion(Class<? extends Activity> screen, String runningFlag, boolean hasAds) {
        String name = screen.getSimpleName();
        // launch() clears SoundHelper.soundManager, so each screen counts its clicks from zero.
        ActivityController<? extends Activity> controller = GameScreens.launch(screen);
        Activity activity = controller.get();

        answer(activity, DialogInterface.BUTTON_NEGATIVE);
        // No must leave the game running.
        assertTrue(name, ReflectionHelpers.<Boolean>getStaticField(screen, runningFlag));
        assertFalse(name, activity.isFinishing());
        // One click so far, from the No button.
        assertEquals(name, 1, GameScreens.sounds().getResourcePlaybacks(R.raw.click).size());

        answer(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(name, ReflectionHelpers.<Boolean>getStaticField(screen, runningFlag));
        assertTrue(name, activity.isFinishing());
        // The count is cumulative: the No click plus the Yes click gives 2.
        assertEquals(name, 2, GameScreens.sounds().getResourcePlaybacks(R.raw.click).size());
        if (hasAds) {
            // The fields interstitialAd and shown are read by name, so both names must stay as
            // they are.
            Object interstitial = ReflectionHelpers.getField(activity, "interstitialAd");
            assertTrue(name, ReflectionHelpers.<Boolean>getField(interstitial, "shown"));
        }

        // once the finished screen is destroyed, its board stops redrawing
        View board = GameScreens.gameView(activity);
        // Drives the lifecycle to destroyed, forgets any invalidation recorded so far, then lets a
        // second pass. Any redraw in that second fails the test.
        controller.pause().stop().destroy();
        shadowOf(board).clearWasInvalidated();
        GameScreens.play(1);
        assertFalse(name, shadowOf(board).wasInvalidated());
    }

    private static void answer(Activity activity, int button) {
        // onKeyDown must return true, showing the back key was consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The latest dialog is the one this key press just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit game?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Runs the main-looper work queued by the button for one second.
        GameScreens.play(1);
    }
}
