package com.joymetec.kxbbxhmm;

import android.app.Activity;
import android.os.Bundle;

import com.utils.classes.Utils;
import com.zm.payment.user.ZMPayMMUtil;
import com.zm.payment.user.ZMPayUserHelper;

/**
 * The game's launcher Activity. The native game engine is not part of this
 * project: it sets up Utils and the payment route check only.
 */
public class CutFruit extends Activity {
	
	private static final String ZM_APPID = "YOUR_ZM_APP_ID";// 支付应用编码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The tests clear this shared Utils and expect this call to rebuild it for the new
		// activity.
		Utils.sharedUtils(this);
		
		// Sends the login report with this app id and sub-channel. The server's answer sets what
		// checkMMPay and useMZPay return.
		ZMPayUserHelper.getInstance(this).init(ZM_APPID, ZMPayMMUtil.getMMSubChannel(this));
	}
}
