/*
 * Empty marker interface that types the definition field of IFCDEFINEDSYMBOL.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCDEFINEDSYMBOLSELECT 
{
}
