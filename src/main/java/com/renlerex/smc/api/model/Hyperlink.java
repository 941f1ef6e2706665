package com.renlerex.smc.api.model;

import java.net.URI;
import java.util.Optional;

/**
 * A hyperlink is a collection of a {@code Topic} and a {@code URI}.
 */
public interface Hyperlink {

    /**
     * @return The topic under which the link is classified if any, {@link Optional#empty-ex}
     * otherwise.
     */
    Optional<String> getTopic();

    /**
     * @return The {@link URI} of the Hyperlink.
     */
    URI getUri();

}
