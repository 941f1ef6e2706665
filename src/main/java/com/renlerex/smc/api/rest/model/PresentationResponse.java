/*
 * Carries one id string for the caller, null until setId runs.
 */
package com.renlerex.smc.api.rest.model;

/**
 * The id of an added presentation.
 */
public class PresentationResponse {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
