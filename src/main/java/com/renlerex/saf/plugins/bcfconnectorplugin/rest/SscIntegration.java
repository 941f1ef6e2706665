/*
 * Provides BCF server information from SSC, using the single enum constant as a shared stateless
 * provider. Raw bytes from SSC endpoints are decoded as UTF-8 and parsed by Gson into the nested
 * SscServer and SscServerInfo classes. A listing needs only the server list. A full lookup
 * combines per-key credentials with the URL found in that list. Failures surface as the checked
 * SscIntegrationException, thrown through SneakyThrows so the interface signatures stay free of
 * checked exceptions.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlerex.os.data.bcf.BCFServerInfo;
import com.renlerex.sae.redox.Session;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the BCFServerInfoProvider interface, integrating with SSC.
 */
public enum SscIntegration implements BCFServerInfoProvider{

    INSTANCE;

    private static final Logger logger = LoggerFactory.getLogger(SscIntegration.class);
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    /** Retrieve the available BCF servers from SSC */
    @SneakyThrows
    private SscServer[] fetchServers() {

        try {
            byte[] rawServerData;
            // Returns the JSON array of all servers, each carrying a key and a URL.
            rawServerData = Session.getLicensing().getSscBytes("/external/servers");

            // A null or zero-length response skips the try block's return and reaches the
            // SSC_ACCESS_ERROR throw below.
            if (rawServerData != null && rawServerData.length > 0) {
                String servers = new String(rawServerData, StandardCharsets.UTF_8);
                return gson.fromJson(servers, SscServer[].class);
            }
        } catch (Exception e) {
            // Any failure in the request or in parsing, including malformed JSON, is reported as
            // SERVER_LIST_RETRIEVAL.
            logger.error("Not able to retrieve Servers from SSC. {}", e.getMessage(), e);
            throw new SscIntegrationException(
                SscIntegrationExceptionType.SERVER_LIST_RETRIEVAL, null);
        }
        logger.error("Not able to access servers from SSC");
        throw new SscIntegrationException(
            SscIntegrationExceptionType.SSC_ACCESS_ERROR, null);

    }

    /**
     * Retrieve info (clientId, clientSecret, scopes) for specific server
     *
     * @param serverKey the key identifying the server
     */
    @SneakyThrows
    private SscServerInfo fetchServerInfo(String serverKey) {
        try { // get ServerInfo for Server
            // The key is appended to the path as given, with no encoding.
            String path = "/external/servers/key/" + serverKey;
            byte[] rawServerInfo;
            rawServerInfo = Session.getLicensing().getSscBytes(path);

            String serverInfo = (rawServerInfo == null)
                ? null
                : new String(rawServerInfo, StandardCharsets.UTF_8);
            // A missing or empty body yields null rather than an exception.
            if (serverInfo == null || serverInfo.isEmpty()) {
                return null;
            } else {
                return gson.fromJson(serverInfo, SscServerInfo.class);
            }
        } catch (Exception e) {
            logger.error("Not able to retrieve Server Info for: {}. {}", serverKey, e.getMessage(),
                e);
            // Request and parse errors alike become SERVER_INFO_RETRIEVAL, tagged with the key.
            throw new SscIntegrationException(SscIntegrationExceptionType.SERVER_INFO_RETRIEVAL, serverKey);
        }
    }

    /** Find the SscServer that has the given serverKey. */
    @SneakyThrows
    private SscServer findServer(String serverKey) {
        final SscServer[] servers = fetchServers();
        if (servers != null) {
            for (final SscServer sscServer : servers) {
                // Keys are compared ignoring case, and the first match is returned.
                if (sscServer.getKey().equalsIgnoreCase(serverKey)) {
                    return sscServer;
                }
            }
        }
        logger.error("Server {} could not be retrieved from SSC", serverKey);
        throw new SscIntegrationException(SscIntegrationExceptionType.SERVER_RETRIEVAL, serverKey);
    }

    @Override
    public BCFServerInfo getBCFServerInfo(String serverKey) {
        // This makes two SSC requests: first the credentials by key, then the full list, to find
        // the server's URL.
        final SscServerInfo serverInfo = fetchServerInfo(serverKey);

        final SscServer server = findServer(serverKey);

        // Scopes arrive as one string split on single spaces, so "read write" becomes ["read",
        // "write"].
        return new BCFServerInfo(server.getKey(), server.getUrl(), serverInfo.getClient_id(),
            serverInfo.getClient_secret(), Arrays.asList(serverInfo.getScopes().split(" ")));
    }

    @Override
    public Collection<BCFServerInfo> getExternalServers() {
        final SscServer[] servers = fetchServers();

        final Collection<BCFServerInfo> infos = new ArrayList<>();

        // Building a listing fetches no credentials.
        for (final SscServer server : servers) {
            infos.add(
                new BCFServerInfo(server.getKey(), server.getUrl(), null, null, Collections.emptyList()));
        }

        return infos;
    }

    /**
     * Gson fills these fields by name, through reflection, from the server-list JSON.
     */
    public static class SscServer {
        @SuppressWarnings("unused")
        String url;
        @SuppressWarnings("unused")
        String key;

        public String getKey() {
            return key;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Gson fills the fields from the JSON names "scopes", "clientId" and "clientSecret". The
     * underscored getter names play no part in parsing.
     */
    public static class SscServerInfo {
        @SuppressWarnings("unused")
        String scopes;
        @SuppressWarnings("unused")
        String clientId;
        @SuppressWarnings("unused")
        String clientSecret;

        public String getScopes() {
            return scopes;
        }

        public String getClient_id() {
            return clientId;
        }

        public String getClient_secret() {
            return clientSecret;
        }
    }

}
