/*
 * Tests the phone-id and sub-channel helpers and the login report that ZMPayUserHelper.init sends.
 * A local HTTP server records each request and replies with a chosen status and body. The report
 * is decoded here so its fields can be checked, and the reply's effect is read through checkMMPay
 * and useMZPay.
 */
package com.zm.payment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.joymetec.kxbbxhmm.CutFruit;
import com.joymetec.kxbbxhmm.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class ZMPayUserHelperTest {
	
	private Context mCtx;
	private ShadowTelephonyManager mPhone;
	
	/**
	 * The handler replies with mStatus and mAnswer, which are set before each request, and it
	 * stores the method and URI in mRequest and the raw body in mReport.
	 */
	private int mStatus;
	private String mAnswer;
	private String mRequest;
	private String mReport;
	
	/**
	 * Fixed ids make every report predictable; the report test expects exactly these values.
	 */
	@Before
	public void setUp(){
		mCtx = RuntimeEnvironment.getApplication();
		mPhone = shadowOf(mCtx.getSystemService(TelephonyManager.class));
		mPhone.setDeviceId("860000000000001");
		mPhone.setSubscriberId("460001234567890");
		mPhone.setSimSerialNumber("89860000000000000001");
	}
	
	@Test
	public void subChannelIsPrefixAndChannelFile(){
		assertEquals(mCtx.getString(R.string.mm_prefix) + "0000000000", ZMPayMMUtil.getMMSubChannel(mCtx));
	}
	
	@Test
	public void phoneIdsNeedReadPhoneState(){
		assertEquals("860000000000001", ZMPayPhoneUtil.getImei(mCtx));
		assertEquals("460001234567890", ZMPayPhoneUtil.getImsi(mCtx));
		assertEquals("89860000000000000001", ZMPayPhoneUtil.getIccid(mCtx));
		// Without READ_PHONE_STATE, each getter is expected to return an empty string rather than
		// throw.
		mPhone.setReadPhoneStatePermission(false);
		assertEquals("", ZMPayPhoneUtil.getImei(mCtx));
		assertEquals("", ZMPayPhoneUtil.getImsi(mCtx));
		assertEquals("", ZMPayPhoneUtil.getIccid(mCtx));
	}
	
	@Test
	public void reportAnswerPicksPaymentRoute() throws Exception {
		// The port and path must match where the helper posts its report; the server listens only
		// on 127.0.0.1.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 4874), 0);
		server.createContext("/loginrpt/LoginData", ex -> {
			mRequest = ex.getRequestMethod() + " " + ex.getRequestURI();
			mReport = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = mAnswer.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(mStatus, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// Running AsyncTask work inline means the report has been sent and its reply applied by
		// the time setup or init returns, so no wait is needed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			mStatus = 200;
			mAnswer = "{\"mminvalid\":1,\"aossdk\":1}";
			CutFruit game = Robolectric.buildActivity(CutFruit.class).setup().get();
			assertEquals("POST /loginrpt/LoginData?type=1", mRequest);
			// Field order is checked exactly, and the channel is the sub-channel that CutFruit
			// passes to init.
			assertEquals("imsi=460001234567890&channel=" + ZMPayMMUtil.getMMSubChannel(game)
					+ "&appid=YOUR_ZM_APP_ID&imei=860000000000001&iccid=89860000000000000001&version=10", decode(mReport));
			ZMPayUserHelper helper = ZMPayUserHelper.getInstance(game);
			assertFalse(helper.checkMMPay());
			assertTrue(helper.useMZPay());
			
			mStatus = 500;
			mAnswer = "{\"mminvalid\":0,\"aossdk\":0}";
			// A 500 reply must still follow a report carrying the new appid and channel; the flags
			// are checked only after the next, unparsable reply, when they are expected to be
			// false and true.
			helper.init("app", "chan");
			assertTrue(decode(mReport).contains("&channel=chan&appid=app&"));
			mStatus = 200;
			mAnswer = "not json";
			helper.init("app", "chan");
			assertFalse(helper.checkMMPay());
			assertTrue(helper.useMZPay());
		} finally {
			server.stop(0);
		}
	}
	
	/**
	 * Undoes the report's layers in reverse: Base64 to hex text, hex to DES ciphertext, then
	 * DES/ECB/PKCS5 decryption to the plain field list.
	 */
	private static String decode(String report) throws Exception {
		String hex = new String(Base64.decode(report, Base64.NO_WRAP), StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("DES_KEY_".getBytes(StandardCharsets.UTF_8))));
		return new String(cipher.doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8);
	}
}
