package com.renlerex.sapconnect.rest.documentService.model;

/**
 * An answer about a folder: its details or the list of its children.
 */
public interface InlineResponse200 {
}
