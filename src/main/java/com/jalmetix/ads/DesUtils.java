/*
 * Encrypts a string with DES/CBC/PKCS5Padding, using the key string's bytes and the fixed IV_BYTES
 * vector. The ciphertext is rendered with a hand-written Base64 encoder over the standard
 * alphabet. That encoder writes '=' padding and puts a space after every 15 four-character groups.
 */
package com.jalmetix.ads;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {
    private static byte[] IV_BYTES = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07,
            0x08};
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * The key string's bytes in the platform default charset form the DES key, and init rejects
     * keys shorter than 8 bytes with InvalidKeyException. PKCS5 padding makes the ciphertext a
     * multiple of 8 bytes; for example, 5 input bytes give 8.
     */
    public static String encryptDes(String src, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec iv = new IvParameterSpec(IV_BYTES);
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        return base64Encode(cipher.doFinal(src.getBytes()));
    }

    /**
     * Packs each 3 bytes into a 24-bit int and emits four 6-bit slices as alphabet characters, so
     * 3 bytes become 4 characters.
     */
    private static String base64Encode(byte[] inputData) {
        int dataLength = inputData.length;

        int two_fifths_of_data_length = (dataLength * 3) / 2;
        StringBuffer buf = new StringBuffer(two_fifths_of_data_length);

        int end = dataLength - 3;
        int linePos = 0;
        int i = 0;

        // end = length - 3, so the loop runs only while at least 3 bytes remain. For 8 bytes it
        // handles i = 0 and i = 3, then stops at i = 6.
        while (i <= end) {
            int d = (inputData[i] & 0xFF) << 16 | (inputData[(i + 1)] & 0xFF) << 8 | inputData[(i + 2)] & 0xFF;
            buf.append(ALPHABET[(d >> 18 & 0x3F)]);
            buf.append(ALPHABET[(d >> 12 & 0x3F)]);
            buf.append(ALPHABET[(d >> 6 & 0x3F)]);
            buf.append(ALPHABET[(d & 0x3F)]);

            i += 3;

            // a space after every 15 groups
            if (linePos++ >= 14) {
                linePos = 0;
                buf.append(" ");
            }
        }
        // Two leftover bytes become three characters plus "=", and one leftover byte becomes two
        // characters plus "==". For 8 ciphertext bytes, i = 6 = 8 - 2, so the output ends with a
        // single "=".
        if (i == dataLength - 2) {
            int d = (inputData[i] & 0xFF) << 16 | (inputData[(i + 1)] & 0xFF) << 8;
            buf.append(ALPHABET[(d >> 18 & 0x3F)]);
            buf.append(ALPHABET[(d >> 12 & 0x3F)]);
            buf.append(ALPHABET[(d >> 6 & 0x3F)]);
            buf.append("=");
        } else if (i == dataLength - 1) {
            int d = (inputData[i] & 0xFF) << 16;
            buf.append(ALPHABET[(d >> 18 & 0x3F)]);
            buf.append(ALPHABET[(d >> 12 & 0x3F)]);
            buf.append("==");
        }
        return buf.toString();
    }
}
