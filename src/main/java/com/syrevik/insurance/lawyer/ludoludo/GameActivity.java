/*
 * A full-screen activity with no title bar that shows the game layout, sets the shared isActive
 * flag and asks before leaving when the back key is pressed. In the exit dialog both buttons play
 * sound key 6. Yes clears isActive and finishes the activity; No only plays the sound.
 */
package com.syrevik.insurance.lawyer.ludoludo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

public class GameActivity extends Activity	{
	/**
	 * Static, so every instance shares it: set true in onCreate, set false once Yes is chosen.
	 * ExitDialogTest reads it by reflection under this exact name.
	 */
	protected static Boolean isActive;


	/**
	 * Show dialog before exiting the game.
	 */
	protected void showExitDialog()	{
		new AlertDialog.Builder(this)
        .setMessage("Do you want to exit game?")
        .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Cleared before finish() so the flag is already false while the activity winds
				// down.
				isActive = false;
				// Relies on onCreate having called initSounds; without it soundManager is null and
				// this call throws NullPointerException.
				SoundHelper.soundManager.playSound(6, 1, false);
				finish();
			}

        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The dialog closes by itself on either button, so No needs nothing more than the
				// click.
				SoundHelper.soundManager.playSound(6, 1, false);

			}

    	}).show();
	}


    @Override
    public void onCreate(Bundle savedInstanceState)	{
        super.onCreate(savedInstanceState);
        // Uses the application context because the SoundHelper outlives this activity; later calls
        // keep the instance already built.
        SoundHelper.initSounds(getApplicationContext());
        // Must run before setContentView, or Android throws when the feature is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_game);
        isActive = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here (true) so the dialog decides; every other key takes the default
        // path.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
