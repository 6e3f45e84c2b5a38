/*
 * Tests the static game, device and carrier details and the more-games action that Utils gives
 * after CutFruit starts, clearing Utils's shared instance before each test.
 */
package com.utils.classes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.joymetec.kxbbxhmm.CutFruit;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	
	private CutFruit mActivity;
	
	@Before
	public void launch() throws Exception {
		// the shared instance outlives each test's activity: let CutFruit make it anew
		Field shared = Utils.class.getDeclaredField("m_utils");
		shared.setAccessible(true);
		// The field is static, so the receiver is null, and setting it to null clears it.
		shared.set(null, null);
		mActivity = Robolectric.buildActivity(CutFruit.class).setup().get();
	}
	
	@Test
	public void startGivesGameInfo(){
		assertEquals("CutFruit", Utils.getGameName());
		assertEquals("1.0", Utils.getGameVersionCode());
		assertEquals(Build.MODEL, Utils.getDeviceInf());
		assertEquals(Build.VERSION.RELEASE, Utils.getSystemVersion());
	}
	
	@Test
	public void carrierFollowsSimOperator(){
		// Each row pairs a SIM operator code with the carrier getComm is expected to give; the
		// last two rows expect ChinaMobile for codes outside the listed ones.
		String[][] cases = {{"46000", "ChinaMobile"}, {"46002", "ChinaMobile"}, {"46007", "ChinaMobile"},
				{"46001", "ChinaUnit"}, {"46003", "ChinaNet"}, {"", "ChinaMobile"}, {"31026", "ChinaMobile"}};
		for(String[] c : cases){
			shadowOf(mActivity.getSystemService(TelephonyManager.class)).setSimOperator(c[0]);
			// A new Utils is built after each operator change because the carrier is expected to
			// be read when Utils is constructed; c[0] names the failing row.
			new Utils(mActivity);
			assertEquals(c[0], c[1], Utils.getComm());
		}
	}
	
	@Test
	public void moreGameOpensPortal(){
		// The intent is expected on the activity that CutFruit passed to Utils, so it is read from
		// mActivity's shadow.
		Utils.moreGame();
		Intent started = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://www.play.cn", started.getDataString());
	}
}
