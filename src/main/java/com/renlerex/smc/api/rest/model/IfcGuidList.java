/*
 * Named ArrayList subclass so the String element type survives erasure for JSON mapping.
 */
package com.renlerex.smc.api.rest.model;

import java.util.ArrayList;

/**
 * IFC GUIDs of components, as a JSON array of strings.
 */
public class IfcGuidList extends ArrayList<String> {

    private static final long serialVersionUID = 1L;
}
