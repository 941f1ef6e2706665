/*
 * Saves one token per integration as an encrypted JSON file in an integrations folder under the
 * licensing parent folder, named after the integration. saveToken serializes the token with Gson,
 * encrypts it and overwrites the file. loadToken reads, decrypts and parses the file back into the
 * requested class, and deleteSavedToken removes it. Each store builds its Encrypter once, from the
 * key and the current user name trimmed to 16 bytes with the salt.
 */
package com.renlerex.saf.plugins.remoteintegrationsplugin;

import com.google.common.annotations.VisibleForTesting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.util.encryption.Encrypter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Optional;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to store and retrieve a token to/from a local file in the Renlerex licensing parent folder
 * 
 * @param <T>
 *            Type of token to save
 */
public class TokenStore<T extends Token>
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final Encrypter encrypter;
    /**
     * Used as the token's file name inside the integrations folder.
     */
    private final String integrationName;

    // *** ───── Helpers ─────────────────────────────────────────────────────────────────────────────────────────────────────────

    private static String getUserName()
    {
        return System.getProperty("user.name");
    }

    private static String ENCRYPTION_KEY = "ENCRYPTION_KEY_PLACEHOLDER";

    private static String ENCRYPTER_IV_SALT = "IV_SALT_PLACEHOLDER";

    private static Gson createGson()
    {
        // A new Gson with default settings is built on each call.
        return new GsonBuilder().create();
    }

    // *** ───── Static methods ──────────────────────────────────────────────────────────────────────────────────────────────────

    @Nullable
    private static <T> T parseToken(final String unparsedToken, final Class<T> type)
    {
        try {
            // Malformed JSON is logged and yields null instead of throwing.
            return createGson().fromJson(unparsedToken, type);
        } catch (final JsonSyntaxException jsonSyntaxException) {
            logger.error("An error occurred while parsing the token", jsonSyntaxException);
        }
        return null;
    }

    private static String serializeToken(final Token token)
    {
        return createGson().toJson(token);
    }

    // *** ───── Instance methods ────────────────────────────────────────────────────────────────────────────────────────────────

    @VisibleForTesting
    protected Path getPath()
    {
        // For integrationName "x" the path is <licensing parent>/integrations/x.
        return Paths.get(Licensing.getLicensingParentFolder().getAbsolutePath(), "integrations", integrationName);
    }

    public TokenStore(String integrationName)
    {
        this.integrationName = integrationName;
        this.encrypter = new Encrypter(
            ENCRYPTION_KEY,
            Encrypter.trimStringToLengthOf16Bytes(getUserName(), ENCRYPTER_IV_SALT)
        );
    }

    /**
     * Replaces any earlier token of this integration.
     */
    public void saveToken(final Token token) throws IOException
    {
        final Path tokenStorePath = getPath();
        final Path parentPath;
        try {
            parentPath = tokenStorePath.getParent();
        } catch (final Exception exception) {
            logger.error("parent path is null: {}", tokenStorePath, exception);
            throw new IOException(exception);
        }
        // Creates any missing folders. An IOException from createDirectories propagates directly,
        // and a SecurityException is wrapped into one.
        if (parentPath != null && !Files.exists(parentPath)) {
            try {
                Files.createDirectories(parentPath);
            } catch (SecurityException securityException) {
                logger.error("Failed to create directory for the token: {}", parentPath, securityException);
                throw new IOException(securityException);
            }
        }

        final String unencryptedValue = serializeToken(token);
        // CREATE with TRUNCATE_EXISTING makes a new file or overwrites an existing one from the
        // start, so an older, longer token leaves no tail behind.
        try (OutputStream outputStream = Files.newOutputStream(tokenStorePath, StandardOpenOption.TRUNCATE_EXISTING,
            StandardOpenOption.CREATE)) {
            // The UTF-8 JSON bytes are encrypted as one block and written with no header or
            // separator, matching the single readAllBytes in loadToken.
            outputStream.write(encrypter.encrypt(unencryptedValue.getBytes(StandardCharsets.UTF_8)));
        }
    }

    public Optional<T> loadToken(final Class<T> tokenClass)
    {
        final Path tokenStorePath = getPath();
        // A missing file means no token was saved, so it returns empty without logging.
        if (!Files.exists(tokenStorePath)) {
            return Optional.empty();
        }
        if (!Files.isReadable(tokenStorePath)) {
            logger.error("Cannot read stored {} token", integrationName);
            return Optional.empty();
        }
        try (InputStream tokenFileInputStream = Files.newInputStream(tokenStorePath)) {
            final byte[] decryptedFileBytes = encrypter.decrypt(tokenFileInputStream.readAllBytes());
            // Null or empty decrypted bytes are treated as no token.
            if (decryptedFileBytes != null && decryptedFileBytes.length > 0) {
                // ofNullable covers parseToken returning null on bad JSON.
                return Optional.ofNullable(parseToken(new String(decryptedFileBytes, StandardCharsets.UTF_8), tokenClass));
            }
        } catch (final Exception e) {
            // Any read, decrypt or parse failure is logged and ends in an empty result, never an
            // exception.
            logger.error("Failed to read stored {} token", integrationName, e);
        }
        return Optional.empty();
    }

    public void deleteSavedToken()
    {
        final Path tokenStorePath = getPath();
        // An absent file is a no-op, and a failed delete is only logged, so the caller cannot tell
        // it failed.
        if (Files.exists(tokenStorePath)) {
            try {
                Files.delete(tokenStorePath);
            } catch (final IOException exception) {
                logger.error("Failed to delete stored {} token", integrationName);
            }
        }

    }
}
