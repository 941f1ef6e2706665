/*
 * Adapts a BCFServerInfo to the BCFServer interface, passing its URL through and using the server
 * name as both the unique id and the display text.
 */
package com.renlerex.smc.api.impl.bcflive;

import com.renlerex.os.data.bcf.BCFServerInfo;
import com.renlerex.smc.api.bcflive.BCFServer;

import javax.annotation.Nonnull;

public class BCFServerImpl
    implements BCFServer
{

    private BCFServerInfo serverInfo;

    public BCFServerImpl( BCFServerInfo serverInfo )
    {
        this.serverInfo = serverInfo;
    }

    @Override
    @Nonnull
    public String getUniqueId()
    {
        // The id is the name, so two servers with equal names share one id.
        return serverInfo.getName();
    }

    @Override
    @Nonnull
    public String getUrl()
    {
        return serverInfo.getUrl();
    }

    @Override
    public String toString()
    {
        return serverInfo.getName();
    }

}
