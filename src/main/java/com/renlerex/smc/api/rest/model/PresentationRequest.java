/*
 * Has getters only: the private fields are written through @JsonProperty, and a key absent from
 * the body leaves its field null.
 */
package com.renlerex.smc.api.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A presentation to add: its name, and the prefix of the tracking ids of its results. Jackson
 * fills the fields from the request body.
 */
public class PresentationRequest {

    @JsonProperty
    private String name;

    @JsonProperty
    private String prefix;

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }
}
