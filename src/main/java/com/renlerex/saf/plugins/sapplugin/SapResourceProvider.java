/*
 * Resource provider registered under the name SAP. It lists no resources, reads content straight
 * from each resource, and in parse rebuilds SapResource objects from a stored identifier string.
 * Connection questions go to the SapPlugin singleton, and connect wires the plugin if needed and
 * prompts the user when no credentials are held.
 */
package com.renlerex.saf.plugins.sapplugin;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resource Provider for SAP Integration
 */
public final class SapResourceProvider extends ResourceProvider
{

    private static final Logger LOG = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public static final String RESOURCE_PROVIDER_NAME = "SAP";

    /**
     * Default constructor
     */
    public SapResourceProvider()
    {
        super(RESOURCE_PROVIDER_NAME);
    }

    @Override
    public InputStream getInputStream(Resource resource)
    {
        return resource.getInputStream();
    }

    @Override
    public List<Resource> getResources()
    {
        return Collections.emptyList();
    }

    @Override
    public boolean exists(Resource resource)
    {
        // Only a SapResource can exist for this provider; any other resource type gives false.
        return resource instanceof SapResource sapResource && sapResource.exists();
    }

    @Override
    public boolean isProtected(Resource resource)
    {
        // Always not protected
        return false;
    }

    @Override
    public String getProductId()
    {
        // This resource provider has no product ID.
        return null;
    }

    @Override
    @SuppressFBWarnings("BL_BURYING_LOGIC")
    public Resource parse(Resource originalResource, String resourceIdentifier)
    {
        if (resourceIdentifier == null || resourceIdentifier.isBlank()) {
            // Return the original resource if there was no correct identifier
            return originalResource;
        }

        // The identifier is six "##"-separated fields in fixed order, and any further fields are
        // ignored. split drops trailing empty strings, so "a##b##c##d##e##" yields five tokens and
        // is rejected. The literal text null marks an absent field, so "SAP##null##o1##1##v1##r"
        // gives a null productId.
        String[] tokens = resourceIdentifier.split("##");
        if (tokens.length >= 6) {
            int i = 0;
            String resourceProviderType = nullIfLiteralNull(tokens[i++]);
            String productId = nullIfLiteralNull(tokens[i++]);
            String objectId = nullIfLiteralNull(tokens[i++]);
            String sapDocumentVersion = nullIfLiteralNull(tokens[i++]);
            String sapVersionSeriesId = nullIfLiteralNull(tokens[i++]);
            String sapAllowableActions = nullIfLiteralNull(tokens[i]);

            return new SapResource(originalResource.getName(), originalResource.getLocation(),
                originalResource.getType(), resourceProviderType, productId, objectId,
                sapDocumentVersion, sapVersionSeriesId, sapAllowableActions);
        } else {
            // Return the original resource if we received an incorrect number of tokens
            LOG.error("Failed to parse SapResource: {}", resourceIdentifier);
            return originalResource;
        }
    }

    private static String nullIfLiteralNull(String token)
    {
        return "null".equals(token) ? null : token;
    }

    @Override
    @SuppressFBWarnings("UP_UNUSED_PARAMETER")
    public boolean isConnected(Resource resource)
    {

        // In general we'll be connected, and disconnected from this provider is handled by
        // SapPlugin.disconnect().
        return SapPlugin.getInstance().isAuthenticated();
    }

    @Override
    public boolean connect(Resource resource)
    {
        SapPlugin plugin = SapPlugin.getInstance();
        // A null state means injectDependencies has not run, and authentication can be neither
        // checked nor requested until it has.
        if (plugin.getConnectionState() == null) {
            // Inject dependencies if that has not been done yet.
            plugin.injectDependencies();
        }
        if (plugin.isAuthenticated()) {
            return true;
        } else {
            try {
                // The result is read again after the dialog call, so a thrown error is only logged
                // and the method returns whatever isAuthenticated then reports.
                plugin.askUserToConnect();
            } catch (Exception ex) {
                LOG.error("Unable to askUserToConnect", ex);
            }
            return plugin.isAuthenticated();
        }
    }
}
