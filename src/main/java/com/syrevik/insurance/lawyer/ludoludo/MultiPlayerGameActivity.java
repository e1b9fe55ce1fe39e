/*
 * Hosts the multi-player game screen. onCreate loads the sounds, the multi-player layout, a banner
 * ad and an interstitial ad, and the back key opens an exit dialog instead of closing at once. Yes
 * clears the static gameRunning flag, finishes the activity and shows the interstitial if it has
 * loaded, while No just plays a sound and keeps the game.
 */
package com.syrevik.insurance.lawyer.ludoludo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.google.android.gms.ads.AdView;

public class MultiPlayerGameActivity extends Activity {
	private com.google.android.gms.ads.InterstitialAd interstitialAd;

	
	/**
	 * One value shared by all instances; it is set true in onCreate and false only by confirming
	 * exit.
	 */
	protected static Boolean gameRunning;
	
	
	
	protected void showExitDialog()	{
		new AlertDialog.Builder(this)
        .setMessage("Do you want to exit game?")
        .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				gameRunning = false;
				SoundHelper.soundManager.playSound(6, 1, false);
				finish();
				if(interstitialAd.isLoaded())
	        		interstitialAd.show();
			}
        	
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				SoundHelper.soundManager.playSound(6, 1, false);
				
			}
    	
    	}).show();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoundHelper.initSounds(getApplicationContext());
        // This is called before setContentView, which Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_game_multi_player);
        gameRunning = true;
        AdManager.initAds(this);
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000" + Integer.toString(0));
		interstitialAd = AdManager.prepareInterstitial(this, interstitialAd);
		AdManager.loadBanner(this, (AdView) findViewById(R.id.adView));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handling back here and returning true stops the default back action, which would finish
        // the activity with no confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
