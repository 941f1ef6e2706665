/*
 * Stores one BIM 360 token as an encrypted JSON file under the user's home directory. saveToken
 * turns the token into JSON with Gson, encrypts the UTF-8 bytes and writes them, creating missing
 * parent folders first. loadToken reverses those steps and yields an empty Optional when the file
 * is absent or unreadable, decrypts to nothing, or fails to parse. deleteSavedToken removes the
 * file if it exists. All three find the file through getPath, which tests can override.
 */
package com.renlerex.saf.plugins.bim360plugin;

import com.google.common.annotations.VisibleForTesting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.renlerex.util.encryption.Encrypter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for interacting with the stored BIM 360 refresh token.
 */
public class BIM360TokenStore {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Built once in the constructor. saveToken and loadToken both use it, so bytes are read back
     * with the same key and salt they were written with.
     */
    private final Encrypter encrypter;

    private static String getUserHome() {
        return System.getProperty("user.home");
    }

    private static String getUserName() {
        return System.getProperty("user.name");
    }

    private static Gson createGson() {
        return new GsonBuilder().create();
    }

    /**
     * Parses the JSON content representing a stored token.
     */
    @Nullable
    private static BIM360Token parseToken(String content) {
        try {
            // A JSON syntax error is logged and turned into null, which loadToken maps to an empty
            // Optional.
            return createGson().fromJson(content, BIM360Token.class);
        } catch (JsonSyntaxException e) {
            logger.error("An error occurred while parsing the token: {}", content, e);
            return null;
        }
    }

    private static String serializeToken(BIM360Token storedToken) {
        return createGson().toJson(storedToken);
    }

    /**
     * Returns the path of the stored token.
     */
    @VisibleForTesting
    protected Path getPath() {
        // The token lives in a single file named "bim360", not a directory. For example, with
        // user.home /home/a it is /home/a/.renlerex/integrations/bim360. Tests override this to
        // avoid touching the real file.
        return Paths.get(getUserHome(), ".renlerex", "integrations", "bim360");
    }

    public BIM360TokenStore() {
        String keyString = "REPLACE_WITH_KEY";
        String salt = "CHANGEME";

        // Encrypter's helper builds the salt from the "user.name" property and the default salt,
        // so the salt depends on the account running the program.
        salt = Encrypter.trimStringToLengthOf16Bytes(getUserName(), salt);
        this.encrypter = new Encrypter(keyString, salt);
    }

    /**
     * Saves the token to the storage.
     */
    public void saveToken(BIM360Token storedToken)
            throws IOException {

        Path path = getPath();
        Path parent;
        try {
            // Any runtime failure from getParent is wrapped in an IOException, so callers only
            // have to handle one checked failure type.
            parent = path.getParent();
        } catch (Exception e) {
            logger.error("parent path is null: {}", path, e);
            throw new IOException(e);
        }
        // A path with no parent, such as a bare file name, skips directory creation. Only a
        // SecurityException is converted here; an IOException from createDirectories propagates
        // unchanged.
        if (parent != null && !Files.exists(parent)) {
            try {
                Files.createDirectories(parent);
            } catch (SecurityException e) {
                logger.error("Failed to create directory for the token: {}", parent, e);
                throw new IOException(e);
            }
        }
        String content = serializeToken(storedToken);
        // With no options, newOutputStream creates the file or truncates an existing one, so each
        // save replaces the whole previous token.
        try (OutputStream outputStream = Files.newOutputStream(path)) {
            outputStream.write(encrypter.encrypt(content.getBytes(StandardCharsets.UTF_8)));
        }
    }

    /**
     * Loads a stored token from the storage.
     */
    public Optional<BIM360Token> loadToken() {
        Path path = getPath();
        if (!Files.exists(path)) {
            return Optional.empty();
        }
        if (!Files.isReadable(path)) {
            logger.error("Cannot read stored BIM 360 token");
            return Optional.empty();
        }
        try (InputStream inputStream = Files.newInputStream(path)) {
            // Reads the whole file and then decrypts it. A null or empty result is treated as no
            // token.
            byte[] rawContent = encrypter.decrypt(inputStream.readAllBytes());
            if (rawContent != null && rawContent.length > 0) {
                String content = new String(rawContent, StandardCharsets.UTF_8);
                return Optional.ofNullable(parseToken(content));
            }
        } catch (IOException e) {
            logger.error("Failed to read stored BIM 360 token", e);
        } catch (JsonParseException e) {
            logger.error("Failed to parse stored BIM 360 token", e);
        }
        return Optional.empty();
    }

    /**
     * Deletes saved token if it exists.
     */
    public void deleteSavedToken() {
        Path path = getPath();
        if (Files.exists(path)) {
            try {
                // A failed delete is logged without the exception and leaves the file in place;
                // the caller is not told.
                Files.delete(path);
            } catch (IOException e) {
                logger.error("Failed to delete stored BIM 360 token");
            }
        }
    }
}
