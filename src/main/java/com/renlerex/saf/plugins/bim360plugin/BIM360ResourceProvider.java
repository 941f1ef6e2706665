/*
 * Resource provider that recognizes BIM360Resource objects, rebuilds them from a stored string,
 * and connects through the BIM360Plugin singleton. Connection status is global: isConnected
 * ignores its argument and reports whether the plugin currently has credentials. connect may
 * initialize the plugin and prompt the user before checking again.
 */
package com.renlerex.saf.plugins.bim360plugin;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BIM360ResourceProvider extends ResourceProvider
{

    private static final Logger logger =  LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public static final String BIM360_RESOURCE_PROVIDER_NAME = "BIM360";

    public BIM360ResourceProvider()
    {
        super(BIM360_RESOURCE_PROVIDER_NAME);
    }

    @Override public InputStream getInputStream(final Resource resource)
    {
        return resource.getInputStream();
    }

    @Override public List<Resource> getResources()
    {
        return Collections.emptyList();
    }

    @Override public boolean exists(final Resource resource)
    {
        return resource instanceof BIM360Resource bim360Resource && bim360Resource.exists();
    }

    @Override public boolean isProtected(final Resource resource)
    {
        return false;
    }

    @Override public String getProductId()
    {
        return null;
    }

    /**
     * The string holds project, folder, file and an optional version URN, separated by "##";
     * "p##f##x" gives a null version and "p##f##x##v" gives version v, while five or more parts
     * also leave the version null. A null or blank string, or fewer than three parts, returns
     * oldResource unchanged. Name, location and type of a new resource come from oldResource.
     */
    @SuppressFBWarnings("BL_BURYING_LOGIC")
    @Override
    public Resource parse(final Resource oldResource, final String resourceString)
    {
        if (resourceString != null && !resourceString.isBlank()) {
            final String[] splitId = resourceString.split("##");
            if (splitId.length >= 3) {
                int i = 0;
                final String projectUrn = nullIfLiteralNull(splitId[i++]);
                final String folderUrn = nullIfLiteralNull(splitId[i++]);
                final String fileUrn = nullIfLiteralNull(splitId[i++]);
                final String versionUrn = nullIfLiteralNull(splitId.length == 4 ? splitId[i] : null); // version can be omitted
                return new BIM360Resource(oldResource.getName(), oldResource.getLocation(), oldResource.getType(),
                        projectUrn, folderUrn, fileUrn, versionUrn);
            }
            logger.error("Failed to parse BIM360Resource: {}", resourceString);
        }
        return oldResource;
    }

    /**
     * Turns the text "null" in any part back into a Java null, so stored nulls survive the round
     * trip.
     */
    private static String nullIfLiteralNull(String s)
    {
        return "null".equals(s) ? null : s;
    }

    @SuppressFBWarnings("UP_UNUSED_PARAMETER") @Override
    public boolean isConnected(final Resource resource)
    {
        return BIM360Plugin.getInstance().isAuthenticated();
    }

    @Override public boolean connect(final Resource resource)
    {
        final BIM360Plugin plugin = BIM360Plugin.getInstance();
        // A null state means injectDependencies has not run yet, so it is run here before
        // authentication is checked.
        if (plugin.getConnectionState() == null) {
            plugin.injectDependencies();
        }
        if (plugin.isAuthenticated()) {
            return true;
        }
        try {
            // The return value is ignored; an exception is only logged, and the final
            // authentication check decides the result.
            plugin.askUserToConnect();
        } catch (Exception e) {
            logger.error("Unable to askUserToConnect", e);
        }
        return plugin.isAuthenticated();
    }

}
