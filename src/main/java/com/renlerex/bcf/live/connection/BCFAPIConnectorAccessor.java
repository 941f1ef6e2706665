/*
 * Keeps one process-wide connector in a static field and creates it from the server type and the
 * API version the server reports. Autodesk servers get their own connector; other servers are
 * queried for a version, which selects the v2.1 or v3.0 implementation. Callers read the instance
 * through getConnector, and tests can replace it with setConnector.
 */
package com.renlerex.bcf.live.connection;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.autodesk.BCFAPIConnectorAutodesk;
import com.renlerex.bcf.live.ui.data.AutodeskServer;
import com.renlerex.bcf.live.versionmapping.v2_1.BCFAPIConnector2_1;
import com.renlerex.bcf.live.versionmapping.v3_0.BCFAPIConnector3_0;
import com.renlerex.smc.api.bcflive.BCFServer;

public final class BCFAPIConnectorAccessor
{
    /**
     * This stays null until initConnector or setConnector runs, so getConnector returns null
     * before then.
     */
    private static BCFAPIConnector connector = null;

    private BCFAPIConnectorAccessor()
    {
    }

    public static void initConnector( BCFServer server, String authToken )
    {
        // Autodesk servers skip the version query entirely.
        if ( server instanceof AutodeskServer )
        {
            AutodeskServer autodeskServer = (AutodeskServer) server;
            connector = new BCFAPIConnectorAutodesk( autodeskServer );
        }
        else
        {
            BCFAPIVersionAccessor bcfapiVersionAccessor = new BCFAPIVersionAccessor( server );
            // The preferred or else the latest supported version of the server is used.
            BCFAPIVersion version = bcfapiVersionAccessor.queryVersion().getFirst();
            BCFAPIUriBuilder uriBuilder = bcfapiVersionAccessor.getUriBuilder();
            // Setting the version on the builder makes every versioned URI it produces include
            // this version's path segment.
            uriBuilder.setVersion( version );

            if ( version == BCFAPIVersion.v2_1 )
            {
                connector = new BCFAPIConnector2_1( server, authToken, uriBuilder );
            }
            else if ( version == BCFAPIVersion.v3_0 )
            {
                connector = new BCFAPIConnector3_0( server, authToken, uriBuilder );
            }
            else
            {
                // Assignment is never reached for an unknown version, so the connector set earlier
                // stays in place.
                throw new IllegalArgumentException( "Unsupported version: " + version );
            }
        }
    }

    /**
     * Tests can swap in their own connector through this.
     */
    @VisibleForTesting
    public static void setConnector( BCFAPIConnector bcfConnector )
    {
        connector = bcfConnector;
    }

    public static BCFAPIConnector getConnector()
    {
        return connector;
    }
}
