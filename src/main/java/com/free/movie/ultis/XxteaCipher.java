/*
 * Decrypts Base64 text with XXTEA. decryptBytes packs data and key bytes into little-endian ints,
 * btea decrypts the ints in place, and intsToBytes unpacks them, taking the last int as the
 * plaintext length. decryptString returns an empty string for null or empty input and for any
 * failure.
 */
package com.free.movie.ultis;

import android.util.Base64;

public class XxteaCipher {

    public XxteaCipher() {
    }

    public static String decryptString(String str, String key) {
        try {
            if (str == null || str.length() == 0) {
                return "";
            }
            // key.getBytes() uses the platform default charset. If intsToBytes rejects the length
            // it returns null and new String(null) throws, so that case also yields an empty
            // string.
            return new String(decryptBytes(base64Decode(str), key.getBytes()));
        } catch (Throwable th) {
            return "";
        }
    }

    private static byte[] base64Decode(String str) {
        return Base64.decode(str.getBytes(), Base64.DEFAULT);
    }

    public static byte[] decryptBytes(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        int[] dataInts = bytesToInts(data, false);
        return intsToBytes(btea(dataInts, bytesToInts(key, false)), true);
    }

    // With includeLength the last int holds the original byte count.
    private static byte[] intsToBytes(int[] ints, boolean includeLength) {
        int length;
        // Each int holds four bytes; a stored length above that total, such as 9 from two ints (8
        // bytes), returns null, and a negative length throws when the array is created.
        int maxLength = ints.length << 2;
        if (includeLength) {
            length = ints[ints.length - 1];
            if (length > maxLength) {
                return null;
            }
        } else {
            length = maxLength;
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) ((ints[i >>> 2] >>> ((i & 3) << 3)) & 255);
        }
        return bytes;
    }

    private static int[] bytesToInts(byte[] bytes, boolean includeLength) {
        int[] ints;
        // Rounds up to whole ints and packs the bytes little-endian: bytes 01 02 03 04 05 become
        // the ints 0x04030201 and 0x00000005.
        int length = (bytes.length & 3) == 0 ? bytes.length >>> 2 : (bytes.length >>> 2) + 1;
        if (includeLength) {
            ints = new int[(length + 1)];
            ints[length] = bytes.length;
        } else {
            ints = new int[length];
        }
        for (int i = 0; i < bytes.length; i++) {
            int index = i >>> 2;
            ints[index] = ints[index] | ((bytes[i] & 255) << ((i & 3) << 3));
        }
        return ints;
    }

    // XXTEA block decryption in place; keys shorter than four ints are zero-padded.
    public static int[] btea(int[] data, int[] key) {
        // With fewer than two ints there is nothing to decrypt, and data comes back unchanged.
        int n = data.length - 1;
        if (n < 1) {
            return data;
        }
        if (key.length < 4) {
            int[] fullKey = new int[4];
            System.arraycopy(key, 0, fullKey, 0, key.length);
            key = fullKey;
        }
        int tail = data[n];
        int y = data[0];
        // -1640531527 is the XXTEA delta 0x9E3779B9
        for (int sum = (52 / (n + 1) + 6) * -1640531527; sum != 0; sum -= -1640531527) {
            int e = sum >>> 2 & 3;
            int p;
            for (p = n; p > 0; p--) {
                int z = data[p - 1];
                // The key index (p & 3) ^ e stays in 0..3, so key ints beyond the fourth are never
                // used.
                y = data[p] - ((y ^ sum) + (z ^ key[p & 3 ^ e]) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));
                data[p] = y;
            }
            int z = data[n];
            y = data[0] - ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (y ^ sum) + (key[p & 3 ^ e] ^ z));
            data[0] = y;
        }
        return data;
    }
}
