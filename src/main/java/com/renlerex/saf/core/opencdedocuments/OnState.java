package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.smc.api.bcflive.BCFServer;

/**
 * On State. Holds the connected server and stores its id.
 */
public class OnState extends CdeState
{
    private final BCFServer server;

    public OnState(BCFServer server)
    {
        this.server = server;
        // The id is persisted as soon as the state is constructed.
        preferences.setValue("serverinfo_uid", server.getUniqueId());
    }

    BCFServer getServer()
    {
        return server;
    }
}
