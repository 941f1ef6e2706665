/*
 * Looks up BCF server details by key and lists all external BCF servers.
 */
package com.renlerex.modelchecker.bcf.rest;

import com.renlerex.os.data.bcf.BCFServerInfo;

import java.util.Collection;

public interface BCFServerInfoProvider
{
    BCFServerInfo getBCFServerInfo( String serverKey );

    Collection<BCFServerInfo> getExternalServers();
}
