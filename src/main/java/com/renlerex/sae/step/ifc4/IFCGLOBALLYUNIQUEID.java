/*
 * Wraps a string value by passing it, or nothing, straight to STRING's constructors.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

public class IFCGLOBALLYUNIQUEID extends STRING {

    // Constructors
    public IFCGLOBALLYUNIQUEID() {
    	super();
    }

    public IFCGLOBALLYUNIQUEID( String newValue ) {
    	super( newValue );
    }
}
