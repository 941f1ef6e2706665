/*
 * Declares no members; it is implemented by IFCCURVESTYLEFONTANDSCALING and extended by
 * IFCCURVESTYLEFONTSELECT.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCCURVEFONTORSCALEDCURVEFONTSELECT
{
}
