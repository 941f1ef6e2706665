/*
 * An empty marker interface, implemented here by IFCPROCESS.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCPROCESSSELECT 
{
}
