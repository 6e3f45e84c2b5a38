/*
 * Launches CutFruit under Robolectric and prints the game and device details Utils collected,
 * along with the intent that moreGame starts. It then waits for background work to end before
 * printing the two payment route flags.
 */
package com.joymetec.kxbbxhmm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.utils.classes.Utils;
import com.zm.payment.user.ZMPayUserHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the game's Android side under Robolectric, its host here:
 * mvn -q test -Dtest=RunCutFruit
 */
@RunWith(RobolectricTestRunner.class)
public class RunCutFruit {
	
	@Test
	public void run() throws Exception {
		ExecutorService check = Executors.newSingleThreadExecutor();
		// AsyncTask work, such as the report that init sends, runs on this single thread so that
		// it can be awaited below.
		ShadowPausedAsyncTask.overrideExecutor(check);
		CutFruit game = Robolectric.buildActivity(CutFruit.class).setup().get();
		
		System.out.println("game name: " + Utils.getGameName());
		System.out.println("version: " + Utils.getGameVersionCode());
		System.out.println("device: " + Utils.getDeviceInf());
		System.out.println("system version: " + Utils.getSystemVersion());
		System.out.println("carrier: " + Utils.getComm());
		Utils.moreGame();
		Intent started = shadowOf(game).getNextStartedActivity();
		System.out.println("more games: " + started.getAction() + " " + started.getDataString());
		
		check.shutdown();
		// Shutdown lets queued tasks finish. The wait of up to 30 seconds must come before the
		// flags are read, and they are printed anyway if it times out.
		check.awaitTermination(30, TimeUnit.SECONDS);
		ZMPayUserHelper helper = ZMPayUserHelper.getInstance(game);
		System.out.println("checkMMPay: " + helper.checkMMPay());
		System.out.println("useMZPay: " + helper.useMZPay());
	}
}
