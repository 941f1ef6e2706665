/*
 * A server that passes its name to Server as both name and unique id, and also holds a hub id and
 * three-legged OAuth objects.
 */
package com.renlerex.bcf.live.ui.data;

import com.evrinex.client.auth.OAuth2ThreeLegged;
import com.evrinex.client.auth.ThreeLeggedCredentials;

/**
 * Extension of {@link Server} class with specific Autodesk features
 */
public class AutodeskServer extends Server
{
    private final String hubId;
    private final OAuth2ThreeLegged authentication;
    private final ThreeLeggedCredentials credentials;

    public AutodeskServer(
        String name,
        String hubId,
        OAuth2ThreeLegged authentication,
        ThreeLeggedCredentials credentials)
    {
        super(name);
        this.hubId = hubId;
        this.authentication = authentication;
        this.credentials = credentials;
    }

    /**
     * The fixed endpoint replaces the url field, which stays empty here. Server's equals and
     * hashCode read that field, so two such servers with the same name compare equal whatever
     * their hub.
     */
    @Override
    public String getUrl()
    {
        return "https://developer.api.evrinex.com";
    }

    public String getHubId()
    {
        return hubId;
    }

    public OAuth2ThreeLegged getAuthentication()
    {
        return authentication;
    }

    public ThreeLeggedCredentials getCredentials()
    {
        return credentials;
    }
}
