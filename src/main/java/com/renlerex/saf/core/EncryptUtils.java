package com.renlerex.saf.core;

import com.renlerex.util.encryption.Encrypter;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A thin wrapper whose encryption and decryption are done entirely by Encrypter.
 */
@Deprecated
@ExtensionInterface
public class EncryptUtils
{
    private final Encrypter encrypter;

    /**
     * @param password to be used for encryption key
     * @param salt to modify the key
     */
    public EncryptUtils ( String password, String salt )
    {
        // The key is built by Encrypter from both the password and the salt. Decryption needs the
        // same pair that was used to encrypt.
        encrypter = new Encrypter ( password, salt );
    }

    /**
     * Decrypt given data.
     *
     * @param array to decrypted again
     * @return decrypted byte array
     */
    public byte[] decrypt ( byte[] array )
    {
        return encrypter.decrypt ( array );
    }

    /**
     * Encrypt given data.
     *
     * @param array to be encrypted
     * @return encrypted byte array
     */
    public byte[] encrypt ( byte[] array )
    {
        return encrypter.encrypt ( array );
    }
}
