package com.renlerex.sae.step.ifc4;

/*
 * IfcResourceSelect type
 */

public interface IFCRESOURCESELECT
{
}
