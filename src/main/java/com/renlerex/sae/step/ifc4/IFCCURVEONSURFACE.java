/*
 * Declares no members, so it only names a type that classes can implement.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCCURVEONSURFACE
{
}
