package com.renlerex.smc.api.bcflive;

import javax.annotation.Nonnull;

/**
 * Both the id and the URL are declared non-null, so callers may use them without a null check.
 */
public interface BCFServer {
    /**
     * Returns the unique id of the BCF server. The id is uniquely assigned to each
     * {@link BCFServer}.
     * @return BCF Server unique identifier
     */
    @Nonnull
    String getUniqueId();

    /**
     * @return The URL of BCF Server.
     */
    @Nonnull
    String getUrl();
}
