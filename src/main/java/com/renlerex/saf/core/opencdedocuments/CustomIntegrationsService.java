package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.os.data.bcf.BCFServerInfo;
import com.renlerex.os.integration.JWTUtils;
import com.renlerex.os.integration.JwsWrapper;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.smc.foundationapi.ServersByService;
import com.renlerex.util.ui.NoOptionPane;

import io.jsonwebtoken.Claims;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A service class that parses custom integrations and stores them.
 *
 */
public class CustomIntegrationsService
    implements StoredIntegrationRepository
{

    private static final Logger logger = LoggerFactory.getLogger( CustomIntegrationsService.class );
    private final CustomIntegrationStorage storage;

    public CustomIntegrationsService( File integrationFolder )
    {
        this.storage = new CustomIntegrationStorage( integrationFolder );
    }

    @Override
    public List<CustomStoredIntegration> loadAll()
    {
        try
        {
            // Storage already skips bad files. This catch covers any other failure and falls back
            // to an empty list.
            return storage.loadAllCustomIntegrations();
        }
        catch( Exception ex )
        {
            logger.error( "Failed to load integrations from storage: " + storage, ex );
            return new ArrayList<>();
        }
    }

    /**
     * Validates the given token file and attempts to register a custom OpenCDE integration.
     * In the case that the validation is failing, an alert dialog will be shown to the user and
     * null will be returned.
     * If the validation is successful, a new CustomStoredIntegration will be created and
     * returned. If a previous integration is passed it will be deleted before creating a new one with updated parameters.
     *
     * @param tokenFile   an open cde JWT token to use for this integration
     * @param integration old integration if not null
     * @return a new CustomStoredIntegration
     * @throws NullPointerException when tokenFile is null
     */
    @Override
    public CustomStoredIntegration addOrUpdateIntegration( File tokenFile, CustomStoredIntegration integration )
    {
        ApplicationFrame frame = Application.getApplication().getFrame();
        Claims claims;
        try
        {
            // Surrounding whitespace, such as a trailing newline in the file, is trimmed before
            // parsing.
            String token = Files.readString( tokenFile.toPath() ).trim();
            // With an offline license the token only goes through parseTokenWithoutValidation plus
            // an expiry check. Online, JwsWrapper is built for the current licensing environment.
            if( Session.isOfflineLicenseActive() )
            {
                claims = JWTUtils.parseTokenWithoutValidation( token );
                if( claims == null )
                {
                    throw new IllegalArgumentException( "Failed to parse JWT token" );
                }
                else if( JWTUtils.isExpired( claims ) )
                {
                    throw new IllegalArgumentException( "JWT token has expired" );
                }
            }
            else
            {
                JwsWrapper jwsWrapper = new JwsWrapper( token, Licensing.getCurrentEnvironment() );
                claims = jwsWrapper.getLicenseJws().getPayload();
            }

            BCFServerInfo serverInfo = ServersByService.getBcfServerInfo( null, claims );

            // Without server info, null is returned with no error dialog, and any previous
            // integration is left untouched.
            if( serverInfo == null )
            {
                return null;
            }
            String baseName = serverInfo.getName();
            if( baseName == null )
            {
                baseName = tokenFile.getName();
            }
            String name;
            if( integration != null )
            {
                String actual = integration.getServerName();
                // If the name was changed, generate a new unique name based on the new one
                if( !actual.equalsIgnoreCase( baseName ) )
                {
                    name = storage.uniqueServerName( baseName );
                }
                else
                {
                    name = actual;

                }
                // The old file is deleted before the new one is saved. If a later step throws, the
                // catch block saves the old integration back.
                delete( integration );
            }
            else
            {
                name = storage.uniqueServerName( baseName );
            }
            Long expiry = null;
            // The JWT "exp" claim is in seconds since the epoch. It is stored as-is, or as null if
            // it is missing or not a number.
            if( claims != null && claims.get( "exp" ) instanceof Number expNumber )
            {
                expiry = expNumber.longValue();
            }
            CustomStoredIntegration newIntegration = new CustomStoredIntegration( serverInfo, token, expiry, name,
                                                                                  tokenFile.toPath().toString() );
            storage.save( newIntegration );
            ServersByService.refreshAll();
            
            return newIntegration;
        }
        catch( Exception ex )
        {
            // Any failure logs the error, restores the previous integration if there was one,
            // shows the invalid-token alert and returns null.
            logger.error( "Failed to load custom integration from file: {}", tokenFile.getAbsolutePath(), ex );
            if( integration != null )
            {
                try
                {
                    storage.save( integration );
                    ServersByService.refreshAll();
                }
                catch( Exception restoreEx )
                {
                    logger.error( "Failed to restore previous custom integration", restoreEx );
                }
            }

            NoOptionPane.showMessageDialog( frame,
                                            Messages.getString( "CustomCdeServerDialog.InvalidAlert" ),
                                            Messages.getString( "CustomCdeServerDialog.CustomIntegration" ),
                                            JOptionPane.ERROR_MESSAGE );
            return null;
        }
    }

    /**
     * Deletes an integration from the service.
     *
     * @param integration integration to delete
     */
    @Override
    public void delete( CustomStoredIntegration integration )
    {
        // Failures are only logged. The caller gets no sign that the delete failed.
        try
        {
            storage.delete( integration );
            ServersByService.refreshAll();
        }
        catch( Exception ex )
        {
            logger.error( "Failed to delete custom integration: " + integration.getServerName(), ex );
        }
    }
}
