/*
 * Marker interface with no members, named by IFCTRIMMINGSELECT_VECTOR when it builds elements from
 * text.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCTRIMMINGSELECT
{
};
