/*
 * Encrypts strings with AES and stores them as files in a directory the caller gives. The same
 * directory holds a JCEKS keystore named keystore.ks, with one key per SensitiveDataType alias.
 * storeSensitiveData looks up the type's key through retrieveSecretKey; when there is none,
 * storeSecretKey generates one from the type's key base and writes it into the keystore. The data
 * is then encrypted and written over the data file. loadSensitiveData needs both the data file and
 * the keystore, reads the key the same way and decrypts the bytes back into a UTF-8 string.
 * Failures while looking up or storing a key are logged and become an empty Optional.
 */
package com.renlerex.os.integration;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Optional;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for storing sensitive data encrypted in the file system.
 * The AES key used for the encryption is kept in a local keystore next to the data.
 */
@ExtensionInterface
public class SensitiveDataStorage {

    private static final Logger logger = LoggerFactory.getLogger(SensitiveDataStorage.class);
    private static final char[] keyStorePassword =
            "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray();
    private static final char[] keyPassword =
            "KEY_PASSWORD_PLACEHOLDER".toCharArray();

    /**
     * A null or empty base is rejected with InvalidParameterException. Otherwise a SecureRandom
     * built from the base's UTF-8 bytes drives the AES key generator, which uses the provider's
     * default key size.
     */
    private static SecretKey generateSecretKey(String random) throws NoSuchAlgorithmException {
        if (random == null || random.isEmpty()) {
            throw new InvalidParameterException();
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(new SecureRandom(random.getBytes(StandardCharsets.UTF_8))); // NOSONAR
        return keyGenerator.generateKey();
    }

    /**
     * With createFile true, load(null, ...) sets up an empty keystore in memory and nothing is
     * read from disk. Otherwise the file at the path is read, and a wrong password or a damaged
     * file surfaces as an exception.
     */
    private static KeyStore loadKeyStore(boolean createFile, String keyStoreFilePath)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("JCEKS");
        if (createFile) {
            keyStore.load(null, keyStorePassword);
        } else {
            try (InputStream keyStoreStream = new FileInputStream(keyStoreFilePath)) {
                keyStore.load(keyStoreStream, keyStorePassword);
            }
        }
        return keyStore;
    }

    /**
     * Returns empty when the keystore file is missing, when it has no entry for the type's alias,
     * or when loading or reading the key throws; a thrown error is logged, not passed on.
     */
    private static Optional<SecretKey> retrieveSecretKey(File name, SensitiveDataType type) {
        SecretKey secretKey = null;
        File keyStoreFile = new File(name.getPath(), "keystore.ks");
        if (keyStoreFile.exists()) {
            try {
                KeyStore keyStore = loadKeyStore(false, keyStoreFile.getPath());
                String alias = type.getSecretKeyAlias();
                if (keyStore != null && keyStore.containsAlias(alias)) {
                    secretKey = (SecretKey) keyStore.getKey(alias, keyPassword);
                }
            }
            catch (Exception e) {
                logger.error("An error occurred while retrieving Secret key", e);
            }
        }
        return Optional.ofNullable(secretKey);
    }

    /**
     * Loads the existing keystore when the file is present, so other types' entries are kept;
     * otherwise it starts an empty one. It then adds the new key under the type's alias and writes
     * the whole keystore over the file. Any failure is logged and returns empty, even if the key
     * had already been generated.
     */
    private static Optional<SecretKey> storeSecretKey(File name, SensitiveDataType type) {
        File keystoreFile = new File(name.getPath(), "keystore.ks");
        SecretKey secretKey = null;
        try {
            secretKey = generateSecretKey(type.getSecretKeyBase());
            KeyStore.SecretKeyEntry secretKeyEntry = new KeyStore.SecretKeyEntry(secretKey);
            KeyStore.PasswordProtection keyStoreProtection = new KeyStore.PasswordProtection(keyPassword);
            KeyStore keyStore = loadKeyStore(!keystoreFile.exists(), keystoreFile.getPath());
            if (keyStore != null) {
                keyStore.setEntry(type.getSecretKeyAlias(), secretKeyEntry, keyStoreProtection);
                try (OutputStream keyStoreStream = new FileOutputStream(keystoreFile.getPath())) {
                    // Store away the keystore.
                    keyStore.store(keyStoreStream, keyStorePassword);
                }
            }
        }
        catch (Exception e) {
            logger.error("An error occurred while storing Secret key", e);
            secretKey = null;
        }
        return Optional.ofNullable(secretKey);
    }

    /**
     * secretKey must be present, because get() is called without a check; storeSensitiveData
     * checks before calling. "AES" without a mode or padding uses the provider's default
     * transformation, and decryptFile uses the same.
     */
    private static byte[] encryptData(String data, Optional<SecretKey> secretKey)
            throws UnsupportedEncodingException, InvalidKeyException,
                   NoSuchAlgorithmException, BadPaddingException,
                   IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = javax.crypto.Cipher.getInstance("AES");
        byte[] utf8 = data.getBytes("UTF8");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey.get());
        return cipher.doFinal(utf8);
    }

    @SneakyThrows
    private static byte[] decryptFile(File file, Optional<SecretKey> secretKey) {
        byte[] encryptedData = FileUtils.readFileToByteArray(file);
        Cipher decipher = Cipher.getInstance("AES");
        decipher.init(Cipher.DECRYPT_MODE, secretKey.get());
        return decipher.doFinal(encryptedData);
    }

    @SneakyThrows
    static void storeSensitiveData(File path, String data, SensitiveDataType dataType)
            throws GeneralSecurityException, IOException {
        // A key is generated only when none is found, so later stores for one type reuse the same
        // key and earlier files stay readable.
        Optional<SecretKey> secretKey = retrieveSecretKey(path, dataType);
        if (!secretKey.isPresent()) {
            secretKey = storeSecretKey(path, dataType);
        }
        if (secretKey.isPresent()) {
            byte[] encryptedData = encryptData(data, secretKey);
            File file = new File(path.getPath(), dataType.getFileName());
            if (!file.exists()) {
                file.createNewFile();
            }
            // Replaces any earlier content of the file with the new ciphertext.
            FileUtils.writeByteArrayToFile(file, encryptedData);
        } else {
            logger.error("No secret key available. Can not store data.");
        }
    }

    static Optional<String> loadSensitiveData(File path, SensitiveDataType dataType)
            throws GeneralSecurityException, IOException {
        File file = new File(path.getPath(), dataType.getFileName());
        String data = null;
        File keystoreFile = new File(path.getPath(), "keystore.ks");
        // If either file is missing, the result is empty and the keystore is never opened.
        if (file.exists() && keystoreFile.exists()) {
            Optional<SecretKey> secretKey = retrieveSecretKey(path, dataType);
            if (secretKey.isPresent()) {
                byte[] decryptedData = decryptFile(file, secretKey);
                data = new String(decryptedData, StandardCharsets.UTF_8);
            }
        }
        return Optional.ofNullable(data);
    }


}
