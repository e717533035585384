package com.obvotra.components.base;

import com.obvotra.components.util.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes device identifiers so that only the digest leaves the device.
 */
public class HashUtil {

	/**
	 * SHA-1 of the text as lower-case hex; an empty string if SHA-1 is not available.
	 */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.valueOf(text).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			Utils.logException(e);
			return "";
		}
	}
}
