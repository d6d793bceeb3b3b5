package com.ixlavan.mudown.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * HLS AES-128 decryption: AES/CBC with PKCS7 padding, the playlist's key and its IV (a hex
 * string such as "0x0000...01"; an empty IV means sixteen zero bytes).
 */
public class AesCipher2 {
    private final byte[] key;
    private final byte[] iv;

    public AesCipher2(byte[] key, String iv) {
        this.key = key;
        this.iv = parseIv(iv);
    }

    private static byte[] parseIv(String iv) {
        byte[] bytes = new byte[16];
        if (iv == null) {
            return bytes;
        }
        String hex = iv.trim();
        if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        // Right-aligned, so a short value such as a sequence number fills the last bytes.
        int end = bytes.length;
        for (int i = hex.length(); i > 0 && end > 0; i -= 2) {
            bytes[--end] = (byte) Integer.parseInt(hex.substring(Math.max(0, i - 2), i), 16);
        }
        return bytes;
    }

    /** The first len bytes of data decrypted, or null when they cannot be. */
    public byte[] decrypt(byte[] data, int len) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data, 0, len);
        } catch (Exception e) {
            return null;
        }
    }
}
