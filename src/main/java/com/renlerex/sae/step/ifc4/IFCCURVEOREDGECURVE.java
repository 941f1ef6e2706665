/*
 * An empty interface that classes can implement to share this one type; it adds no methods.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCCURVEOREDGECURVE
{
}
