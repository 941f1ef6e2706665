/*
 * Persists a SapConfiguration as encrypted JSON in a single file, keeping the AES key
 * Base64-encoded in the user Preferences node for this package. save serializes with Jackson,
 * encrypts, creates any missing parent directories and overwrites the file. load reverses these
 * steps and then accepts the result only if every field is non-empty. Both methods fetch the key
 * through getEncryptionKey, which creates one on first use, so clearing that preference entry
 * makes load use a newly generated key rather than the one the file was written with. Failures in
 * reading, decrypting, parsing or writing escape unchecked through @SneakyThrows.
 */
package com.renlerex.sap.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.util.encryption.AESGCMUtil;

import java.io.File;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.Optional;
import java.util.prefs.Preferences;

import javax.crypto.SecretKey;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for storing SAP configuration in an encrypted file.
 */
public final class SapConfigurationStorage
{

	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
	/**
	 * The node is per user and bound to this class's package, so every instance and every file
	 * share one key.
	 */
	private static final Preferences preferences = Preferences.userNodeForPackage(SapConfigurationStorage.class);

	private final File file;


	/**
	 * Loads the encryption key from the user preferences, creating and storing a new one if none exists.
	 */
	private static SecretKey getEncryptionKey()
	{
		final String key = preferences.get("a", null);
		// On the first call for a user a key is generated; storing it before returning lets every
		// later call reuse that key.
		if (key == null)
		{
			final SecretKey secretKey = AESGCMUtil.generateKey();
			preferences.put("a", Base64.getEncoder().encodeToString(AESGCMUtil.keyToBytes(secretKey)));
			return secretKey;
		}
		else
		{
			logger.debug("Found an existing key in Preferences. Loading it.");
			return AESGCMUtil.getKeyFromBytes(Base64.getDecoder().decode(key));
		}
	}

	public SapConfigurationStorage(File file)
	{
		this.file = file;
	}

	/**
	 * Loads and decrypts the SAP configuration from a file.
	 *
	 * @return the SAP configuration
	 */
	@SneakyThrows
	public Optional<SapConfiguration> load()
	{
		// A missing or unreadable file means no configuration rather than an error, while a
		// readable file that fails to decrypt or parse still throws.
		if (!file.exists() || !file.canRead())
		{
			return Optional.empty();
		}
		final String content = Files.readString(file.toPath());
		final String clearText = AESGCMUtil.decrypt(content, getEncryptionKey());
		final SapConfiguration configuration = new ObjectMapper().readValue(clearText, SapConfiguration.class);
		// Even a file that decrypts and parses correctly is returned as empty if any field is
		// blank.
		return validate(configuration);
	}

	/**
	 * Encrypts and saves the SAP configuration to a file.
	 *
	 * @param configuration the SAP configuration
	 */
	@SneakyThrows
	public void save(SapConfiguration configuration)
	{
		final String clearText = new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(configuration);
		final String encryptedText = AESGCMUtil.encrypt(clearText, getEncryptionKey());
		// Creating the parent directories lets the first save into a new location succeed.
		if (!file.getParentFile().exists())
		{
			file.getParentFile().mkdirs();
		}
		logger.debug("Saving SAP configuration to file: {}", file.getAbsolutePath());
		// TRUNCATE_EXISTING drops the old content, so a shorter ciphertext leaves no trailing
		// bytes from the previous one.
		Files.writeString(file.toPath(), encryptedText, StandardCharsets.UTF_8,
				StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
	}

	/**
	 * Checks the fields in declaration order and stops at the first null or empty one, logging
	 * only that one; for example, a configuration with an empty tokenUrl and no clientId logs only
	 * tokenUrl.
	 */
	private Optional<SapConfiguration> validate(SapConfiguration configuration)
	{
		if (configuration == null)
		{
			logger.error("Configuration is null");
			return Optional.empty();
		}
		if (configuration.getName() == null || configuration.getName().isEmpty())
		{
			logger.error("Configuration name is missing");
			return Optional.empty();
		}
		if (configuration.getBaseUrl() == null || configuration.getBaseUrl().isEmpty())
		{
			logger.error("Configuration baseUrl is missing");
			return Optional.empty();
		}
		if (configuration.getAuthorizationUrl() == null || configuration.getAuthorizationUrl().isEmpty())
		{
			logger.error("Configuration authorizationUrl is missing");
			return Optional.empty();
		}
		if (configuration.getTokenUrl() == null || configuration.getTokenUrl().isEmpty())
		{
			logger.error("Configuration tokenUrl is missing");
			return Optional.empty();
		}
		if (configuration.getRefreshTokenUrl() == null || configuration.getRefreshTokenUrl().isEmpty())
		{
			logger.error("Configuration refreshTokenUrl is missing");
			return Optional.empty();
		}
		if (configuration.getClientId() == null || configuration.getClientId().isEmpty())
		{
			logger.error("Configuration clientId is missing");
			return Optional.empty();
		}
		if (configuration.getClientSecret() == null || configuration.getClientSecret().isEmpty())
		{
			logger.error("Configuration clientSecret is missing");
			return Optional.empty();
		}
		// Only the name is logged, not the URLs or credentials.
		logger.info("Valid SAP configuration set: {}", configuration.getName());
		return Optional.of(configuration);
	}

}
