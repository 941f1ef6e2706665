package com.renlerex.sae.step.ifc2x;

/**
 * Collection of all style options which can be used in IfcPresentationStyleAssignment 
 * to group different styles to multiple options. 
 */
public interface IFCPRESENTATIONSTYLESELECT {
}
