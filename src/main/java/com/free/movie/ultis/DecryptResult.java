/*
 * Decrypts AES/CBC/PKCS5Padding data whose first 16 decoded bytes are the IV, and wraps the
 * outcome as an IV hex string, a plaintext and an error message. decrypt checks the key length,
 * splits the Base64-decoded input and returns a result on success and on failure instead of
 * throwing, while toHex renders the IV.
 */
package com.free.movie.ultis;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptResult {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    protected String error;
    protected String text;
    protected String iv;

    private DecryptResult() {
    }

    private DecryptResult(String iv, String text, String error) {
        this.iv = iv;
        this.text = text;
        this.error = error;
    }

    // Input is Base64 of a 16-byte IV followed by the AES/CBC ciphertext.
    public static DecryptResult decrypt(String secretKey, String encrypted) {
        // A bad key length, input shorter than 16 bytes or a padding error all land in the catch,
        // which yields a result with null iv and text and the exception message as error.
        try {
            if (!isValidKeyLength(secretKey)) {
                throw new Exception("");
            }
            byte[] input = Base64.decode(encrypted, Base64.DEFAULT);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(input, 0, 16);
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            Cipher cipheripher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipheripher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            String iv = toHex(ivParameterSpec.getIV());
            // The plaintext bytes become a String through the platform default charset.
            String text = new String(cipheripher.doFinal(input, 16, input.length - 16));
            return new DecryptResult(iv, text, null);
        } catch (Throwable e1) {
            e1.printStackTrace();
            return new DecryptResult(null, null, e1.getMessage());
        }
    }

    public static String toHex(byte[] bytes) {
        char[] buff = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 maps a negative byte into 0..255, so -1 becomes 255 and renders as
            // FF.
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
        return getText();

    }

    public String getText() {
        return text;
    }
}
