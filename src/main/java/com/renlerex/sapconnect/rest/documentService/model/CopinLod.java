/*
 * The level is kept as text rather than a number, filled from "value" by Jackson.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The copin:lod property: the level of development.
 */
public class CopinLod {
    @JsonProperty("value")
    private String value;
}
