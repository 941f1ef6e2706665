/*
 * Named ArrayList subclass so the ModelInfo element type survives erasure for JSON mapping.
 */
package com.renlerex.smc.api.rest.model;

import java.util.ArrayList;

/**
 * The models open in the application, as a JSON array.
 */
public class ModelInfoList extends ArrayList<ModelInfo> {

    private static final long serialVersionUID = 1L;
}
