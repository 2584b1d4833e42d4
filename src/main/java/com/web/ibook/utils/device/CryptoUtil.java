/*
 * Encrypts a string into Base64 text and decrypts such text back into a string, with AES in the
 * mode and padding given by TRANSFORMATION. Both directions build the key through keySpec, so a
 * string only decrypts with the same key bytes that encrypted it.
 */
package com.web.ibook.utils.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/ECB/PKCS5Padding + Base64 (NO_WRAP)。key 取传入字节的前 16 个（不足补 0）；
 * 明文/密文的字符集为 UTF-8。服务器用同样的方式加解密。
 */
public class CryptoUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static SecretKeySpec keySpec(byte[] key) {
        // Arrays.copyOf trims or pads the key to exactly 16 bytes, which gives AES-128. A 20-byte
        // key keeps its first 16 bytes, and a 10-byte key gets six zero bytes appended.
        return new SecretKeySpec(Arrays.copyOf(key, 16), "AES");
    }

    public static String encrypt(String plain, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            // PKCS5 padding rounds the output up to the next 16-byte block. A 5-byte UTF-8 input
            // becomes 16 bytes, and a 16-byte input becomes 32.
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so callers do not need to catch checked crypto
            // exceptions. This includes a null argument, which hits the try block first.
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    public static String decrypt(String base64, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            // Base64.DEFAULT also accepts input with line breaks, so text from encrypt or from a
            // wrapped encoder decodes the same way.
            byte[] out = cipher.doFinal(Base64.decode(base64, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }
}
