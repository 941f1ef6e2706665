/*
 * Declares no members, so implementing it only adds this shared type.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCCURVEOREDGECURVE
{
}
