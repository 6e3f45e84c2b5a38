/*
 * Runs a report at startup that sets which payment path the app uses. getInstance keeps one helper
 * and replaces its context on each call. init stores the app id and channel, then starts an
 * AsyncTask. Its background thread builds a query string of SIM and device identifiers,
 * DES-encrypts it, Base64-encodes it and posts it to a fixed URL. A 200 reply is read as JSON and
 * may change the two flags that checkMMPay and useMZPay return, so callers see the defaults
 * (valid, not forced) until that request ends.
 */
package com.zm.payment.user;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ZMPayUserHelper {
	
	private static ZMPayUserHelper mInstance = null;
	
	/**
	 * Both flags keep these defaults until onCheckResp finds the matching keys.
	 */
	private boolean mMMPayIsValid = true;
	private boolean mForceUseMZPay = false;
	
	private String mInitUrl = "http://report.example:4874/loginrpt/LoginData?type=" + 1;
	private String mChannel = "";
	private String mZMAppid = "";
	private Context mCtx = null;
	
	private final String mDeskey= "DES_KEY_PLACEHOLDER";
	private String TAG = "USER_HELPER";
	
	protected ZMPayUserHelper(){
		
	}
	
	public static ZMPayUserHelper getInstance(Context ctx){
		
		// Created lazily on the first call; every call then swaps in the given context.
		if( null == mInstance )
			mInstance = new ZMPayUserHelper();
		
		if(null != mInstance)
			mInstance.setContext(ctx);
		
		return mInstance;
	}
	
	public void init(String appid, String channel){
		// Empty arguments keep the earlier values, so a second init with blanks reuses the earlier
		// app id and channel.
		if( !TextUtils.isEmpty(appid))
			mZMAppid = appid;
		if( !TextUtils.isEmpty(channel))
			mChannel = channel;
		
		// A new task is made on each call, so each init sends its own request.
		initTask task = new initTask();
		task.execute("");
		
	}

    public class initTask extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... params) {                 
        	// Runs the blocking HTTP request off the main thread.
        	logincheck();
			return null;   	
        }

    }    
    
	public void setContext(Context ctx){
		mCtx = ctx;
	}
	
	public boolean checkMMPay(){
		return mMMPayIsValid;
	}
	
	public boolean useMZPay(){
		return mForceUseMZPay;
	}
	
	private void logincheck(){
		String content ="";
		HttpResponse response;
		String respContent = "";
		
		// Fields are joined in a fixed order, e.g.
		// imsi=X&channel=C&appid=A&imei=Y&iccid=Z&version=10.
		String unsign = "imsi=" + ZMPayPhoneUtil.getImsi(mCtx);
		
		unsign += "&channel=" + mChannel;
		unsign += "&appid=" + mZMAppid;		
		unsign += "&imei=" + ZMPayPhoneUtil.getImei(mCtx);
		unsign += "&iccid=" + ZMPayPhoneUtil.getIccid(mCtx);
		unsign += "&version=" + 10;
		
		AEEDes des = new AEEDes();
		String deskey = "";	
        // A key longer than 8 characters is cut to its first 8, and a key of 8 or fewer becomes an
        // empty key.
        if(!TextUtils.isEmpty(mDeskey)&& mDeskey.length() > 8)
        	deskey = mDeskey.substring(0, 8);
        des.setDesKEY(deskey);
        try {
         String desStr =  des.encrypt(unsign);
         // If encryption throws or yields nothing, content stays empty and the post still goes out
         // with an empty body.
         if(!TextUtils.isEmpty(desStr)){
                byte []base64 =  Base64.encode(desStr.getBytes(),Base64.NO_WRAP);
        	
                if(base64.length > 0){
                	content += new String(base64);
                }
         }
        } catch (Exception e) {
        	Log.i(TAG,"Exception:" + e.getStackTrace().toString());
            e.printStackTrace();
        }
		HttpClient httpclient = new DefaultHttpClient();  
		HttpPost post = new HttpPost(mInitUrl); 
		
		try {
			Log.i(TAG,"ZMPayUserHelper init url:" + mInitUrl + "   unsign content:" + unsign);
			// The body is the Base64 text itself, not a form field.
			post.setEntity(new StringEntity(content, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		try {
			response = httpclient.execute(post); 
			if(null == response)
				return;
			int statuscode = response.getStatusLine().getStatusCode();
			// Only a 200 reply is parsed; other codes and failed requests leave both flags
			// unchanged.
			if(statuscode == 200)
			{				
				respContent = EntityUtils.toString(response.getEntity());
				onCheckResp(respContent);
			}
			Log.i(TAG,"logincheck:" + unsign + " status:" + statuscode + "content:" + respContent);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	private void onCheckResp(String result)
	{
		if(TextUtils.isEmpty(result)){
			return;
		}
		try{
			// A key whose value is not an integer throws here, and any key after it is skipped.
			JSONObject obj = new JSONObject(result);
			
			// mminvalid equal to 1 clears mMMPayIsValid; any other integer sets it true.
			if(null != obj && obj.has("mminvalid")){
				//mm is invalid,use mz pay., 0:可用，1不可用
				mMMPayIsValid = obj.getInt("mminvalid") == 1 ? false : true;
			}
			// aossdk equal to 1 sets mForceUseMZPay; any other integer clears it.
			if(null != obj && obj.has("aossdk")){
				//use mz pay., 0:默认可切，1:强制
				mForceUseMZPay = obj.getInt("aossdk") == 1 ? true : false;
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
}
