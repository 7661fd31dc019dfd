package com.pelnevio.zone.net2;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes加解密
 */
public final class AesCipher {
    /**
     * 加解密默认字符编码
     */
    private static String charset = "utf-8";

    public static String encrypt(String seed, String cleartext) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (cleartext == null) {
            return null;
        }

        // 生成密钥bytes
        byte[] rawKey = seed.getBytes(charset);

        // 将要加密数据转换成bytes数组
        byte[] dataBytes = cleartext.getBytes();

        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");

        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encodeByte = cipher.doFinal(dataBytes);

        return toHex(encodeByte);
    }

    private static String toHex(byte[] buf) {
        if (buf != null) {
            StringBuffer result = new StringBuffer(2 * buf.length);

            for (int i = 0; i < buf.length; ++i) {
                char[] hexChar = "0123456789ABCDEF".toCharArray();

                result.append(hexChar[(buf[i] >> 4 & 0xF)]).append(hexChar[(buf[i] & 0xF)]);
            }

            return result.toString();
        }

        return "";
    }

    public static String decrypt(String seed, String encrypted) {
        if (encrypted != null) {
            try {
                byte[] rawKey = seed.getBytes(charset);
                byte[] encrypted1 = new byte[encrypted.length() / 2];

                for (int i = 0; i < encrypted1.length; ++i) {
                    encrypted1[i] = Integer.valueOf(encrypted.substring(2 * i, 2 * i + 2), 16).byteValue();
                }

                SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                byte[] original = cipher.doFinal(encrypted1);

                return new String(original);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        } else {
            return null;
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw ((T) t);
    }

}
