/*
 * Declares no members; IFCCURVESTYLEFONTANDSCALING implements it and IFCCURVESTYLEFONTSELECT
 * extends it.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCCURVEFONTORSCALEDCURVEFONTSELECT
{
}
