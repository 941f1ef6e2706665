/*
 * Pairs an OAuth2 three-legged authentication object with a user name; credentials() asks the
 * authentication object for its current credentials on every call instead of storing a copy.
 */
package com.renlerex.saf.plugins.bim360plugin;

import com.evrinex.client.auth.OAuth2ThreeLegged;
import com.evrinex.client.auth.ThreeLeggedCredentials;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings({ "EI_EXPOSE_REP", "EI_EXPOSE_REP2" }) public class BIM360Credentials
{

    private final OAuth2ThreeLegged oauth;
    private final String user;

    public BIM360Credentials(OAuth2ThreeLegged auth, String userName)
    {
        oauth = auth;
        user = userName;
    }

    public OAuth2ThreeLegged authentication()
    {
        return oauth;
    }

    public ThreeLeggedCredentials credentials()
    {
        return oauth.getCredentials();
    }

    public String userName()
    {
        return user;
    }
}
