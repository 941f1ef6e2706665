/*
 * A server description holding a name and a base URL that orders servers by name ignoring case and
 * prints as its name.
 */
package com.renlerex.smc.foundationapi;

import com.renlerex.smc.api.bcflive.BCFServer;

import javax.annotation.Nonnull;

/**
 * A server of the Foundation API, known by its name. Servers sort by name.
 */
public final class ServerImpl implements BCFServer, Comparable<BCFServer> {

    private final String uniqueId;
    private final String url;

    public ServerImpl(String uniqueId, String url) {
        this.uniqueId = uniqueId;
        this.url = url;
    }

    @Override
    @Nonnull
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    @Nonnull
    public String getUrl() {
        return url;
    }

    @Override
    public int compareTo(BCFServer other) {
        // Example: a server named alpha sorts before Beta, and alpha and Alpha compare as 0.
        return uniqueId.compareToIgnoreCase(other.getUniqueId());
    }

    @Override
    public String toString() {
        return uniqueId;
    }
}
