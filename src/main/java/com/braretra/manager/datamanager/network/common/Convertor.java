/*
 * Static helpers for reading a stream fully into bytes, hashing a string to lowercase hex MD5, and
 * converting dp to pixels.
 */
package com.braretra.manager.datamanager.network.common;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Convertor {
	public static byte[] toByteArray(InputStream is) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[8196];
		int readLen;
		// Loops until read returns -1 and does not close the stream, which stays the caller's to
		// close.
		while ((readLen = is.read(buffer)) != -1) {
			output.write(buffer, 0, readLen);
		}
		return output.toByteArray();
	}
	
	public static String md5HexString(String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] inputBytes = plainText.getBytes("UTF-8");
            byte[] hash = md.digest(inputBytes);
            return new String(encodeHex(hash, DIGITS_LOWER));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
        }

        // Reached only if MD5 or UTF-8 is unavailable, so that failure shows as an empty string.
        return "";
    }

    private static final char[] DIGITS_LOWER =
        {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
        'd', 'e', 'f'};

    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        // Two hex chars per byte, so a 16-byte MD5 digest becomes 32 characters.
        char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the shift avoids sign extension: byte 0xAB gives 'a' here and 'b'
            // below.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }
    
    public static int dpToPx(final float dp){
        // Uses system display metrics; at 480 dpi, 10 dp gives round(480 * 10 / 160) = 30 px.
        return Math.round(Resources.getSystem().getDisplayMetrics().densityDpi * dp / 160f);
    }
}
