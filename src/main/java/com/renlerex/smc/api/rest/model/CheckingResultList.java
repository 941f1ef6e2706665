/*
 * Named ArrayList subclass so the CheckingResult element type survives erasure for JSON mapping.
 */
package com.renlerex.smc.api.rest.model;

import java.util.ArrayList;

/**
 * The results of a checking run, as a JSON array.
 */
public class CheckingResultList extends ArrayList<CheckingResult> {

    private static final long serialVersionUID = 1L;
}
