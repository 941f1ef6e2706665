package com.renlerex.trimbleconnect.rest.model;

/**
 * An answer of the file and folder synchronisation endpoint.
 */
public interface InlineResponse200 {
}
