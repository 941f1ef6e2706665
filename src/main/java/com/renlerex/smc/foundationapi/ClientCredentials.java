/*
 * Bundles the client id, client secret and scope list that SscIntegration copies from one server
 * entry.
 */
package com.renlerex.smc.foundationapi;

import java.util.List;

class ClientCredentials {

    String clientId;
    String clientSecret;
    List<String> scopes;

    ClientCredentials(String clientId, String clientSecret, List<String> scopes) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scopes = scopes;
    }
}
