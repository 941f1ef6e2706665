/*
 * Looks up external BCF servers in the current session's licensing backend integration. Both
 * methods query that server list again on every call, so nothing is cached here. A name lookup
 * that finds no server throws IOException, which SneakyThrows lets escape without a throws clause.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.rest;

import com.renlerex.os.data.bcf.BCFServerInfo;
import com.renlerex.sae.redox.Session;

import java.io.IOException;
import java.util.Collection;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the BCFServerInfoProvider interface, using the license information provided by the
 * OSAPI.
 */
public class OsApiExternalServerIntegration implements BCFServerInfoProvider {

    private static final Logger logger = LoggerFactory.getLogger(OsApiExternalServerIntegration.class);

    @Override
    @SneakyThrows(IOException.class)
    public BCFServerInfo getBCFServerInfo(String serverName) {
        // The match is exact and case-sensitive, and when several servers share a name the first
        // in the list wins.
        return Session.getLicensing().getBackendIntegration().getExternalServers().stream()
            .filter(s -> s.getName().equals(serverName))
            .findFirst()
            .orElseThrow(()->new IOException("Could not retrieve BCF server information for provider: " + serverName));
    }

    @Override
    public Collection<BCFServerInfo> getExternalServers() {
        return Session.getLicensing().getBackendIntegration().getExternalServers();
    }

}
