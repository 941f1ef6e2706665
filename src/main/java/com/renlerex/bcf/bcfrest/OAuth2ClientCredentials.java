package com.renlerex.bcf.bcfrest;

import java.util.List;

/**
 * Comprises necessary information for OAuth 2.0 client credentials authentication.
 *
 */
public class OAuth2ClientCredentials {

    /**
     * These fields are package-private with no accessors, so classes in this package read them
     * directly.
     */
    String clientId;
    String clientSecret;
    String tokenUri;
    List<String> scopes;

    /**
     * Leaves every field null.
     */
    public OAuth2ClientCredentials() {
    }

    /**
     * Create a new instance of OAuth2ClientCredentials.
     * 
     * @param tokenUri
     *        The server endpoint to access for token
     * @param clientId
     *        Uniquely identifies the client
     * @param clientSecret
     *        Secret known only by the client and the token server
     * @param scopes
     *        Scopes of required authorization
     */
    public OAuth2ClientCredentials(String tokenUri, String clientId, String clientSecret, List<String> scopes) {
        // Argument order (tokenUri, clientId, clientSecret, scopes) differs from field order. The
        // scopes list is stored as given, not copied.
        this.tokenUri = tokenUri;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scopes = scopes;
    }

}
