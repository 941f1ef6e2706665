/*
 * Unchecked exception whose message embeds the given model UUID; a null UUID appears as the text
 * null.
 */
package com.renlerex.smc.api.model;

import java.util.UUID;

public class ModelNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ModelNotFoundException(UUID modelId) {
        super("Model not found with UUID: " + modelId);
    }

}
