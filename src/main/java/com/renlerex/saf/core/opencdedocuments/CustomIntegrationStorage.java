package com.renlerex.saf.core.opencdedocuments;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.renlerex.util.encryption.AESGCMUtil;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.prefs.Preferences;

import javax.crypto.SecretKey;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores custom cde integration information to files, one integration per file.
 */
public class CustomIntegrationStorage
{
    private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );
    /**
     * The key lives in the per-user preferences node of this package, so every storage instance
     * and folder shares one key.
     */
    private static final Preferences preferences = Preferences.userNodeForPackage( CustomIntegrationStorage.class );

    private final File storageDirectory;

    public CustomIntegrationStorage( File integrationFolder )
    {
        this.storageDirectory = integrationFolder;
    }

    /**
     * Either gets existing key from preferences or generates a new one and persists it to preferences.
     *
     * @return secret key
     */
    public static SecretKey getOrCreateKey()
    {
        // The first call generates the key and stores it as Base64. Later calls decode the stored
        // value. If the entry is removed, a new key is made, and files written with the old key
        // then fail to decrypt; loading logs and skips them.
        String keyInRegistry = preferences.get( getPreferenceKey(), null );
        final SecretKey secretKey;

        if( keyInRegistry == null )
        {
            secretKey = AESGCMUtil.generateKey();
            preferences.put( getPreferenceKey(), Base64.getEncoder().encodeToString( AESGCMUtil.keyToBytes( secretKey ) ) );
        }
        else
        {
            logger.debug( "Found an existing key in Preferences. Loading it." );
            secretKey = AESGCMUtil.getKeyFromBytes( Base64.getDecoder().decode( keyInRegistry ) );
        }
        return secretKey;
    }

    private ObjectMapper createMapper()
    {
        ObjectMapper mapper = new ObjectMapper();
        // Jackson cannot handle java.time values without this module.
        mapper.registerModule( new JavaTimeModule() );
        return mapper;
    }

    /**
     * Saves a custom integration information to its own file.
     * The integration is written as JSON and encrypted with the key from {@link #getOrCreateKey()}.
     *
     * @param storedIntegration the integration info to store
     */
    @SneakyThrows
    public void save( CustomStoredIntegration storedIntegration )
    {
        // The file name depends only on the sanitized server name. Two names that sanitize to the
        // same string share one file, and the later save replaces it.
        String fileName = sanitizeFileName( storedIntegration.getServerName() );
        File targetFile = new File( storageDirectory, fileName );

        String json = createMapper().writeValueAsString( storedIntegration );
        String encrypted = AESGCMUtil.encrypt( json, getOrCreateKey() );
        // TRUNCATE_EXISTING makes a save over an existing file replace it completely instead of
        // leaving old trailing bytes.
        java.nio.file.Files.writeString( targetFile.toPath(), encrypted, StandardCharsets.UTF_8,
                                         java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE,
                                         java.nio.file.StandardOpenOption.TRUNCATE_EXISTING );
    }

    /**
     * Returns all custom integrations found in the folder by decrypting the content in memory.
     * Files that fail to load are logged and skipped.
     *
     * @return StoredIntegrations found in the directory
     */
    public List<CustomStoredIntegration> loadAllCustomIntegrations()
    {
        List<CustomStoredIntegration> integrations = new ArrayList<>();
        // A missing folder gives an empty list, not an error.
        if( !storageDirectory.exists() || !storageDirectory.isDirectory() )
        {
            return integrations;
        }

        File[] files = storageDirectory.listFiles();
        // listFiles returns null when the directory cannot be read.
        if( files == null )
        {
            return integrations;
        }

        ObjectMapper mapper = createMapper();
        for( File file : files )
        {
            if( !file.isFile() )
            {
                continue;
            }
            // Each file is handled on its own, so one unreadable or undecryptable file does not
            // stop the rest from loading.
            try
            {
                String encrypted = java.nio.file.Files.readString( file.toPath() );
                String json = AESGCMUtil.decrypt( encrypted, getOrCreateKey() );
                CustomStoredIntegration storedIntegration = mapper.readValue( json, CustomStoredIntegration.class );
                if( storedIntegration != null )
                {
                    integrations.add( storedIntegration );
                }
            }
            catch( Exception ex )
            {
                logger.error( "Failed to load custom integration from file: {}", file.getAbsolutePath(), ex );
            }
        }

        return integrations;
    }

    /**
     * Deletes the stored and encrypted file from the hard drive with the filename corresponding
     * to the server name in sanitized format (same as in {@link CustomIntegrationStorage#save(CustomStoredIntegration)}).
     *
     * @param integration intergration to remove
     */
    public void delete( CustomStoredIntegration integration )
    {
        String fileName = sanitizeFileName( integration.getServerName() );
        Path targetPath = storageDirectory.toPath().resolve( fileName );
        try
        {
            java.nio.file.Files.deleteIfExists( targetPath );
        }
        catch( IOException ex )
        {
            logger.warn( "Failed to delete custom integration file: {}", targetPath.toAbsolutePath(), ex );
        }
    }

    /**
     * Generates an unique server name by iterating over all existing integrations.
     * If the name is unique already it returns it as-is.
     *
     * @param serverName server name (to modify)
     * @return new unique valid name
     */
    String uniqueServerName( String serverName )
    {
        if( serverName == null || serverName.isBlank() )
        {
            throw new IllegalArgumentException( "Integration name can not be null or blank" );
        }

        boolean matchExists = false;
        int maxIndex = 0;

        try
        {
            List<CustomStoredIntegration> integrations = loadAllCustomIntegrations();
            for( CustomStoredIntegration integration : integrations )
            {
                String existingName = integration.getServerName();
                if( existingName == null )
                {
                    continue;
                }
                if( existingName.equals( serverName ) )
                {
                    matchExists = true;
                }
                else if( existingName.startsWith( serverName + " (" ) && existingName.endsWith( ")" ) )
                {
                    String number = existingName.substring( serverName.length() + 2, existingName.length() - 1 );
                    maxIndex = parseMaxIndex( number, maxIndex );
                }
            }
        }
        catch( Exception ex )
        {
            logger.warn( "Failed to load existing integrations for unique name check", ex );
            // If the existing integrations cannot be read, the name is returned unchanged.
            return serverName;
        }

        // A numbered copy alone still forces a suffix. If only "Server (2)" exists, asking for
        // "Server" gives "Server (3)".
        if( !matchExists && maxIndex == 0 )
        {
            return serverName;
        }

        int nextIndex = maxIndex + 1;
        return serverName + " (" + nextIndex + ")";
    }

    /**
     * Non-numeric suffixes such as "(abc)", and values outside int range, are skipped. Zero and
     * negative values never raise the maximum.
     */
    private static int parseMaxIndex( String number, int maxIndex )
    {
        try
        {
            int value = Integer.parseInt( number );
            if( value > maxIndex )
            {
                return value;
            }
        }
        catch( NumberFormatException ex )
        {
            logger.debug( "Failed to parse integration name index: {}", number );
        }
        return maxIndex;
    }

    /**
     * Gets the preferences node in which the encryption key is stored.
     *
     * @return preferences
     */
    public static Preferences getPreferences()
    {
        return preferences;
    }

    public static String getPreferenceKey()
    {
        return "custom_integrations_key";
    }

    private String sanitizeFileName( String name )
    {
        // Every character other than an ASCII letter, digit, hyphen, underscore or dot becomes an
        // underscore, so "My Server/1" becomes "My_Server_1". A null name maps to an empty name.
        return name == null ? "" : name.replaceAll( "[^a-zA-Z0-9\\-_\\.]",
                                                    "_" );
    }
}
