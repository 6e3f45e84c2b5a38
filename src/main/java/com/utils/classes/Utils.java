/*
 * Collects device, game and carrier details into static fields and exposes them through static
 * getters, plus a method that opens a web page. sharedUtils builds the single instance on its
 * first call. The constructor stores the activity, then fills in the model, app name, package
 * version name, OS release and carrier label. Until that first call the getters return their
 * defaults, and later calls to sharedUtils ignore their argument.
 */
package com.utils.classes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.joymetec.kxbbxhmm.CutFruit;
import com.joymetec.kxbbxhmm.R;

public class Utils {
	
	/**
	 * Set by the constructor; moreGame and both init methods read it, so they need sharedUtils to
	 * have run first.
	 */
	private static CutFruit    m_context = null;
	
	private static Utils   m_utils = null;
	
	private static String    m_deviceId = "default"; 
	
	private static String   m_gameName = "CutFruit"; 
	
	private static String    m_gameVer = "0";

	private static String      m_spName = "joyme";
	
	private static String m_deviceVersion = "default";
	
	private static String  m_pos = "default";
	
	private static String  m_comm = "default";
	
	private static final String	 APPID = "YOUR_APP_ID";// 应用编码
	
	private static final String APPKEY = "YOUR_APP_KEY";// 应用秘钥
	
	public native static void nativecloseApp();
	
	public Utils(CutFruit context){
		m_context = context;
		
		m_deviceId = android.os.Build.MODEL;
		
		m_gameName = (String)m_context.getResources().getText(R.string.app_name);
		
		// Replaces the default "0" with the package's versionName; if the package lookup fails,
		// the earlier value stays.
		compluteGameVersion();
		
		m_deviceVersion = android.os.Build.VERSION.RELEASE;
		
		initPhoneUseMobileType();
	}
	
	public static Utils sharedUtils(CutFruit context){
		if(null == m_utils){
			m_utils = new Utils(context);
		}
		return m_utils;
	}
	
	public void compluteGameVersion(){
		PackageManager manager = m_context.getPackageManager();
		 
	    try {
	        PackageInfo packInfo = manager.getPackageInfo(m_context.getPackageName(),0);
	        m_gameVer = packInfo.versionName;
	 
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	    }
	}
	
	public static String getDeviceInf(){
		return m_deviceId;
	}
	
	public static String getGameName(){
		return m_gameName;
	}
	
	public static String getGameVersionCode(){
		return m_gameVer;
	}
	
   public static String getSpName(){
		
		return m_spName;
	}
   
   public static String getSystemVersion(){
	   return m_deviceVersion;
   }
   
   public static String getPos(){
   	
   	return m_pos;
   }
   
   public static String getComm(){
  	return m_comm;
  }

	/**
	 * desc: open the game portal in a browser
	 * 
	 * */
	public static void moreGame() {
		// The generic view action lets the system pick an app that handles the fixed web address.
		Intent intent = new Intent();        
		intent.setAction("android.intent.action.VIEW");     // Action 
		intent.setData(Uri.parse("http://www.play.cn"));    //Data 
		m_context.startActivity(intent);
	}
	
	/**
	 * Starts from the first label and replaces it only when the SIM operator string equals one of
	 * the listed codes. A null, empty or unlisted value leaves that first label in m_comm.
	 */
	public void initPhoneUseMobileType(){
		String mobileType = "ChinaMobile";
		TelephonyManager iPhoneManager = (TelephonyManager)m_context.getSystemService(Context.TELEPHONY_SERVICE);
		if(iPhoneManager == null){
			// Falls back to the service named "phone2" when the standard telephony lookup returns
			// null.
			iPhoneManager = (TelephonyManager)m_context.getSystemService("phone2");
		}
		String iNumeric = iPhoneManager.getSimOperator();
		if(iNumeric != null && iNumeric.length() > 0){
			if(iNumeric.equals("46000") || iNumeric.equals("46002") || iNumeric.equals("46007")){
				mobileType = "ChinaMobile";
			}
			else if(iNumeric.equals("46001")){
				mobileType = "ChinaUnit";
			}
			else if(iNumeric.equals("46003")){
				mobileType = "ChinaNet";
			}
		}
		
		m_comm = mobileType;
	}
	
	
}
