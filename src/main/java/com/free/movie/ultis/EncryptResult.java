/*
 * Encrypts text with AES/CBC/PKCS5Padding under a 16, 24 or 32 character key and a fresh random
 * IV, and returns the Base64 of the IV followed by the ciphertext. This layout matches what
 * DecryptResult.decrypt reads back, where the first 16 decoded bytes are the IV. Failures do not
 * throw; they return a result whose encrypted value is null.
 */
package com.free.movie.ultis;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptResult {

    public final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    public String encrypted;

    /**
     * Only encrypted is stored, and toString returns it, so it is null after any failure.
     */
    public EncryptResult(String iv, String encrypted, String error) {
        this.encrypted = encrypted;
    }

    // Output is Base64 of the 16-byte hex IV followed by the AES/CBC ciphertext.
    public static EncryptResult encrypt(String secretKey, String plainText) {
        try {
            String iv;
            // The check counts characters, but the key bytes come from UTF-8, so a key with
            // non-ASCII characters passes here and then fails at cipher init, landing in the inner
            // catch.
            if (!isValidKeyLength(secretKey)) {
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }
            // Eight random bytes become 16 uppercase hex characters, and the UTF-8 bytes of those
            // characters form the 16-byte IV that AES requires.
            byte[] randomKey = new byte[8];
            new SecureRandom().nextBytes(randomKey);
            iv = toHex(randomKey);
            try {
                byte[] ivBytes = iv.getBytes("UTF-8");
                IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
                SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
                Cipher cipheripher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipheripher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
                byte[] primaryKey = plainText.getBytes("UTF-8");
                byte[] cipherText = cipheripher.doFinal(primaryKey);
                ByteBuffer joinedMessage = ByteBuffer.allocate(ivBytes.length + cipherText.length);
                joinedMessage.put(ivBytes);
                joinedMessage.put(cipherText);
                String encryptedEncoded = Base64.encodeToString(joinedMessage.array(), Base64.DEFAULT);
                return new EncryptResult(iv, encryptedEncoded, null);
            } catch (Throwable e1) {
                e1.printStackTrace();
                return new EncryptResult(iv, null, e1.getMessage());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return new EncryptResult(null, null, e.getMessage());
        }
    }

    public static String toHex(byte[] bytes) {
        char[] buff = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            int low = bytes[i] & 255;
            buff[i * 2] = HEX_DIGITS[low >>> 4];
            buff[(i * 2) + 1] = HEX_DIGITS[low & 15];
        }
        return new String(buff);
    }

    public static boolean isValidKeyLength(String key) {
        return key.length() == 16 || key.length() == 24 || key.length() == 32;
    }

    @Override
    public String toString() {
        return encrypted;
    }
}
