package com.renlerex.saf.plugins.bcfconnectorplugin.rest;

import com.renlerex.os.data.bcf.BCFServerInfo;

import java.util.Collection;

/**
 * Provider that lists the available external BCF servers and provides the access
 * information for them.
 */
public interface BCFServerInfoProvider {

    /**
     * Return the {@link BCFServerInfo} for the specified server key.
     *
     * @param serverKey the key indicating the server to be used
     * @return the {@link BCFServerInfo}
     */
    BCFServerInfo getBCFServerInfo(String serverKey);

    /**
     * Get the list of available external BCF servers.
     *
     * @return the list of available external BCF servers
     */
    Collection<BCFServerInfo> getExternalServers();
}
