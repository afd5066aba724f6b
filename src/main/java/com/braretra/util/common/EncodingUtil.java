/*
 * Hashes strings to hex and encrypts or decrypts them with AES, turning ciphertext into hex text
 * and back. The hex helpers sit under every cipher call: the two- and three-argument encrypt
 * methods convert cipher output with convertToHex or toHexString, and the two-argument decrypt
 * methods feed their input through hexToByteArray. getNewKey builds a 16-character key from the
 * device id, sized for the String-key encrypt and decrypt, which use the key's bytes directly as
 * an AES key. Every method is static and builds its own MessageDigest or Cipher, so no state is
 * shared.
 */
package com.braretra.util.common;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncodingUtil {

	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Returns null for null or empty input; otherwise the lowercase hex SHA-256 of the
	 * platform-charset bytes, 64 characters long, or an empty string if SHA-256 is unavailable.
	 */
	public static String getSha25Pwd(String src) {
		String passToEncrypt = null;
		if (TextUtils.isEmpty(src)) {
		} else {
			byte[] bytes = src.getBytes();
			MessageDigest md;
			String result = "";
			try {
				md = MessageDigest.getInstance("SHA-256");
				md.update(bytes);
				result = toHexString(md.digest());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			passToEncrypt = result.toLowerCase();
		}
		return passToEncrypt;
	}

	/**
	 * Writes each byte as two lowercase hex digits, high nibble first; masking before the shift
	 * strips sign extension, so byte 0xAF gives "af". Null gives an empty string.
	 */
	public static String toHexString(byte bytes[]) {
		StringBuilder sb = new StringBuilder();

		if (bytes == null) {
			return sb.toString();
		}

		for (byte tmp : bytes) {
			sb.append(Integer.toString((tmp & 0xf0) >> 4, 16));
			sb.append(Integer.toString(tmp & 0x0f, 16));
		}
		return sb.toString();
	}
	/**
	 * Computes a SHA-1 digest over the ISO-8859-1 bytes; x.length() serves as the byte count
	 * because that charset maps each char to one byte, and the 20-byte digest becomes 40 hex
	 * characters.
	 */
	public static String sha512(String x) throws UnsupportedEncodingException, NoSuchAlgorithmException{
		
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(x.getBytes("iso-8859-1"), 0, x.length());
		byte[] sha1hash = md.digest();
		return convertToHex(sha1hash);
	}

	public static String convertToHex(byte[] data) {
		StringBuilder buf = new StringBuilder();
		for (byte b : data) {
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			// The do-while runs exactly twice, counted by two_halfs: the first pass emits the high
			// nibble, then halfbyte is reloaded with the low nibble, so byte 0x3C yields "3c".
			do {
				buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}

	/**
	 * Reads two hex characters per byte; null or empty returns null, an odd trailing character is
	 * ignored, and a non-hex pair throws NumberFormatException. Values above 127 wrap on the cast,
	 * so "ff" becomes -1.
	 */
	public static byte[] hexToByteArray(String hex) {
		if (hex == null || hex.length() == 0) {
			return null;
		}
		byte[] ba = new byte[hex.length() / 2];
		for (int i = 0; i < ba.length; i++) {
			ba[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return ba;
	}

	public static String encrypt(String key, String data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		
		String result = null;

		// A null or empty key returns null without touching data.
		if (TextUtils.isEmpty(key)) {
			result = null;
		} else {
			// The key string's platform-charset bytes are the AES key itself, so they must number
			// 16, 24 or 32 or init throws InvalidKeyException.
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			// A bare "AES" leaves mode and padding to the provider's defaults, and decrypt
			// resolves the same name to read this output.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			
			byte[] encrypted = cipher.doFinal(data.getBytes());
			
			result = convertToHex(encrypted);
		}
		return result;
	}

	/**
	 * Same as the String-key form but with a prebuilt Key; a null key returns null.
	 */
	public static String encrypt(Key key, String data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		String result = null;
		if (key == null) {
			result = null;
		} else {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encrypted = cipher.doFinal(data.getBytes());
			result = convertToHex(encrypted);
		}
		return result;
	}

	public static String decrypt(String key, String data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		
		String result = null;

		if (TextUtils.isEmpty(key)) {
			result = null;
		} else {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			
			// data must be the hex produced by encrypt; a mismatched key or altered hex makes
			// doFinal throw one of the declared exceptions.
			byte[] decrypted = cipher.doFinal(hexToByteArray(data));
			
			// Bytes decode with the platform charset, matching the getBytes call in encrypt.
			result = new String(decrypted);
		}

		return result;
	}

	public static String decrypt(Key key, String data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		String result = null;
		if (key == null) {
			result = null;
		} else {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] decrypted = cipher.doFinal(hexToByteArray(data));
			result = new String(decrypted);
		}
		return result;
	}
	
	/**
	 * Key and IV arrive as hex; the IV must decode to 16 bytes for AES counter mode. Without
	 * padding the ciphertext is as long as the plaintext, so 5 input bytes give 10 hex characters.
	 * Null input returns null.
	 */
	public static String encrypt(String keyToEncrypt, String ivToEncrypt, String strToEncrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		String encryptedString = null;
		if (strToEncrypt == null) {
		} else {
			byte[] key = hexToByteArray(keyToEncrypt);
			byte[] iv = hexToByteArray(ivToEncrypt);
			IvParameterSpec ivParameter = new IvParameterSpec(iv);
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			try {
				Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
				cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameter);
				
				byte[] encrypted = cipher.doFinal(strToEncrypt.getBytes());
				encryptedString = toHexString(encrypted).toLowerCase();
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			} catch (NoSuchPaddingException e) {
				throw new RuntimeException(e);
			}
		}
		return encryptedString;
	}
	
	/**
	 * Takes key, IV and input as raw platform-charset bytes rather than hex, so a 16-byte key
	 * needs 16 ASCII characters; counter-mode decryption XORs the same keystream, so output length
	 * equals input length.
	 */
	public static String decrypt(String keyToDecrypt, String ivToDecrypt, String strToDecrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] key = keyToDecrypt.getBytes();
		byte[] iv = ivToDecrypt.getBytes();
		IvParameterSpec ivParameter = new IvParameterSpec(iv);
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameter);
		byte[] encrypted = cipher.doFinal(strToDecrypt.getBytes());
		String encryptedString = new String(encrypted);
		return encryptedString;
	}
	
	public static String getNewKey() {
		String key;
		// Pads the trimmed device id on the right with '0' to 16 characters and cuts longer ids to
		// 16, so "abc123" becomes "abc1230000000000". A null or empty id falls back to
		// Constants.legacyKey, and substring throws if that is shorter than 16.
		String deviceId = DeviceWrapper.getInstance().getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			key = Constants.legacyKey;
		} else {
			key = deviceId.trim();

			int length = key.length();

			if (length < 16) {
				for (int i = length; i < 16; i++) {
					key += "0";
				}
			}
		}

		return key.substring(0, 16);
	}
}
