package com.obbevel.common.util;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.activity.ActivityTracker;

import java.security.MessageDigest;

/**
 * MD5 hashes that sign what is sent to the server.
 */
public final class HashUtil {

	public static String hash(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Two lowercase hex digits per byte, so the 16-byte digest gives 32 characters; &
				// 0xff keeps negative bytes from sign-extending.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// A null text also ends up here, as a wrapped NullPointerException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Signs a record with the app's key.
	 */
	public static String recordHash(String gamename, String description, int record, String userid) {
		// The current screen must be an ObbevelActivity.
		String key = ((ObbevelActivity) ActivityTracker.getInstance().getScreen()).getAppKey();
		// The parts are joined with no separator, in this order; changing the order changes every
		// hash.
		return hash(gamename + description + record + userid + key);
	}
}
