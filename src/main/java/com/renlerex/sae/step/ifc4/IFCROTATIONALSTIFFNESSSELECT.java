/*
 * Empty marker interface grouping the types allowed where IFCROTATIONALSTIFFNESSSELECT is
 * declared.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCROTATIONALSTIFFNESSSELECT
{

}
