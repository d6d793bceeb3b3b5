/*
 * Wraps AES encryption and decryption around one 128-bit key held for the object's lifetime. The
 * no-argument constructor makes a fresh random key through generateKey, and the other constructor
 * adopts key bytes from the caller. Either way, the raw bytes and a SecretKeySpec built from them
 * are stored together. encrypt and decrypt each build a new Cipher with the fixed transformation
 * on every call and process the first len bytes of the array. Another party can decrypt only if it
 * holds the same bytes, which getKeyBytes hands out.
 */
package com.ixlavan.mudown.utils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import analytics.Analytics;

public class AesCipher {


    /** 算法 **/
    private static final String ALGORITHM = "AES";
    /** 算法/模式/填充 **/
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /** 种子算法 **/
    private static final String SEED_ALGORITHM = "SHA1PRNG";
    /** 密钥位数 **/
    private static final int KEY_SIZE = 128;

    /**
     * Built once from keyBytes so each encrypt or decrypt call can initialise a Cipher without
     * rebuilding the key.
     */
    private SecretKey secretKey;
    private byte[] keyBytes;

    public AesCipher() {
        keyBytes = generateKey();
        secretKey = new SecretKeySpec(keyBytes, ALGORITHM);
    }

    /**
     * KeyGenerator draws a random 128-bit AES key, so getEncoded yields a 16-byte array.
     */
    private byte [] generateKey() {
        KeyGenerator kg = null;
        try {
            kg = KeyGenerator.getInstance(ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString());
        }
        kg.init(KEY_SIZE);
        SecretKey secretKey = kg.generateKey();

        byte[] keyBytes = secretKey.getEncoded();
        return keyBytes;
    }

    /**
     * The key length is not checked here; bytes of a length AES does not accept surface as an
     * exception from encrypt or decrypt when the Cipher is initialised.
     */
    public AesCipher(byte[] keyBytes) {
        this.keyBytes = keyBytes;
        secretKey = new SecretKeySpec(keyBytes, ALGORITHM);
    }

    private byte [] generateKeyFromSeed(byte[] seed) {
        KeyGenerator kg = null;
        SecureRandom random = null;
        try {
            kg = KeyGenerator.getInstance(ALGORITHM);
            random = SecureRandom.getInstance(SEED_ALGORITHM);
            random.setSeed(seed);
        } catch (NoSuchAlgorithmException e) {
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString());
        }
        kg.init(KEY_SIZE, random);
        SecretKey secretKey = kg.generateKey();
        byte[] keyBytes = secretKey.getEncoded();
        return keyBytes;
    }

    /**
     * len must cover whole 16-byte blocks made with the same key. Otherwise doFinal throws, for
     * example on bad padding, and the exception propagates to the caller.
     */
    public byte[] decrypt(byte[] encryptedbytes, int len) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] decryptbyte = cipher.doFinal(encryptedbytes, 0, len);
        return decryptbyte;
    }

    public byte[] encrypt(byte[] bytes, int len) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] encryptedByte = cipher.doFinal(bytes, 0, len);
        return encryptedByte;
    }

    /**
     * Returns the stored array itself, so a caller can persist it and later rebuild an equivalent
     * cipher through the byte-array constructor.
     */
    public byte[] getKeyBytes() {
        return this.keyBytes;
    }

}
