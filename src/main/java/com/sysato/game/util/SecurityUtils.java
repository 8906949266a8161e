/*
 * Encrypts a string with an RSA public key that the native library supplies as Base64 text. It
 * then hands the Base64 ciphertext and a timestamp to native code, which builds the returned
 * string. Any failure, such as a bad key or a missing algorithm, gives null.
 */
package com.sysato.game.util;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import unnamed.Base64Util;

public class SecurityUtils {

	private static native String nativeGetPublicKey();
	
	private static native String nativeGetSecurityString(byte[] data, long timestamp);
	
	
	
	
	public static String encrypt(String content, long timestamp) {
		
		try {
			// getBytes uses the platform default charset.
			byte[] data = content.getBytes();
			Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			byte[] publicKeyBytes = Base64Util.decode(nativeGetPublicKey(), 0);
			X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// PKCS#1 padding fits at most 117 plaintext bytes per block, and the buffer assumes
			// 128 cipher bytes per block; 250 bytes need ceil(250/117) = 3 blocks, so 384 bytes.
			byte[] middle = new byte[(data.length + 116) / 117 * 128];
			int totalOffset = 0;
			// RSA blocks of at most 117 bytes each
			for (int i = 0; i < data.length; i += 117) {
				int blockLength = data.length - i;
				if (blockLength > 117) blockLength = 117;

				byte[] block = cipher.doFinal(data, i, blockLength);
				System.arraycopy(block, 0, middle, totalOffset, block.length);
				totalOffset += block.length;
			}
			byte[] ciphertext = Base64Util.encode(middle, 0);
			
			
			return nativeGetSecurityString(ciphertext, timestamp);
			
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (InvalidKeyException e) {
		} catch (Exception e) {
		}
		

		
		return null;
	}
	
	

}
