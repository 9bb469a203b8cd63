package org.dorvevia;

import java.security.MessageDigest;

public class StringTool {

	/**
	 * Lower-case, 32-digit hex MD5 of the string's UTF-8 bytes.
	 */
	public static String md5(String s) throws Exception {
		// Example: "abc" gives 900150983cd24fb0d6963f7d28e17f72.
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// b & 0xff gives an int 0..255, so every byte prints as exactly two digits.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
