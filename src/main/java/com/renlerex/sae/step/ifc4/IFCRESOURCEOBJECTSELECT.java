package com.renlerex.sae.step.ifc4;

/*
 * IfcResourceObjectSelect type
 */

public interface IFCRESOURCEOBJECTSELECT
{
}
