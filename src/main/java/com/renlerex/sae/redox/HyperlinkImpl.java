/*
 * Adapts a core Hyperlink to the SMC API Hyperlink view, deriving both values from the wrapped
 * link on each call.
 */
package com.renlerex.sae.redox;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.URI;
import java.util.Optional;

/**
 * Implementation of SMC API {@link com.renlerex.smc.api.model.Hyperlink}.
 *
 */
public final class HyperlinkImpl implements com.renlerex.smc.api.model.Hyperlink
{
    private final com.renlerex.sae.redox.Hyperlink hyperlink;

    public HyperlinkImpl(com.renlerex.sae.redox.Hyperlink hyperlink)
    {
        this.hyperlink = hyperlink;
    }

    public Optional<String> getTopic()
    {
        // A topic that is null or empty gives an empty Optional.
        return Optional
            .ofNullable(hyperlink.getTopic())
            .filter(topic -> !topic.isEmpty());
    }

    @Override
    @SuppressFBWarnings("NM_CONFUSING")
    public URI getUri()
    {
        // URI.create throws IllegalArgumentException when the stored URL is not valid URI syntax,
        // such as a path containing a space.
        return URI.create(hyperlink.getUrl());
    }
}
