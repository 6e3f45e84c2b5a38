/*
 * Encrypts a string with the key from setDesKEY and returns lowercase hex, two digits per byte, so
 * each eight-byte DES block gives sixteen characters.
 */
package com.zm.payment.user;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of the login report; the ciphertext is given as hex.
 */
public class AEEDes {
	
	private String mDesKey = "";
	
	public void setDesKEY(String key){
		mDesKey = key;
	}
	
	public String encrypt(String src) throws Exception {
		// A key of at least eight UTF-8 bytes must be set first: DESKeySpec uses only the first
		// eight and throws on fewer.
		DESKeySpec spec = new DESKeySpec(mDesKey.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
		byte[] enc = cipher.doFinal(src.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for(byte b : enc){
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
