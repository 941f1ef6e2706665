package com.renlerex.sae.step.ifc4;

/**
 * IfcColour selects one of the supported colour specification types.
 */
public interface IFCCOLOUR extends IFCFILLSTYLESELECT
{

}
