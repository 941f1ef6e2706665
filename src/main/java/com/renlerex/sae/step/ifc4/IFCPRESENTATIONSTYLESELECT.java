/*
 * An empty marker interface that declares no methods.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCPRESENTATIONSTYLESELECT 
{
}
