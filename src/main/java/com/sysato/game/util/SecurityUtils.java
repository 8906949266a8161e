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
			byte[] datas = content.getBytes();
			Cipher cipher1 = Cipher.getInstance("RSA/None/PKCS1Padding");
			byte[] publicKeySHXXX = Base64Util.decode(nativeGetPublicKey(), 0);
			X509EncodedKeySpec pubKeyPKCS8EncodeSpec = new X509EncodedKeySpec(publicKeySHXXX);
			KeyFactory fact = KeyFactory.getInstance("RSA");
			PublicKey pk = fact.generatePublic(pubKeyPKCS8EncodeSpec);
			cipher1.init(Cipher.ENCRYPT_MODE, pk);
			byte[] middle = new byte[(datas.length + 116) / 117 * 128];
			int totalOffset = 0;
			// RSA blocks of at most 117 bytes each
			for (int i = 0; i < datas.length; i += 117) {
				int localLen = datas.length - i;
				if (localLen > 117) localLen = 117;

				byte[] sb = cipher1.doFinal(datas, i, localLen);
				System.arraycopy(sb, 0, middle, totalOffset, sb.length);
				totalOffset += sb.length;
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
