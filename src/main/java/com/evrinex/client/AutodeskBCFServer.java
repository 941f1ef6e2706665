package com.evrinex.client;

import com.evrinex.client.auth.OAuth2ThreeLegged;
import com.evrinex.client.auth.ThreeLeggedCredentials;
import com.renlerex.smc.api.bcflive.BCFServer;

import javax.annotation.Nonnull;

/**
 * The BCF server for Autodesk.
 */
public class AutodeskBCFServer implements BCFServer {

    /**
     * Every instance reports this same base URL from getUrl, whatever its region.
     */
    public static final String URL = "https://developer.api.evrinex.com";

    private final String uniqueId;
    private final String region;
    private final String name;
    private final OAuth2ThreeLegged authentication;
    private final ThreeLeggedCredentials credentials;

    /**
     * Creates a new BCF server for Autodesk.
     *
     * @param uniqueId       the unique id for the remote BCF server
     * @param region         the region for the remote BCF server
     * @param name           the name for the remote BCF server
     * @param authentication the authentication for the server
     * @param credentials    the credentials for accessing the server
     */
    public AutodeskBCFServer(
            String uniqueId,
            String region,
            String name,
            OAuth2ThreeLegged authentication,
            ThreeLeggedCredentials credentials
    ) {
        // Arguments are stored exactly as given, with no null or format checks, even though the
        // unique id is returned through a @Nonnull getter.
        this.uniqueId = uniqueId;
        this.region = region;
        this.name = name;
        this.authentication = authentication;
        this.credentials = credentials;
    }

    @Nonnull
    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Nonnull
    @Override
    public String getUrl() {
        return URL;
    }

    /**
     * Gets the region.
     *
     * @return the region
     */
    public String getRegion() {
        return region;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the authentication.
     *
     * @return the authentication.
     */
    public OAuth2ThreeLegged getAuthentication() {
        return authentication;
    }

    /**
     * Gets the credentials.
     *
     * @return the credentials.
     */
    public ThreeLeggedCredentials getCredentials() {
        return credentials;
    }

    @Override
    public String toString() {
        // For example, region "US" and name "Hub" give "[US] Hub". A null region or name prints as
        // "null".
        return "[" + region + "] " + name;
    }

}
