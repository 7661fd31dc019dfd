package com.pelnevio.zone.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnevio.zone.bar.R;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * User names and passwords go to the server AES-encrypted with the key R.string.mim, as upper-case
 * hex: the server decrypts them with the same key (AES/ECB/PKCS5Padding).
 */
@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

	@Test
	public void encryptsAsTheServerDecrypts() throws Exception {
		String key = RuntimeEnvironment.getApplication().getString(R.string.mim);
		String hex = AesCipher.encrypt(key, "night-owl 7");
		assertTrue(hex.matches("([0-9A-F]{32})+"));

		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		assertEquals("night-owl 7", new String(cipher.doFinal(bytes), StandardCharsets.UTF_8));

		assertEquals("night-owl 7", AesCipher.decrypt(key, hex));
	}
}
