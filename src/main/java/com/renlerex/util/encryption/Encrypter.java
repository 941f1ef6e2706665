/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a 16-byte key
 * and IV fixed at construction. The constructor checks both lengths and gets one Cipher, which
 * every call re-initialises with the same key and IV so the previous call's mode does not carry
 * over. encrypt and decrypt log failures and return null, while testDecryption lets the exception
 * reach the caller. trimStringToLengthOf16Bytes can bring key strings to the required length
 * beforehand.
 */
package com.renlerex.util.encryption;

import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for encryption/decryption, so that eg in a server, the keys can be kept synchronized
 * with the clients.
 **/
@ExtensionInterface
public class Encrypter
{
    private Cipher cipher = null;
    static final Logger logger = LoggerFactory.getLogger(Encrypter.class);

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    /** Must be 16 bytes exactly, use {@link #trimStringToLengthOf16Bytes} if necessary */
    @SuppressFBWarnings("DM_DEFAULT_ENCODING")
    public Encrypter(String skey, String ivx)
    {
        // Validation runs first, so a wrong length fails with IllegalArgumentException before any
        // key object is built.
        validateKeys(skey, ivx);

        key = new SecretKeySpec(skey.getBytes(), "AES");
        // initialization vector
        iv = new IvParameterSpec(ivx.getBytes());

        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        }
        catch (NoSuchAlgorithmException ex) {
            logger.error("No algorithm", ex);
        }
        catch (NoSuchPaddingException ex) {
            logger.error("No padding", ex);
        }
    }

    private void validateKeys(String skey, String ivx)
    {
        byte[] skeyBytes = skey.getBytes(StandardCharsets.UTF_8);
        byte[] ivxBytes = ivx.getBytes(StandardCharsets.UTF_8);
        // Lengths are counted in UTF-8 bytes, so a 16-character string containing a non-ASCII
        // letter is rejected.
        if (!(skeyBytes.length == 16)) {
            throw new IllegalArgumentException("length of skey must be 16");
        }
        if (!(ivxBytes.length == 16)) {
            throw new IllegalArgumentException("length of ivx must be 16");
        }
    }

    public byte[] encrypt(byte[] clearText)
    {
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // PKCS5 padding rounds up to the next multiple of 16 bytes: 5 bytes of input give 16,
            // and exactly 16 give 32.
            return cipher.doFinal(clearText);
        }
        catch (Exception ex) {
            logger.error("Encrypt failure", ex);
            return null;
        }
    }

    public byte[] decrypt(byte[] encryped)
    {
        try {
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // A wrong key or damaged input usually fails the padding check here; the exception is
            // logged and null is returned.
            byte[] decrypted = cipher.doFinal(encryped);
            return decrypted;
        }
        catch (Exception ex) {
            logger.error("Decrypt failure", ex);
            return null;
        }
    }

    /**
     * If skey or ivx is too short or long, this can be used to lengthen them to exactly 16 bytes
     * from the padding string.
     * @param str           must not be null.
     * @param paddingString must not be null or empty.
     * @return the trimmed string.
     */
    public static String trimStringToLengthOf16Bytes(String str, String paddingString)
    {
        byte[] strBytes = str.getBytes(StandardCharsets.UTF_8);
        if (strBytes.length == 16) {
            return str;
        } else if (strBytes.length > 16) {
            // Longer input keeps only its first 16 bytes.
            byte[] result = new byte[16];
            System.arraycopy(strBytes, 0, result, 0, 16);
            return new String(result, StandardCharsets.UTF_8);
        } else {
            byte[] paddingBytes = paddingString.getBytes(StandardCharsets.UTF_8);
            byte[] result = new byte[16];
            System.arraycopy(strBytes, 0, result, 0, strBytes.length);
            int lengthToPad = 16 - strBytes.length;
            // The padding string repeats as needed: "abc" with padding "xy" becomes "abc" followed
            // by the 13 bytes xyxyxyxyxyxyx.
            for (int i = 0; i < lengthToPad; i++) {
                result[strBytes.length + i] = paddingBytes[i % paddingBytes.length];
            }
            return new String(result, StandardCharsets.UTF_8);
        }
    }

    @SuppressWarnings("PMD")
    public void testDecryption(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException
    {
        // throws an exception if bad decryption
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // The decrypted bytes are discarded; only whether doFinal throws matters.
        cipher.doFinal(data);
    }
}
