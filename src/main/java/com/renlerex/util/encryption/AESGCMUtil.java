/*
 * Wraps the JDK's AES in GCM mode for strings. Keys are generated or rebuilt from raw bytes.
 * encrypt puts a fresh random 12-byte nonce in front of the ciphertext and Base64-encodes the
 * result, and decrypt splits that layout apart again. Both sides must agree on the 12-byte nonce
 * and the 128-bit tag for a round trip to work.
 */
package com.renlerex.util.encryption;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

/**
 * AES/GCM/NoPadding is a good, fast Java AES algorithm. It is:
 * - Confidential,
 * - Authenticated (all invalid ciphertexts are rejected).
 */
public final class AESGCMUtil
{

    private AESGCMUtil()
    {
    }

    /**
     * Provides an AES key object which uses 256 bits. Thus {@link #keyToBytes(SecretKey)}
     * returns 32 bytes.
     */
    @SneakyThrows
    public static SecretKey generateKey()
    {
        // @SneakyThrows lets the checked NoSuchAlgorithmException from getInstance escape without
        // a throws clause.
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(256);
        return keyGen.generateKey();
    }

    /**
     *
     * @param keyBytes Valid length for AES encryption is 128 bits/16 bytes,
     * or 256 bit/32 bytes.
     */
    public static SecretKey getKeyFromBytes(byte[] keyBytes)
    {
        // SecretKeySpec does not check the key length; an unsuitable length shows up as
        // InvalidKeyException when a cipher is initialised with the key.
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static byte[] keyToBytes(SecretKey key)
    {
        return key.getEncoded();
    }

    public static String encrypt(String plaintext, SecretKey key) throws InvalidAlgorithmParameterException, InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // A new nonce on every call means encrypting the same text twice gives different output.
        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
        // GCM appends the 128-bit tag, so the ciphertext is 16 bytes longer than the UTF-8
        // plaintext. "hello" gives 5 + 16 = 21 bytes, the 12-byte nonce makes 33, and Base64 turns
        // that into 44 characters.
        byte[] ciphertext = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));

        ByteBuffer byteBuffer = ByteBuffer.allocate(nonce.length + ciphertext.length);
        byteBuffer.put(nonce);
        byteBuffer.put(ciphertext);
        byte[] encryptedBytes = byteBuffer.array();

        String base64Encoded = Base64.getEncoder().encodeToString(encryptedBytes);
        return base64Encoded;
    }

    public static String decrypt(String base64Encoded, SecretKey key) throws InvalidAlgorithmParameterException, InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        byte[] cipherTextAndNonce = Base64.getDecoder().decode(base64Encoded);
        ByteBuffer byteBuffer = ByteBuffer.wrap(cipherTextAndNonce);
        byte[] nonce = new byte[12];
        // If the decoded input is shorter than 12 bytes, this get throws BufferUnderflowException
        // before any cipher work.
        byteBuffer.get(nonce);
        byte[] cipherText = new byte[byteBuffer.remaining()];
        byteBuffer.get(cipherText);

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, nonce));
        // A wrong key or altered data fails the tag check here with AEADBadTagException, a
        // subclass of BadPaddingException, and no plaintext is returned.
        byte[] plainText = cipher.doFinal(cipherText);
        return new String(plainText, StandardCharsets.UTF_8);
    }


}
