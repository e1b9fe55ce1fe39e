/*
 * Asks the package manager for this app's launcher activities. It starts each one with that same
 * intent, draws its board and checks that labels 1 and 100 and the first die face appear. It then
 * requires exactly the four game screens, in order. A second test starts the three ad screens and
 * checks that each has asked for a banner and holds a loaded interstitial.
 */
package com.syrevik.insurance.lawyer.ludoludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Each launcher entry of the manifest starts its screen with the board and the die drawn. */
    @Test
    public void eachLauncherEntryStartsItsBoard() throws Exception {
        // setPackage limits the query to this app's own manifest entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> entries = new ArrayList<String>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            String name = info.activityInfo.name;
            entries.add(name);
            // The activity gets the launcher intent itself, aimed at its own class, so it starts
            // as a real launch would.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                    new Intent(launcher).setClassName(info.activityInfo.packageName, name)).setup().get();
            View board = GameScreens.gameView(activity);
            List<String> texts = GameScreens.drawnTexts(board);
            // Both end labels being drawn shows the whole board was painted.
            assertTrue(name, texts.contains("1") && texts.contains("100"));
            // The recording canvas names every drawable it was given, so dice1 means the die
            // starts out showing 1.
            assertTrue(name, GameScreens.draw(board).getDescription().contains("drawable/dice1"));
        }
        // The lists are compared in order, so the entries must come back in this order and no
        // fifth one may appear.
        assertEquals(Arrays.asList(GameActivity.class.getName(), LudoVsCompActivity.class.getName(),
                LudoVsCompTwoplayerActivity.class.getName(), MultiPlayerGameActivity.class.getName()), entries);
    }

    /** The three screens with ads ask for a banner and an interstitial as they start. */
    @Test
    public void adScreensAskForTheirAds() {
        for (Class<? extends Activity> screen : Arrays.asList(LudoVsCompActivity.class,
                LudoVsCompTwoplayerActivity.class, MultiPlayerGameActivity.class)) {
            Activity activity = GameScreens.start(screen);
            AdView banner = activity.findViewById(R.id.adView);
            // A non-null request field on the AdView is taken as the sign that loadAd ran.
            assertNotNull(screen.getName(), ReflectionHelpers.getField(banner, "request"));
            InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitialAd");
            // The interstitial must already report loaded once setup finishes.
            assertTrue(screen.getName(), interstitial.isLoaded());
        }
    }
}
