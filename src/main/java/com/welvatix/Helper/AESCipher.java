/*
 * Builds a 16-character AES key and uses it to encrypt or decrypt UTF-8 strings as Base64 text.
 * getKey starts from the string returned by IT.getGuestId("") and uses DEFAULT_KEY when that
 * string is null or blank. encrypt and decrypt both pass their key through adjustKeyLength, so
 * callers may hand in keys of any length.
 */
package com.welvatix.Helper;

import android.util.Base64;
import android.util.Log;

import com.fenvitix.tools.IT;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESCipher {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES";
    private static final String DEFAULT_KEY = "HOK_CLOUD_LOGIN";
    /**
     * The key spec is built from the UTF-8 bytes of the adjusted key, so 16 single-byte characters
     * give a 16-byte, AES-128 key.
     */
    private static final int AES_KEY_SIZE = 16;

    public static String getKey() {
        String key = IT.getGuestId("");
        // Blank includes whitespace-only strings because of the trim. The fallback is logged as a
        // warning.
        if (key == null || key.trim().isEmpty()) {
            Log.w("TAG", "xwid is null or empty.");
            key = DEFAULT_KEY;
        }

        return adjustKeyLength(key, AES_KEY_SIZE);
    }

    // Pads the key with '0' or truncates it to the requested length
    private static String adjustKeyLength(String key, int length) {
        // For example, "abc" with length 16 becomes "abc" followed by thirteen '0' characters, and
        // a 20-character key keeps its first 16. A key of exactly 16 characters is returned
        // unchanged.
        if (key.length() < length) {
            StringBuilder paddedKey = new StringBuilder(key);
            while (paddedKey.length() < length) {
                paddedKey.append('0');
            }
            return paddedKey.toString();
        } else return key.length() > length ? key.substring(0, length) : key;
    }

    /**
     * Failures propagate to the caller, unlike in decrypt. Base64.DEFAULT output may contain line
     * breaks.
     */
    public static String encrypt(String key, String data) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(adjustKeyLength(key, AES_KEY_SIZE).getBytes("UTF-8"), ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] encryptedBytes = cipher.doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

    /**
     * Any failure, such as bad Base64, a wrong key or bad padding, is logged and turned into an
     * empty string. Callers such as CloudHelper test the result with TextUtils.isEmpty.
     */
    public static String decrypt(String key, String ciphertext) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(adjustKeyLength(key, AES_KEY_SIZE).getBytes("UTF-8"), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.decode(ciphertext, Base64.DEFAULT));
            return new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
            Log.e("TAG", "Decryption failed", e);
            return "";
        }
    }

}
