/*
 * Builds a sub-channel string by joining a prefix from the app's string resources with a channel
 * id read from a bundled XML file. getMMSubChannel calls getMMPrefix, then LoadChannelID.
 * LoadChannelID reads the file through getResFileContent, pull-parses it and caches the channel
 * text in a static field, so later calls skip the file. Either half is empty when its source is
 * missing, so the result can be just the prefix or just the channel.
 */
package com.zm.payment.user;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ZMPayMMUtil {
	
    private static final String TAG="MM_UTIL";
    private static final String CHANNEL_FILE = "mmiap.xml";
    
	// channel id read from the <channel> element of mmiap.xml
	private static String mMMChannelID = "";
	
	 
    public static String getMMSubChannel(Context ctx){
    	String mmprefix = getMMPrefix(ctx);
    	String mmchannel = LoadChannelID(ctx);
    	// Plain concatenation: prefix "ab" and channel "123" give "ab123".
    	String subchannel = mmprefix + mmchannel;
    	
    	Log.i(TAG,"getMMSubChannel:" + subchannel);
    	return subchannel;
    }
    private static String getMMPrefix(Context ctx){
        if(null == ctx)
            return "";
        Resources rc = ctx.getResources();
        if(null == rc)
    		return "";
        
        // The resource is looked up by name at runtime, so a build without mm_prefix still works:
        // getIdentifier returns 0 when it is absent, which gives an empty prefix.
        int rcid = rc.getIdentifier("mm_prefix", "string", ctx.getPackageName());
        return (rcid > 0) ? rc.getString(rcid) : "";
    }
    private static String LoadChannelID(Context context){
    	String channelStr, ret=null;
    	// Returns the value cached by an earlier parse; with a null context only this cache is
    	// returned.
    	if(!TextUtils.isEmpty(mMMChannelID))
    		return mMMChannelID;
    	if(null == context)
    		return mMMChannelID;
    	channelStr = getResFileContent(context, CHANNEL_FILE);
    	if(TextUtils.isEmpty(channelStr))
    		return "";
    	
    	try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
	    	byte[] data = channelStr.getBytes();
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			parser.setInput(bais, "utf-8");
			int event = parser.getEventType();
			String tag;
			while (event != XmlPullParser.END_DOCUMENT) {
			    switch (event) {
			    case XmlPullParser.START_TAG:
			    	tag = parser.getName();
			    	if("channel".equals(tag))
				    	mMMChannelID = parser.nextText();
			    	break;
			    }
			    event = parser.next();
			}
			ret = mMMChannelID;
    	} catch (XmlPullParserException e) {
			e.printStackTrace();
			// On a parse or read error the cache is cleared and the method returns null, not an
			// empty string.
			mMMChannelID = null;
    	} catch (IOException e) {
			e.printStackTrace();
			mMMChannelID = null;
    	}
		return ret;
    }
    private static String getResFileContent(Context context, String filename){
    	String resStr=null;
    	// Reads the file from the classpath through the context's class loader, not from res or
    	// assets; gives null when it is not found.
    	InputStream is = context.getClass().getClassLoader().getResourceAsStream(filename);
		if(null != is){
			StringBuilder builder =new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
			try {
				// Lines are appended without their line breaks, so the XML is parsed as one line.
				while (bufferedReader.ready()) {
					String line = bufferedReader.readLine();
					builder.append(line);
				}
				bufferedReader.close();
				resStr = builder.toString();
			} catch (IOException e) {
				return resStr;
			}
		}    	
    	return resStr;
    }
}
