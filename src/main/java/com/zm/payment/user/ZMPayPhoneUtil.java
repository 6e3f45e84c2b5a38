/*
 * Returns the device id, subscriber id and SIM serial number from the telephony service. Each
 * returns an empty string when the context or the service is missing. An exception thrown during
 * the lookup is printed, and the empty default is returned.
 */
package com.zm.payment.user;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ZMPayPhoneUtil {
	public static String getImei(Context ctx){
		String imei = "";
		
		try {
			if(null == ctx || null == ctx.getSystemService(Context.TELEPHONY_SERVICE))
				return "";
			imei = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return imei;
	}
	
	public static String getImsi(Context ctx){
		String imsi = "";
		
		try {
			if(null == ctx || null == ctx.getSystemService(Context.TELEPHONY_SERVICE))
				return "";
			imsi = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return imsi;
	}
	public static String getIccid(Context ctx){
		String iccid = "";
		
		try {
			if(null == ctx || null == ctx.getSystemService(Context.TELEPHONY_SERVICE))
				return "";
			iccid = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return iccid;
	}
}
